/*
 * Shows the company list. Once the activity is created it asks the host to load companies, then
 * displays whatever list is pushed in through setCompanies. Selections go back to the host with a
 * flag that tells a tap from an automatic pick of a lone company.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxinviocesscanning.ui.common.fragment.RecyclerFragment;

import java.util.List;

/**
 * Category fragment implementation
 *
 */

public class CompaniesFragment extends RecyclerFragment<ISelectCompanyHost, CategoryEntity> implements ICompanySelectFragment {

    public static CompaniesFragment newInstance() {
        return new CompaniesFragment();
    }

    @Override
    protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new CompaniesAdapter(getActivity(), this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list comes back later, when the host's presenter calls setCompanies.
        host.getCompanies();
    }

    @Override
    public void onItemClicked(CategoryEntity company, int position) {
        // User taps are marked clicked, so the host always acts on them.
        sendClick(company, position, true);
    }

    private void sendClick(CategoryEntity company, int position, boolean clicked) {
        if (host == null)
            return;

        host.selectCompany(company, clicked);
    }

    @Override
    public void setCompanies(List<CategoryEntity> companies) {
        if (adapter != null)
            adapter.setItems(companies);

        // Posted to the RecyclerView, so the automatic pick runs after the current UI work rather
        // than inside the caller. A one-company list is selected with clicked false, and the host
        // then applies autoContinue.
        recycler.post(() -> {
            if (companies != null && companies.size() == 1)
                sendClick(companies.get(0), 0, false);
        });

    }

    @Override
    public void setBitmap(Bitmap bm) {

    }
}
