/*
 * Builds a screen from a layout holding a fragment container, creates the presenter, and then puts
 * the first fragment into that container; later screens are swapped in through replaceFragment.
 */
package com.obnotec.comaxinviocesscanning.ui.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.ui.common.presenter.IPresenter;

/**
 * A screen made of one fragment at a time, driven by its presenter.
 */
public abstract class FragmentActivityNoToolbar<P extends IPresenter> extends BaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The presenter exists before getFirstFragment runs, so a subclass can hand it to the
        // first fragment; setContentView comes first so the container is there for the replace.
        presenter = initPresenter();
        replaceFragment(getFirstFragment(savedInstanceState));
    }

    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    protected abstract Fragment getFirstFragment(Bundle savedInstanceState);

    protected abstract P initPresenter();

    protected void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
