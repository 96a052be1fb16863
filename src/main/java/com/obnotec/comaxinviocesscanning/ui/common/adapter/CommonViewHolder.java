/*
 * Base for row holders; subclasses show an item and its list position in setItem when the adapter
 * binds them.
 */
package com.obnotec.comaxinviocesscanning.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that shows one item.
 */
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setItem(T item, int position);
}
