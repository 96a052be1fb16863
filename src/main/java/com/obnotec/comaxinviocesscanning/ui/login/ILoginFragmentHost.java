/*
 * Requests the login fragment makes of its activity: submit credentials, restore saved values,
 * version text.
 */
package com.obnotec.comaxinviocesscanning.ui.login;

interface ILoginFragmentHost {
    void doLoginRequest(String[] data, boolean checkSavedLogin, boolean checkSavedPassword);
    void checkSavedCredentials();
    void clearLogin();
    void clearPassword();
    String getAppVersion();
}
