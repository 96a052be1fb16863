/*
 * Opens the app database at a fixed schema version and builds its tables through the generated
 * DaoMaster. A new database gets every table, any upgrade drops and recreates every table and
 * loses the stored rows, and a downgrade request changes nothing.
 */
package com.obnotec.comaxinviocesscanning.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnotec.comaxinviocesscanning.database.entities.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class UpgradeHelper extends DatabaseOpenHelper {

    /**
     * Raising this value makes existing installs go through onUpgrade and so lose their data.
     */
    private static final int SCHEMA_VERSION = 62;

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion > newVersion) {
            return;
        }

        // Any upgrade recreates all tables once
        for (int i = oldVersion; i != newVersion; i = newVersion) {
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
        }
    }

}
