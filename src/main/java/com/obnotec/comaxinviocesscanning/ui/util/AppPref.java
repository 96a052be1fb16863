/*
 * Keeps user, login, sync and screen state in the SharedPreferences passed to the constructor and
 * exposes it through the IPrefs methods. Each read passes a default, so a missing key comes back
 * as "", false, 0 or null depending on the method. Each write opens a new editor and applies it in
 * the background, except saveLoginData, which commits synchronously. Login data sits in two key
 * sets, a current set and a last set, which the isXEqualToLastX methods compare pair by pair.
 * Passwords are stored only as the digest computed by the utils AppPref, and history statistics
 * are stored as a Gson JSON string.
 */
package com.obnotec.comaxinviocesscanning.ui.util;

import android.content.SharedPreferences;

import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;
import com.google.gson.Gson;

public class AppPref implements IPrefs {

    /**
     * Key of the kiosk flag and the only key held in a constant; this class only reads it, in
     * getKioskModeState.
     */
    private static final String PREF_KIOSK_MODE = "pref_kiosk_mode";

    /**
     * Backing store for every method and the only state the object holds, so instances wrapping
     * the same preferences read each other's values.
     */
    private final SharedPreferences prefs;

    public AppPref(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private SharedPreferences getSharedPrefs() {
        return prefs;
    }

    /**
     * SharedPreferences.edit() gives a new editor on each call, so values that must be written
     * together have to go on one editor, as the multi-field save methods do.
     */
    private SharedPreferences.Editor getPrefsEditor() {
        return getSharedPrefs().edit();
    }

    @Override
    public String getCurrentUser() {
        // An unset key yields "", so a missing user and an empty name look the same to callers.
        return getSharedPrefs().getString("username", "");
    }

    @Override
    public String getCurrentUserC() {
        return getSharedPrefs().getString("userC", "");
    }

    @Override
    public String getPreviousUser() {
        return getSharedPrefs().getString("usernameprevious", "");
    }

    @Override
    public String getPreviousUserC() {
        return getSharedPrefs().getString("userCPrev", "");
    }

    /**
     * Android treats putString with null as removing the key, so setCurrentUser(null) makes
     * getCurrentUser fall back to "" again.
     */
    @Override
    public void setCurrentUser(String user) {
        getPrefsEditor().putString("username", user).apply();
    }

    @Override
    public void setCurrentUserC(String userC) {
        getPrefsEditor().putString("userC", userC).apply();
    }

    @Override
    public void setPreviousUser(String userNamePrev) {
        getPrefsEditor().putString("usernameprevious", userNamePrev).apply();
    }

    @Override
    public void setPreviousUserC(String userCPrev) {
        getPrefsEditor().putString("userCPrev", userCPrev).apply();
    }

    @Override
    public void setLastChooseCompanyByCode(String C) {
        getPrefsEditor().putString("last_choose_company_by_c", C).apply();
    }

    /**
     * Writes the current-login keys plus userC on one editor and commits, so all four values reach
     * disk together before the method returns. userC shares its key with setCurrentUserC and
     * overwrites it.
     */
    @Override
    public void saveLoginData(String company, String login, String pass, String userC) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString("Invoice_login_company", company);
        editor.putString("login_login", login);
        // The digest comes from the utils AppPref, so both classes store the same string for the
        // same password.
        editor.putString("login_password", com.obnotec.comaxinviocesscanning.utils.AppPref.digest(pass));
        editor.putString("userC", userC);
        editor.commit();
    }

