/*
 * Hosts the login screen. It shows LoginFragment as its first fragment, forwards the fragment's
 * requests to a LoginPresenter, and receives the presenter's results through ILoginView. On every
 * start and before each login it checks free internal storage, and below 100 KB it shows a
 * low-memory message instead. After a successful login it asks for external write permission on
 * API 23 and up. Granted or not, moveOn then prunes old logs, may prepare a log folder, starts the
 * update service and replaces itself with the companies screen.
 */
package com.obnotec.comaxinviocesscanning.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.database.entities.DaoMaster;
import com.obnotec.comaxinviocesscanning.services.DLLUpdateService;
import com.obnotec.comaxinviocesscanning.ui.common.activity.FragmentActivityNoToolbar;
import com.obnotec.comaxinviocesscanning.ui.company.CompaniesActivity;
import com.obnotec.comaxinviocesscanning.utils.Utils;
import com.obnotec.comaxinviocesscanning.utils.logging.ComaxLog;
import com.obnotec.comaxinviocesscanning.utils.logging.FileUtils;

import java.io.File;

public class LoginActivity extends FragmentActivityNoToolbar<ILoginPresenter> implements
        ILoginFragmentHost, ILoginView {
    /**
     * Set only when getFirstFragment creates the fragment, so the form callbacks below depend on
     * that call having run first.
     */
    private ILoginFragment loginFragment;
    /**
     * Request code matched in onRequestPermissionsResult to resume navigation after the storage
     * permission dialog.
     */
    private static final int REQUEST_CODE = 100;
    private static final int REQUEST_WRITE_PERMISSION = 786;

    public static Intent getIntent(Context c) {
        Intent intent = new Intent(c, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so login becomes the
        // only screen, for example after a logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // Keeps the fragment both as the returned Fragment and as the ILoginFragment used for
        // callbacks; the cast relies on LoginFragment being both.
        return (Fragment) (loginFragment = LoginFragment.newInstance());
    }
    @Override
    protected ILoginPresenter initPresenter() {
        return LoginPresenter.providePresenter(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The threshold is 100 * 1024 = 102,400 bytes of free space on the data partition, as
        // measured by the presenter.
        if (presenter.getAvailableInternalMemorySize() < 100*1024) {
            showException(R.string.low_memory);
        } else {
            // The device id is cached and the database session is opened only when storage is
            // sufficient; on low memory neither happens.
            getCache().setUniqueDeviceId(Utils.getCleanUniqueDeviceId(this));
            DaoMaster.newDevSession(this, null);
        }
    }
    @Override
    public void doLoginRequest(String[] data, boolean checkSavedLogin, boolean checkSavedPassword) {
        if (presenter.getAvailableInternalMemorySize() < 100*1024) {
            showException(R.string.low_memory);
        } else {
            // The credentials array goes through unchanged, and the device ids and version code
            // are added from Utils, so the fragment never has to read them.
            presenter.login(data, checkSavedLogin, checkSavedPassword, Utils.getUniqueDeviceId(this),
                    Utils.getCleanUniqueDeviceId(this), Utils.getApplicationVersionCode(this));
        }
    }
    @Override
    public void checkSavedCredentials() {
        String[] res = presenter.checkSavedLogin();
        // Only the company is restored; the login field is set to an empty string even though the
        // presenter also returns the saved login at index 1.
        loginFragment.setSavedLogin(res[0],"");
    }
    @Override
    public void clearLogin() {
        presenter.clearLogin();
    }
    @Override
    public void clearPassword() {
        presenter.clearPassword();
    }
    @Override
    public String getAppVersion() {
        return presenter.getAppVersion();
    }

    @Override
    public void cleanLoginForm() {
        loginFragment.cleanLoginForm();
    }
    @Override
    public void goToCategorySelectActivity() {
        // If the permission is missing, navigation waits for onRequestPermissionsResult, which
        // calls moveOn itself.
        if (isStoragePermissionGranted()) {
            moveOn();
        }
    }

    private void moveOn(){
        // Old log files are deleted before logging may be pointed at a new folder, and finish
        // comes last so the login screen leaves the back stack.
        ComaxLog.deleteOldLogFiles();
        if (ComaxLog.isEnabled())
            initLoggingPath();

        startService(DLLUpdateService.getIntent(this));
        startActivity(CompaniesActivity.getIntent(this));
        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
        finish();
    }

    private boolean isStoragePermissionGranted() {
        // Runtime permissions exist only from API 23; older devices get the permission at install
        // time, so they count as granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_LONG).show();
        }
        // A refusal does not block login: logging is turned off so that nothing tries to write to
        // external storage, and navigation continues anyway.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                moveOn();
            } else {
                ComaxLog.setEnabled(false);
                moveOn();
            }
        }
    }

    /**
     * Runs only when FileUtils finds an external SD card. The folder is the public Documents
     * directory on KitKat and later, otherwise the storage root.
     */
    private void initLoggingPath(){
        File externalSdCard = FileUtils.getExternalSdCard();
        if (externalSdCard != null) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
            }
            else {
                path = Environment.getExternalStorageDirectory().toString();
            }
            FileUtils.mkDirs(path, this);
            ComaxLog.setPolicy(3);
        }
    }
}
