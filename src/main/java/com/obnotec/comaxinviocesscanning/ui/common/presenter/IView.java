/*
 * Declares the screen operations a presenter can call without knowing the Android type behind
 * them: progress, error and exception dialogs, yes/no prompts, toasts, back and login navigation,
 * and finishing. The callers shown pass string resource ids such as R.string.request_fail and
 * R.string.please_relogin as the int arguments.
 */
package com.obnotec.comaxinviocesscanning.ui.common.presenter;

import android.content.DialogInterface;

import com.obnotec.comaxinviocesscanning.ui.common.dialog.YesNoDialog;

/**
 * Base view interface. All views must implement this
 *
 */

public interface IView {
    void showProgress();
    void hideProgress();
    void showExceptionOK(int strId, int title);

    void showError(int strId, String str);

    void showException(int value);
    void showException(int value, String title, int textButtonId);
    void showException(int strId, int title, int textButton, DialogInterface.OnDismissListener onDismissListener);

    void showError(int strId, int title);
    void showError(int strId, int title, boolean isSpend, DialogInterface.OnClickListener listener);

    void showYesNoDialog(int strId, YesNoDialog.IYesNoDialogResultListener listener);
    void showYesNoDialog(int title, int strId, int btnOkRes, YesNoDialog.IYesNoDialogResultListener listener);

    void showToast(int strId);
    void showToast(int strId, String str);

    void onBackPressed();

    void proceedToLogin();

    void finish();
}
