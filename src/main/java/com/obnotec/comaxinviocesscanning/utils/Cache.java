/*
 * Holds app-wide session settings behind the ICache interface, and the constructor registers the
 * instance in a static field so other code can reach it. Branch, chance, close flag, sort and last
 * sync time are also written to a PersistenceManager: each setter updates both the field and
 * storage. The getters for branch, chance, close and sort load their field from storage only while
 * it is null. Worker code, device id and the login-connection flag live only in memory and start
 * empty or false after each construction.
 */
package com.obnotec.comaxinviocesscanning.utils;

import android.net.Uri;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.objects.Combo;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;

public class Cache implements ICache {

    /**
     * Assigned by the constructor rather than by getInstance, so getInstance returns null until
     * the application has built a Cache, and a later construction replaces it.
     */
    private static ICache instance;
    private final PersistenceManager mPersistenceManager;
    private Combo chance = null;
    private CategoryEntity branch = null;
    public Uri image = null;
    private Boolean close = null;
    private String sort = null;
    private static final String PREF_KEY_SELECTED_BRANCH = "PREF_KEY_SELECTED_BRANCH";
    private static final String PREF_KEY_SELECTED_CHANCE = "PREF_KEY_SELECTED_CHANCE";
    private static final String PREF_KEY_SELECTED_CLOSE = "PREF_KEY_SELECTED_CLOSE";
    private static final String PREF_KEY_SELECTED_SORT = "PREF_KEY_SELECTED_SORT";
    private boolean hasLoginConnection = false;
    private static final String PREF_KEY_LAST_TABLES_SYNC_DATE_TIME = "PREF_KEY_LAST_TABLES_SYNC_DATE_TIME";
    private static final String PREF_KEY_CONNECTED = "PREF_KEY_SELECTED_CONNECTED";
    private String mUniqueDeviceId = "";
    private String mCurrentWorkerKod = "";
    private volatile String mLastTablesSyncDateTime = "";

    public Cache(InvoicesScanningApplication application) {
        instance = this;

        mPersistenceManager = new PersistenceManager(application);
    }

    public static ICache getInstance() {
        return instance;
    }

    @Override
    public String getLastTablesSyncDateTime() {
        // Storage is read on every call and the field only keeps the last value read, so a value
        // saved through the same key is always seen.
        mLastTablesSyncDateTime = mPersistenceManager.getString(PREF_KEY_LAST_TABLES_SYNC_DATE_TIME);
        return mLastTablesSyncDateTime;
    }

    @Override
    public void setLastTablesSyncDateTime(String lastTablesSyncDateTime) {
        mLastTablesSyncDateTime = lastTablesSyncDateTime;
        mPersistenceManager.saveString(PREF_KEY_LAST_TABLES_SYNC_DATE_TIME, mLastTablesSyncDateTime);
    }

    @Override
    public void setUser_SwAddPrt(String user_SwAddPrt) {
    }

    @Override
    public void setDelete(boolean status) {
    }

    /**
     * Boolean.valueOf(String) gives true only for "true" in any letter case, so a missing or
     * different stored string loads as false, and close is never null after the first read.
     */
    @Override
    public Boolean getClose() {
        // The stored value is read on first access.
        if (close == null)
            close = Boolean.valueOf(mPersistenceManager.getString(PREF_KEY_SELECTED_CLOSE));
        return close;
    }

    @Override
    public void setClose(Boolean close) {
        this.close = close;
        mPersistenceManager.saveString(PREF_KEY_SELECTED_CLOSE, close.toString());

    }

    /**
     * Worker code is held in memory only and is not saved, so it is lost when the Cache is
     * rebuilt.
     */
    @Override
    public String getCurrentWorkerC() {
        return mCurrentWorkerKod;
    }

    @Override
    public void setCurrentWorkerC(String currentWorkerKod) {
        mCurrentWorkerKod = currentWorkerKod;
    }

    @Override
    public String getSort() {
        // The stored sort is read on first access.
        if (sort == null)
            sort = mPersistenceManager.getString(PREF_KEY_SELECTED_SORT);
        return sort;
    }

    @Override
    public void setSort(String sort) {
        this.sort = sort;
        mPersistenceManager.saveString(PREF_KEY_SELECTED_SORT, this.sort);
    }

    @Override
    public Combo getChance() {
        // If storage also returns null, chance stays null and the storage lookup runs again on the
        // next call.
        if (chance == null)
            chance = mPersistenceManager.getObject(PREF_KEY_SELECTED_CHANCE, Combo.class);
        return chance;
    }

    @Override
    public void setChance(Combo chance) {
        this.chance = chance;
        mPersistenceManager.saveObject(PREF_KEY_SELECTED_CHANCE, chance);
    }

    @Override
    public CategoryEntity getBranch() {
        // Same lazy load as getChance; a null result from storage leaves branch null for the next
        // call to retry.
        if (branch == null)
            branch = mPersistenceManager.getObject(PREF_KEY_SELECTED_BRANCH, CategoryEntity.class);
        return branch;
    }

    @Override
    public void setBranch(CategoryEntity branch) {
        this.branch = branch;
        mPersistenceManager.saveObject(PREF_KEY_SELECTED_BRANCH, branch);
    }

    /**
     * Kept in memory only; Utils.generateGUID reads this value as its prefix, so it has to be set
     * before any GUID is generated.
     */
    @Override
    public void setUniqueDeviceId(String uniqueDeviceId) {
        mUniqueDeviceId = uniqueDeviceId;
    }

    @Override
    public String getUniqueDeviceId() {
        return mUniqueDeviceId;
    }

    @Override
    public String getRememberLoginUser() {
        return null;
    }

    @Override
    public void setHasLoginConnection(boolean hasConnection) {
        hasLoginConnection = hasConnection;
    }

    @Override
    public boolean hasLoginConnection() {
        return hasLoginConnection;
    }
}
