/*
 * Gives fragments shortcuts to the host activity's progress indicator and to the application-wide
 * cache, network manager and preferences, so subclasses need not cast or look up singletons
 * themselves.
 */
package com.obnotec.comaxinviocesscanning.ui.common.fragment;

import android.support.v4.app.Fragment;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.api.INetworkManager;
import com.obnotec.comaxinviocesscanning.ui.common.activity.BaseActivity;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;

public abstract class BaseFragment extends Fragment {
    public static final String EXTRA_DATE_VIEW_TYPE = "EXTRA_DATE_VIEW_TYPE";
    protected void showProgress() {
        // getActivity() is null while the fragment is detached, so the call does nothing then.
        if (getActivity() == null) {
            return;
        }

        // A host that is not a BaseActivity throws ClassCastException here; it is caught and
        // printed, so no progress is shown and nothing fails.
        try {
            ((BaseActivity) getActivity()).showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideProgress() {
        if (getActivity() == null) {
            return;
        }

        try {
            ((BaseActivity) getActivity()).hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ICache getCache() {
        return Cache.getInstance();
    }

    protected INetworkManager getNetworkManager() {
        return InvoicesScanningApplication.getInstance().getNetworkManager();
    }

    protected IPrefs getPrefs() {
        return InvoicesScanningApplication.getInstance().getPrefs();
    }
}
