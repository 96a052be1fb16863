package com.obnotec.comaxinviocesscanning.database.entities;

import android.content.Context;

import com.obnotec.comaxinviocesscanning.database.UpgradeHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 62): knows all DAOs, in the form greenDAO generates.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The version handed to AbstractDaoMaster. A new table needs a line in createAllTables,
     * dropAllTables and the constructor.
     */
    public static final int SCHEMA_VERSION = 62;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // No table references another, so the order of creation does not matter.
        CategoryEntityDao.createTable(db, ifNotExists);
        CompanyEntityDao.createTable(db, ifNotExists);
        ModelsEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CategoryEntityDao.dropTable(db, ifExists);
        CompanyEntityDao.dropTable(db, ifExists);
        ModelsEntityDao.dropTable(db, ifExists);
    }

    /**
     * A session on the named database, opened with the project's UpgradeHelper (which rebuilds
     * all tables on upgrade).
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a new helper and database on every call; DaoSessionHolder keeps a single session
        // instead.
        Database db = new UpgradeHelper(context, name, null).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered DAO gets a DaoConfig in daoConfigMap, from which DaoSession builds its
        // DAOs.
        registerDaoClass(CategoryEntityDao.class);
        registerDaoClass(CompanyEntityDao.class);
        registerDaoClass(ModelsEntityDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice in one session returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
