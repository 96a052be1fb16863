/*
 * Actions the company screen asks of its presenter: loading companies from the server or a chosen
 * source, local search, and selecting one.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.ui.common.presenter.IPresenter;

/**
 * Category presenter interface
 *
 */

interface ICompanyPresenter extends IPresenter {
    void doLoadCompaniesAction(String filterText);
    void selectDataSource(String C);
    void selectCompany(CategoryEntity item);

    void findInLocalDB(String query);
}
