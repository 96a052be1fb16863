/*
 * Presenter-to-activity callbacks after a login attempt: move on, or blank the form.
 */
package com.obnotec.comaxinviocesscanning.ui.login;

import com.obnotec.comaxinviocesscanning.ui.common.presenter.IView;

interface ILoginView extends IView {
    void goToCategorySelectActivity();
    void cleanLoginForm();
}
