/*
 * Maps ModelsEntity objects to MODELS_ENTITY, a table whose only column is the row id. The single
 * Property, the createTable column, bind index 1 and cursor position offset + 0 all describe that
 * one column. A row holds nothing but its key, so inserting an entity with a null id just creates
 * a row with the next free id.
 */
package com.obnotec.comaxinviocesscanning.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MODELS_ENTITY", in the form greenDAO generates.
 */
public class ModelsEntityDao extends AbstractDao<ModelsEntity, Long> {

    public static final String TABLENAME = "MODELS_ENTITY";

    /**
     * Properties of entity ModelsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only ordinal, so each row of this entity uses exactly one cursor
         * position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ModelsEntityDao(DaoConfig config) {
        super(config);
    }

    public ModelsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id an alias for the row id; with ifNotExists the call does
        // nothing when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"MODELS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODELS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ModelsEntity entity) {
        // Clearing first makes a null id bind as NULL rather than the previous entity's id, which
        // lets the database choose the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModelsEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's single column sits in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ModelsEntity readEntity(Cursor cursor, int offset) {
        // A NULL column gives an entity with a null id.
        ModelsEntity entity = new ModelsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModelsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ModelsEntity entity, long rowId) {
        // The generated id is written back so the same object can later be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ModelsEntity entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModelsEntity entity) {
        // Callers must pass a non-null entity here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes greenDAO call updateKeyAfterInsert after each insert.
        return true;
    }

}
