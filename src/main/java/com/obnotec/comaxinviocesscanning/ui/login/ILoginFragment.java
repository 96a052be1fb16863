/*
 * Calls the host activity makes to fill or blank the login form fields.
 */
package com.obnotec.comaxinviocesscanning.ui.login;

interface ILoginFragment {
    void cleanLoginForm();
    void setSavedLogin(String comapany, String login);
    void setSavedPassword(String password);
}
