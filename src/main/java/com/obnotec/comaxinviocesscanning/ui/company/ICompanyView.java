/*
 * Callbacks the company presenter uses to show a company list, move on after a choice, and close
 * the screen.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.ui.common.presenter.IView;

import java.util.List;

/**
 * Interface for companies view
 *
 */

interface ICompanyView extends IView {
    void setCompaniesList(List<CategoryEntity> items, String filterText);
    void proceed(String companyCode);
    void finish();
}