    /**
     * Uses the same keys and digest as saveLoginData but leaves userC alone. It applies rather
     * than commits: the values are visible in memory at once and written to disk later.
     */
    @Override
    public void saveLoginDataForOfflineCurrent(String company, String login, String pass) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString("Invoice_login_company", company);
        editor.putString("login_login", login);
        editor.putString("login_password", com.obnotec.comaxinviocesscanning.utils.AppPref.digest(pass));
        editor.apply();
    }

    /**
     * Fills the separate *_last keys that the three isXEqualToLastX methods compare against the
     * current keys.
     */
    @Override
    public void saveLoginDataForOfflineLast(String company, String login, String pass) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString("login_company_last", company);
        editor.putString("login_login_last", login);
        editor.putString("login_password_last", com.obnotec.comaxinviocesscanning.utils.AppPref.digest(pass));
        editor.apply();
    }

    @Override
    public void setWorkWithBoxesExpress(boolean b) {
        getPrefsEditor().putBoolean("work_with_boxes", b).apply();
    }

    @Override
    public boolean getWorkWithBoxesExpress() {
        return getSharedPrefs().getBoolean("work_with_boxes", false);
    }

    /**
     * Reads the same key as getLoginCompany; isCompanyEqualToLastCompany uses it.
     */
    private String getSavedLoginDataForOfflineCurrentCompany() {
        return getSharedPrefs().getString("Invoice_login_company", "");
    }

    @Override
    public String getLastChooseCompanyByCode() {
        return getSharedPrefs().getString("last_choose_company_by_c", "");
    }

    private String getSavedLoginDataForOfflineCurrentLogin() {
        return getSharedPrefs().getString("login_login", "");
    }

    private String getSavedLoginDataForOfflineCurrentPassword() {
        return getSharedPrefs().getString("login_password", "");
    }

    private String getSavedLoginDataForOfflineLastCompany() {
        return getSharedPrefs().getString("login_company_last", "");
    }

    private String getSavedLoginDataForOfflineLastLogin() {
        return getSharedPrefs().getString("login_login_last", "");
    }

    private String getSavedLoginDataForOfflineLastPassword() {
        return getSharedPrefs().getString("login_password_last", "");
    }

    @Override
    public String getLoginLogin() {
        return getSharedPrefs().getString("login_login", "");
    }

    @Override
    public String getLoginPassword() {
        // Returns the stored hex digest, or "" when no password was saved; it is never the text
        // the user typed.
        return getSharedPrefs().getString("login_password", "");
    }

    @Override
    public String getLoginCompany() {
        return getSharedPrefs().getString("Invoice_login_company", "");
    }

    @Override
    public boolean isLoginRememberMe() {
        return getSharedPrefs().getBoolean("login_rememberme", false);
    }

    @Override
    public void setLoginRememberMe(boolean value) {
        getPrefsEditor().putBoolean("login_rememberme", value).apply();
    }

    @Override
    public boolean isLoginRememberPass() {
        return getSharedPrefs().getBoolean("login_rememberpass", false);
    }

    @Override
    public void setLoginRememberPass(boolean value) {
        getPrefsEditor().putBoolean("login_rememberpass", value).apply();
    }

    @Override
    public void setInfoFromServer(boolean b) {
        getPrefsEditor().putBoolean("remmber_data_from_server", b).apply();
    }

    @Override
    public boolean getInfoFromServer() {
        return getSharedPrefs().getBoolean("remmber_data_from_server", false);
    }

    /**
     * Compares raw stored strings. If neither set was ever saved, both sides are "" and the result
     * is true; with "A" current and "B" last it is false.
     */
    @Override
    public boolean isCompanyEqualToLastCompany() {
        return getSavedLoginDataForOfflineCurrentCompany().equals(getSavedLoginDataForOfflineLastCompany());
    }

    @Override
    public boolean isLoginEqualToLastLogin() {
        return getSavedLoginDataForOfflineCurrentLogin().equals(getSavedLoginDataForOfflineLastLogin());
    }

    @Override
    public boolean isPasswordEqualToLastPassword() {
        // Both sides are digests from the same function, so saving "abc" as current and as last
        // gives equal 64-digit hex strings. A null pass and an empty pass both become "", so they
        // also match.
        return getSavedLoginDataForOfflineCurrentPassword().equals(getSavedLoginDataForOfflineLastPassword());
    }

    /**
     * Writes 0, which is also what getLastStocktakingData returns for a missing key, so a cleared
     * value cannot be told apart from one never set.
     */
    @Override
    public void clearLastStocktakingData() {
        saveLastStocktakingData(0);
    }

    private void saveLastStocktakingData(long lastStockTackingEntityUniqueId) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putLong("last_stocktaking_unique_id", lastStockTackingEntityUniqueId);
        editor.apply();
    }

    @Override
    public long getLastStocktakingData() {
        return getSharedPrefs().getLong("last_stocktaking_unique_id", 0);
    }

    @Override
    public void saveConnectionState(boolean isConnected) {
        getPrefsEditor().putBoolean("connection_state", isConnected).apply();
    }

    @Override
    public boolean getConnectionState() {
        return getSharedPrefs().getBoolean("connection_state", false);
    }

    /**
     * With no stored value, Gson parses "{}" into a new instance whose history is null and
     * hasSetup is false. A value saved from null is the JSON literal null and parses back to null.
     */
    @Override
    public HistoryStatistics getHistoryStatistics() {
        final SharedPreferences prefs = getSharedPrefs();
        final Gson gson = new Gson();
        return gson.fromJson(prefs.getString("history_statistics", "{}"),
                HistoryStatistics.class);
    }

    /**
     * Gson writes private fields as well, so both hasSetup and the history list survive the round
     * trip through getHistoryStatistics.
     */
    @Override
    public void saveHistoryStatistics(HistoryStatistics statistic) {
        SharedPreferences.Editor editor = getPrefsEditor();
        Gson gson = new Gson();
        editor.putString("history_statistics", gson.toJson(statistic));
        editor.apply();
    }

    @Override
    public boolean getMultiThreadSyncLoading() {
        return getSharedPrefs()
                .getBoolean("multi_thread_sync", false);
    }

    @Override
    public void setMultiThreadSyncLoading(boolean state) {
        getPrefsEditor()
                .putBoolean("multi_thread_sync", state)
                .apply();
    }

    @Override
    public boolean getKioskModeState() {
        return getSharedPrefs()
                .getBoolean(PREF_KIOSK_MODE, false);
    }

    @Override
    public void setReference(String reference) {
        getPrefsEditor()
                .putString("reference", reference).apply();
    }

    @Override
    public void setContextualOrderId(String contextualOrderId) {
        getPrefsEditor()
                .putString("contextualOrderID", contextualOrderId).apply();
    }

    @Override
    public String getRefernce() {
        return getSharedPrefs().getString("reference", "");
    }

    @Override
    public String getContextualOrderID() {
        return getSharedPrefs().getString("contextualOrderID", "");
    }

    @Override
    public void setRefundReference(String reference) {
        getPrefsEditor()
                .putString("refundReference", reference).apply();
    }

    @Override
    public String getRefundReference() {
        // Unlike getRefernce, a missing value comes back as null. Setting null removes the key, so
        // this getter can return null either way.
        return getSharedPrefs().getString("refundReference", null);
    }

    @Override
    public void setTransferReference(String reference) {
        getPrefsEditor()
                .putString("transferReference", reference).apply();
    }

    @Override
    public String getTransferReference() {
        // Null when the key is absent or was set to null.
        return getSharedPrefs().getString("transferReference", null);
    }

    @Override
    public void setWaitingForNetworkToSync(boolean waitForSnc) {
        getPrefsEditor().putBoolean("waitForSnc", waitForSnc).apply();
    }

    @Override
    public boolean isWaitingForNetworkToSync() {
        return getSharedPrefs().getBoolean("waitForSnc", false);
    }

    @Override
    public void setCarNumberRefundCertificate(String carNumber) {
        getPrefsEditor().putString("carNumber", carNumber).apply();
    }

    @Override
    public String getCarNumberRefundCertificate() {
        // Null when no car number has been stored.
        return getSharedPrefs().getString("carNumber", null);
    }

    @Override
    public void setPhotoStatus(boolean status) {
        getPrefsEditor().putBoolean("photoStatus", status).apply();
    }

    @Override
    public boolean getPhotoStatus() {
        return getSharedPrefs().getBoolean("photoStatus", false);
    }
}
