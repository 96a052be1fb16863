/*
 * Full-screen, translucent wait dialog that cannot be cancelled; its loading indicator starts
 * animating as soon as the dialog is constructed, and a message can be set on its text view.
 */
package com.obnotec.comaxinviocesscanning.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;
import com.wang.avi.AVLoadingIndicatorView;

public class WaitDialog extends Dialog {

    private AVLoadingIndicatorView avi;

    public WaitDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_wait);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setCancelable(false);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        startAnim();
    }

    private void startAnim() {
        avi.smoothToShow();
    }

    /**
     * Looks the text view up again on each call rather than caching it.
     */
    public void setMessage(String message) {
        TextView textView = (TextView) findViewById(R.id.txt_message);
        textView.setText(message);
    }
}
