/*
 * Base presenter that keeps the view it drives and the app object, through which subclasses reach
 * the network manager, preferences and cache. checkToClose finishes the view whenever the cache's
 * close flag is set, and CompaniesActivity calls it from onStart.
 */
package com.obnotec.comaxinviocesscanning.ui.common.presenter;

import com.obnotec.comaxinviocesscanning.IApp;
import com.obnotec.comaxinviocesscanning.api.INetworkManager;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;

/**
 * Common presenter implementation
 *
 */

public class CommonPresenter<T extends IView> implements IPresenter {
    protected final T view;
    protected IApp app;

    protected CommonPresenter(T view, IApp app) {
        this.view = view;
        this.app = app;
    }

    protected INetworkManager getNetworkManager() {
        return app.getNetworkManager();
    }

    protected IPrefs getPrefs() {
        return app.getPrefs();
    }

    protected ICache getCache() {
        return app.getCache();
    }

    @Override
    public void checkToClose() {
        if (getCache().getClose()) {
            view.finish();
        }
    }
}
