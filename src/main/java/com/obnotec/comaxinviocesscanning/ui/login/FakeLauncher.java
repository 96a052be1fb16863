/*
 * An activity that only runs the base class creation and shows no screen of its own.
 */
package com.obnotec.comaxinviocesscanning.ui.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FakeLauncher extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
