/*
 * Binds each list position to a CommonViewHolder, and gives subclasses an inflater and the one
 * click listener for the rows they create.
 */
package com.obnotec.comaxinviocesscanning.ui.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Adapter over a list of T whose rows report clicks to one listener.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder<T>> {
    protected final LayoutInflater inflater;
    protected final IOnItemClickListener<T> listener;
    protected List<T> items;

    public CommonRecyclerAdapter(Context context, IOnItemClickListener<T> listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        // The list is kept by reference and all rows rebind after notifyDataSetChanged; items
        // stays null until this is first called, so no row may bind before then.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonViewHolder<T> holder, int position) {
        holder.setItem(items.get(position), position);
    }

    public interface IOnItemClickListener<T> {
        void onItemClicked(T item, int position);
    }
}
