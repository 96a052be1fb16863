/*
 * Implements the presenter-facing IView by turning each call into a dialog, toast or screen change
 * on this activity. It also gives subclasses a confirmed exit to login, a permission check, and
 * the services held by the application singleton. The error and exception variants differ only in
 * which title and button strings they pass, and use R.string.error and R.string.o_k where the
 * caller gives none.
 */
package com.obnotec.comaxinviocesscanning.ui.common.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.api.INetworkManager;
import com.obnotec.comaxinviocesscanning.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxinviocesscanning.ui.common.dialog.WaitDialog;
import com.obnotec.comaxinviocesscanning.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxinviocesscanning.ui.common.presenter.IView;
import com.obnotec.comaxinviocesscanning.ui.login.LoginActivity;
import com.obnotec.comaxinviocesscanning.utils.Dialogs;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: the IView dialogs, the way back to login and the app's shared services.
 */
public abstract class BaseActivity extends AppCompatActivity implements IView {
    /**
     * Created on the first showProgress and reused afterwards, so repeated show and hide calls
     * work on one dialog.
     */
    private WaitDialog waitDialog;

    @Override
    public void showProgress() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void hideProgress() {
        // Calling hideProgress before any showProgress does nothing instead of failing on null.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void showExceptionOK(int strId, int title) {
        ExceptionDialog.showExceptionDialogOK(this, strId, title);
    }

    @Override
    public void showError(int strId, String str) {
        ExceptionDialog.showExceptionDialog(this, strId, str, R.string.o_k);
    }

    @Override
    public void showException(int value) {
        ExceptionDialog.showExceptionDialog(this, value, R.string.error, R.string.o_k);
    }

    @Override
    public void showException(int value, String title, int textButtonId) {
        ExceptionDialog.showExceptionDialog(this, value, title, textButtonId);
    }

    @Override
    public void showException(int strId, int title, int textButton, DialogInterface.OnDismissListener onDismissListener) {
        ExceptionDialog.showExceptionDialog(this, strId, title, textButton, onDismissListener);
    }

    @Override
    public void showError(int strId, int title) {
        ExceptionDialog.showExceptionDialog(this, strId, title, R.string.o_k);
    }

    @Override
    public void showError(int strId, int title, boolean isSpend, DialogInterface.OnClickListener listener) {
        // The message id is resolved to text here because Dialogs takes a string, while the title
        // is passed on as an id.
        Dialogs.showErrorDialog(this, title, getString(strId), isSpend, listener);
    }

    @Override
    public void showYesNoDialog(int strId, YesNoDialog.IYesNoDialogResultListener listener) {
        YesNoDialog.showYesNoDialog(this, strId, 0, listener);
    }

    @Override
    public void showYesNoDialog(int title, int strId, int btnOkRes, YesNoDialog.IYesNoDialogResultListener listener) {
        YesNoDialog.showYesNoDialog(this, strId, btnOkRes, R.string.no, 0, listener);
    }

    @Override
    public void showToast(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int strId, String str) {
        // getString with an argument fills str into the placeholder of the strId resource, so a
        // resource "Saved %s" with str "invoice" shows "Saved invoice".
        Toast.makeText(this, getString(strId, str), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void proceedToLogin() {
        startActivity(LoginActivity.getIntent(this));
        // Finishing removes this screen from the back stack, so pressing Back on login does not
        // return to it.
        finish();
    }

    /**
     * Asks to confirm, then goes back to login.
     */
    protected void exit() {
        // Login opens only on a yes answer; a no leaves the screen as it is.
        showYesNoDialog(R.string.sure_to_proceed, (dialog, answer) -> {
            if (answer) {
                proceedToLogin();
            }
        });
    }

    /**
     * True when every permission is granted; otherwise asks for the missing ones with requestCode
     * and the answer comes to onRequestPermissionsResult.
     */
    protected boolean hasPermissions(int requestCode, String... permissions) {
        // Only denied permissions are collected, so with two permissions of which one is granted,
        // the system is asked for just the other and false is returned; an empty argument list
        // returns true without any request.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The user's answer arrives later in onRequestPermissionsResult, so callers redo their
        // action there rather than acting on this false.
        requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * These getters go through InvoicesScanningApplication.getInstance() on each call, so every
     * screen works with whatever the application holds.
     */
    protected IPrefs getPrefs() {
        return InvoicesScanningApplication.getInstance().getPrefs();
    }

    protected ICache getCache() {
        return InvoicesScanningApplication.getInstance().getCache();
    }

    protected INetworkManager getNetworkManager() {
        return InvoicesScanningApplication.getInstance().getNetworkManager();
    }
}
