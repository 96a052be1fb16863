package com.obnotec.comaxinviocesscanning.ui.login;

import android.os.Environment;
import android.os.StatFs;

import com.obnotec.comaxinviocesscanning.IApp;
import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.api.interfaces.IRequestResultListener;
import com.obnotec.comaxinviocesscanning.api.requestDto.RequestLogin;
import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;
import com.obnotec.comaxinviocesscanning.api.responseDto.LoginDTO;
import com.obnotec.comaxinviocesscanning.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxinviocesscanning.utils.TextUtils;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;

import java.io.File;

/**
 * Carries out the login use case. login validates the three credentials, sends a RequestLogin
 * through the network manager and handles the outcome in a callback. On success it stores
 * remember-me data, sets up the user and updates the last-login prefs before telling the view to
 * navigate. On failure it maps known error messages to user messages, and on a lost connection it
 * lets the user work offline when the prefs report the same company, login and password as the
 * last time. The remember-me flags and the saved credentials live in the preferences that
 * checkSavedLogin reads back.
 */
class LoginPresenter extends CommonPresenter<ILoginView> implements ILoginPresenter {

    static ILoginPresenter providePresenter(ILoginView view) {
        return new LoginPresenter(view, InvoicesScanningApplication.getInstance());
    }

    private static String formatSize(long size) {

        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    @Override
    public long getAvailableInternalMemorySize() {

        // Free bytes for the app equal available blocks times block size; for example 25,000
        // blocks of 4096 bytes give 102,400,000 bytes, well above the activity's 102,400-byte
        // threshold.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        System.out.println("availableBlocks  "+(availableBlocks * blockSize));
        return availableBlocks * blockSize;
    }

    LoginPresenter(ILoginView view, IApp app) {
        super(view, app);
    }

    @Override
    public void login(String[] credentials, boolean saveLogin, boolean savePass, String androidId, String uuid, int version) {

        // Stops before any network work or progress display; isValid has already shown the error.
        if (!isValid(credentials)){
            return;
        }
        app.checkNetworkConnection();
        view.showProgress();

        RequestLogin loginReq = new RequestLogin(credentials[0], credentials[1], credentials[2], app.getAppName(), androidId, uuid, version);
        getNetworkManager().loginUser(loginReq, new IRequestResultListener<LoginDTO>() {
            @Override
            public void onSuccess(LoginDTO result) {
                view.hideProgress();
                // Credentials are stored even when the result is null, with an empty user code,
                // but only a non-null result goes on to set up the user and navigate.
                if (result != null) {
                    tryToSaveCredentials(credentials, saveLogin, savePass, result.getUserC());
                } else {
                    tryToSaveCredentials(credentials, saveLogin, savePass, "");
                }
                if (result == null) return;

                // UniRequest must be filled first, because updatePrefs reads UniRequest.UserName
                // and UserC.
                UniRequest.setupUserData(result);
                updatePrefs(credentials);
                getCache().setHasLoginConnection(true);
                view.goToCategorySelectActivity();
            }

            @Override
            public void onError(Throwable t, String error) {
                view.hideProgress();
                // The attempted credentials are stored as the offline current entry before the
                // equality checks below consult the prefs.
                getPrefs().saveLoginDataForOfflineCurrent(credentials[0], credentials[1], credentials[2]);

                // Errors are told apart by exact message text, so any change in server or client
                // wording falls through to the generic branch at the end.
                if (t != null && ICache.REQUEST_NO_CONNECTION.equals(t.getMessage())) {
                    if (getPrefs().isCompanyEqualToLastCompany() && getPrefs().isLoginEqualToLastLogin() && getPrefs().isPasswordEqualToLastPassword()) {
                        view.showToast(R.string.dear_customer_working_offline);
                        getCache().setHasLoginConnection(false);
                        view.goToCategorySelectActivity();
                    } else {
                        view.showException(R.string.exception_work_offline);
                    }
                } else if ((t != null && "Wrong input".equals(t.getMessage()))) {
                    view.showException(R.string.login_incorect);
                } else if((t != null && "Computer not allowed for access".equals(t.getMessage()))){
                    view.showException(R.string.IP_not_allowed);
                } else if((t != null && "There is no permission to enter from this device".equals(t.getMessage()))) {
                    view.showException(R.string.device_not_allowed);
                } else {
                    // For other errors, a specific message is shown only when all three prefs
                    // checks match; otherwise the offline-work error is shown.
                    if (getPrefs().isCompanyEqualToLastCompany() && getPrefs().isLoginEqualToLastLogin() && getPrefs().isPasswordEqualToLastPassword()) {
                        if ((t != null && "Incorrect organization code".equals(t.getMessage()))) {
                            view.showException(R.string.incorrect_organization_code);
                        } else {
                            view.showException(R.string.request_fail);
                        }
                    } else {
                        view.showException(R.string.exception_work_offline);
                    }
                }
            }
        });
    }
    /**
     * The last-company choice is cleared when any credential differs, and this check must run
     * before saveLoginDataForOfflineLast overwrites the last entry it compares against.
     */
    void updatePrefs(String[] loginData){

        getPrefs().setCurrentUser(UniRequest.UserName);
        getPrefs().setCurrentUserC(UniRequest.UserC);

        if(!getPrefs().isCompanyEqualToLastCompany() || !getPrefs().isLoginEqualToLastLogin() || !getPrefs().isPasswordEqualToLastPassword())
            getPrefs().setLastChooseCompanyByCode("");  //need to clear it because the credentials changed.

        getPrefs().saveLoginDataForOfflineLast(loginData[0], loginData[1], loginData[2]);
    }
    /**
     * When saveLogin is false, the stored data are wiped and the form is blanked. In the
     * fragment's flows, saveLogin is true and savePass false, so the password is stored as an
     * empty string.
     */
    void tryToSaveCredentials(String[] loginData, boolean saveLogin, boolean savePass, String userC){
        getPrefs().setLoginRememberMe(saveLogin);
        if (saveLogin) {
            getPrefs().setLoginRememberPass(savePass);
            getPrefs().saveLoginData(loginData[0], loginData[1], savePass ? loginData[2] : "", userC);
        }
        else {
            getPrefs().saveLoginData("","","","");
            view.cleanLoginForm();
        }
    }

    @Override
    public void clearLogin() {
        // Only the flag changes here; the stored company and login remain until the next
        // tryToSaveCredentials.
        getPrefs().setLoginRememberMe(false);
    }

    @Override
    public void clearPassword() {
        getPrefs().setLoginRememberPass(false);
    }


    @Override
    public String[] checkSavedLogin()
    {
        // Always returns two elements, empty strings when remember-me is off, so callers can index
        // it without a length check.
        if(getPrefs().isLoginRememberMe()) {
            return new String[] {getPrefs().getLoginCompany(),getPrefs().getLoginLogin()};
        }
        return new String[] {"",""};
    }

    @Override
    public String getAppVersion() {
        return app.getAppVersion();
    }

    private boolean isValid(String[] credentials) {
        // Expects at least three elements; any empty one triggers a single error message covering
        // all fields.
        if (TextUtils.isEmpty(credentials[0]) ||
                TextUtils.isEmpty(credentials[1]) ||
                TextUtils.isEmpty(credentials[2])
        ){
            view.showError(R.string.empty, R.string.all_field_completed);
            return false;
        }
        return true;
    }

}
