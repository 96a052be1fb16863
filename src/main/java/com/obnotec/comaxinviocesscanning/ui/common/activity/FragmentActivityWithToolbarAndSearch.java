/*
 * Adds references to the action bar's cancel, title and next views and to the search view, all
 * found in its own layout after the base class has inflated it and placed the first fragment.
 */
package com.obnotec.comaxinviocesscanning.ui.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.ui.common.presenter.IPresenter;

/**
 * A fragment screen under the app's action bar and a search field.
 */
public abstract class FragmentActivityWithToolbarAndSearch<P extends IPresenter> extends FragmentActivityNoToolbar<P> {
    protected View toolbarCancel;
    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected SearchView searchView;
    protected EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls setContentView with getLayoutId, which is overridden below, so the
        // lookups that follow only find their views because this call comes first.
        super.onCreate(savedInstanceState);
        View actionBar = findViewById(R.id.action_bar);
        toolbarCancel = actionBar.findViewById(R.id.cancel);
        toolbarTitle = (TextView) actionBar.findViewById(R.id.action_bar_textView_title);
        toolbarNext = actionBar.findViewById(R.id.actionBarNext);
        searchView = (SearchView) findViewById(R.id.search_view);
        // The SearchView's inner text field has no id in the app's resources, so the platform's id
        // is looked up by name at runtime.
        searchEditText = (EditText) searchView.findViewById(
                getResources().getIdentifier("android:id/search_src_text", null, null));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_toolbar_search;
    }
}
