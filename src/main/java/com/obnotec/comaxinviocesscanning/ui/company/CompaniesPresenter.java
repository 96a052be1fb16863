/*
 * Decides where the company list comes from and what happens when a company is chosen. The list is
 * shown from the local category table or fetched from the server, and a server result fills the
 * table only while it is empty. selectDataSource compares the current user with the stored
 * previous user to keep or wipe the table. selectCompany stores the choice in the cache and user
 * credentials, starts sync and moves the view on.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import com.obnotec.comaxinviocesscanning.IApp;
import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.api.interfaces.IRequestResultListener;
import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;
import com.obnotec.comaxinviocesscanning.database.datasource.CategoryDataSource;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.database.inerfaces.ICategoryDataSource;
import com.obnotec.comaxinviocesscanning.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxinviocesscanning.utils.LoggerFacade;
import com.obnotec.comaxinviocesscanning.utils.UserCredentials;

import java.util.List;

/**
 * Category presenter implementation
 *
 */

class CompaniesPresenter extends CommonPresenter<ICompanyView> implements ICompanyPresenter {
    private final ICategoryDataSource categoryDataSource;
    /**
     * Static, so it outlives presenter instances. It is false only after selectDataSource wiped
     * the table for a new user, and selectCompany passes its negation to startSync.
     */
    private static boolean toCleanDB = true;

    static ICompanyPresenter providePresenter(ICompanyView view) {
        return new CompaniesPresenter(view, InvoicesScanningApplication.getInstance(), new CategoryDataSource());
    }

    CompaniesPresenter(ICompanyView view, IApp app, ICategoryDataSource categoryDataSource) {
        super(view, app);
        this.categoryDataSource = categoryDataSource;
    }

    @Override
    public void findInLocalDB(String query) {
        // The view gets the local matches even when there are none; an empty match then falls
        // through to a server query with the same text.
        List<CategoryEntity> companies = categoryDataSource.queryByCodeOrName(query);
        view.setCompaniesList(companies, query);
        if (companies.isEmpty())
            doLoadCompaniesAction(query);
    }

    @Override
    public void doLoadCompaniesAction(String filterText) {
        view.showProgress();
        getNetworkManager().getCompanies(filterText, new IRequestResultListener<List<CategoryEntity>>() {
            @Override
            public void onSuccess(List<CategoryEntity> result) {
                view.hideProgress();
                // Only an empty table is filled, so only the first successful load is stored. For
                // example, after 5 rows are saved, a later filtered result of 2 rows is shown but
                // not inserted.
                if (categoryDataSource.count() == 0) {
                    categoryDataSource.insertInTx(result);
                }
                view.setCompaniesList(result, filterText);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                view.hideProgress();
                view.showException(R.string.request_fail);
            }
        });
    }

    @Override
    public void selectDataSource(String query) {

        // Three cases. The same user with stored rows sees the local table. A changed user or an
        // empty table wipes it, records the current user as previous and reloads from the server.
        // No previous user records the current one and loads from the server.
        if (!getPrefs().getPreviousUser().isEmpty()) {
            // Users are matched by their C values, not their names.
            if (categoryDataSource.count() != 0 && getPrefs().getCurrentUserC().equals(getPrefs().getPreviousUserC())) {
                String companyC;
                if (getCache().hasLoginConnection()) {
                    companyC = getPrefs().getLastChooseCompanyByCode();
                } else {
                    companyC = null;
                }

                toCleanDB = true;

                loadFromLocal(companyC, query);
            } else {
                // Wiping leaves the table empty, so the onSuccess of doLoadCompaniesAction will
                // insert the fresh list.
                categoryDataSource.deleteAll();
                toCleanDB = false;
                getPrefs().setPreviousUser(getPrefs().getCurrentUser());
                getPrefs().setPreviousUserC(getPrefs().getCurrentUserC());
                doLoadCompaniesAction(query);

            }
        } else {
            toCleanDB = true;
            getPrefs().setPreviousUser(getPrefs().getCurrentUser());
            getPrefs().setPreviousUserC(getPrefs().getCurrentUserC());
            doLoadCompaniesAction(query);
        }
    }

    @Override
    public void selectCompany(CategoryEntity categoryEntity) {
        // Without a login nothing is cached; the user is sent back to log in.
        if (UniRequest.isNotLogged()) {
            view.showToast(R.string.please_relogin);
            view.proceedToLogin();
            return;
        }


        // The cache and the stored credentials are updated before sync starts and before the view
        // moves on.
        getCache().setBranch(categoryEntity);

        LoggerFacade.leaveBreadcrumb("selectCompany " + categoryEntity);
        UserCredentials userCredentials = UserCredentials.getInstance(InvoicesScanningApplication.getInstance());
        userCredentials.StoreN = categoryEntity.getName();
        userCredentials.StoreC = categoryEntity.getC();
        userCredentials.saveState(InvoicesScanningApplication.getInstance());

        app.startSync(!toCleanDB);

        view.proceed(categoryEntity.getCode());
    }

    void loadFromLocal(String C, String filterText) {
        // Shows every stored row; filterText is only passed on to the view.
        view.setCompaniesList(categoryDataSource.loadAll(), filterText);
    }
}
