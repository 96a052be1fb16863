/*
 * Creates one DaoSession on the invoices-scanning-db database the first time it is asked for,
 * opening it through UpgradeHelper, and returns that same session on every later call.
 */
package com.obnotec.comaxinviocesscanning.database.inerfaces;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.database.UpgradeHelper;
import com.obnotec.comaxinviocesscanning.database.entities.DaoMaster;
import com.obnotec.comaxinviocesscanning.database.entities.DaoSession;

/**
 * The one session on the app's database, opened on first use.
 */
public class DaoSessionHolder {
    public static final String DB_NAME = "invoices-scanning-db";
    private static DaoSession daoSession;

    /**
     * Synchronized so that two threads arriving first at the same time cannot open two helpers and
     * two sessions.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            UpgradeHelper helper = new UpgradeHelper(InvoicesScanningApplication.getInstance(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
