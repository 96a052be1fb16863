/*
 * Presenter contract for the login screen: sends the login request, toggles remember-me
 * preferences, and reports app version and free internal storage.
 */
package com.obnotec.comaxinviocesscanning.ui.login;

import com.obnotec.comaxinviocesscanning.ui.common.presenter.IPresenter;

interface ILoginPresenter extends IPresenter {
    void login(String[] creds, boolean checkSavedLogin, boolean checkSavedPassword, String deviceId, String uniqueId, int versionCode);
    void clearLogin();
    void clearPassword();
    String [] checkSavedLogin();
    String getAppVersion();
    long getAvailableInternalMemorySize();

}
