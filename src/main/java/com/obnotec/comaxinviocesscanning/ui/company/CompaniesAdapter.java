/*
 * Binds CategoryEntity rows into item_company views for the company list. Each row shows "code -
 * name" on alternating backgrounds, and a tap is reported to the listener with the item and its
 * adapter position.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxinviocesscanning.ui.common.adapter.CommonViewHolder;

/**
 * Category adapter
 *
 */

class CompaniesAdapter extends CommonRecyclerAdapter<CategoryEntity> {
    CompaniesAdapter(Context context, IOnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public CompaniesAdapter.CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = inflater.inflate(R.layout.item_company, parent, false);
        return new CompaniesAdapter.CompanyHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays tied to an item only while the list is unchanged.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    private class CompanyHolder extends CommonViewHolder<CategoryEntity> implements View.OnClickListener {
        private final View root;
        private final TextView code;
        private final TextView name;

        CompanyHolder(View itemView) {
            super(itemView);
            root = itemView;

            code = (TextView) root.findViewById(R.id.category_item_code);
            name = (TextView) root.findViewById(R.id.category_item_name);

            root.setOnClickListener(this);
        }

        @Override
        public void setItem(CategoryEntity company, int position) {
            // Both parts go into the code view; for example, code 12 and name North give "12 -
            // North".
            code.setText(company.getCode()+" - "+company.getName());
            // Even positions use bg_line_item and odd ones bg_line_item_2: position 0 gets the
            // first, position 1 the second.
            root.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_line_item : R.drawable.bg_line_item_2);
        }

        @Override
        public void onClick(View view) {
            if (listener == null)
                return;

            final int position = getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) while an item is being removed or before
            // layout, so such taps are dropped instead of indexing out of range.
            if (view == root && position >= 0) {
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
