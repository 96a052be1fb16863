/*
 * Builds its view in code as a vertical RecyclerView with the subclass's adapter, and forwards the
 * paging callback of a LoadMoreScrollListenerRecycler to the subclass's onLoadMore. The fragment
 * itself is the item-click listener type, and it reaches its activity through the host field it
 * inherits.
 */
package com.obnotec.comaxinviocesscanning.ui.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxinviocesscanning.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxinviocesscanning.views.LoadMoreScrollListenerRecycler;

/**
 * A hosted fragment showing a list of T, paged through onLoadMore as it is scrolled.
 */
public abstract class RecyclerFragment<H, T> extends HostedBaseFragment<H> implements CommonRecyclerAdapter.IOnItemClickListener<T> {
    protected RecyclerView recycler;
    protected CommonRecyclerAdapter<T> adapter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recycler = new RecyclerView(getActivity());
        // The same layout manager is given to the RecyclerView and to the scroll listener, so the
        // listener works with the manager that actually lays out the rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        adapter = getAdapter();
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new LoadMoreScrollListenerRecycler(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The qualified call reaches the fragment's method; a plain onLoadMore here would
                // call this anonymous method itself and recurse without end.
                RecyclerFragment.this.onLoadMore(page, totalItemsCount, view);
            }
        });
        return recycler;
    }

    protected abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    protected abstract CommonRecyclerAdapter getAdapter();
}
