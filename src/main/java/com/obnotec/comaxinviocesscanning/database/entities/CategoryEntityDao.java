/*
 * Maps CategoryEntity objects to the four-column CATEGORY_ENTITY table: _id, C, CODE and NAME, all
 * nullable. Four things must agree on one column order: the Properties ordinals, the column order
 * in createTable, the statement bind indices (ordinal + 1) and the cursor positions (offset +
 * ordinal). Adding or moving a column means changing all four. The id is SQLite's row id, which
 * insert writes back into the entity.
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
 * DAO for table "CATEGORY_ENTITY", in the form greenDAO generates.
 */
public class CategoryEntityDao extends AbstractDao<CategoryEntity, Long> {

    /**
     * The same name is written literally in createTable and dropTable and must change together
     * with this constant.
     */
    public static final String TABLENAME = "CATEGORY_ENTITY";

    /**
     * Properties of entity CategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is the column's position within a row read from the cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property C = new Property(1, String.class, "C", false, "C");
        public final static Property Code = new Property(2, String.class, "Code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
    }

    public CategoryEntityDao(DaoConfig config) {
        super(config);
    }

    public CategoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id an alias for the row id, so inserting an entity with a
        // null id gets the next free id. With ifNotExists the call does nothing when the table
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"C\" TEXT," + // 1: C
                "\"CODE\" TEXT," + // 2: Code
                "\"NAME\" TEXT);"); // 3: Name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryEntity entity) {
        // Statements are reused across entities, and null fields are skipped below. Clearing first
        // makes a skipped field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based: the column with ordinal 0 binds at 1.
            stmt.bindLong(1, id);
        }

        String C = entity.getC();
        if (C != null) {
            stmt.bindString(2, C);
        }

        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(3, Code);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryEntity entity) {
        // Same binding for the plain Android statement type; both overloads must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String C = entity.getC();
        if (C != null) {
            stmt.bindString(2, C);
        }

        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(3, Code);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryEntity readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field, not 0 or an empty string.
        CategoryEntity entity = new CategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // C
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryEntity entity, int offset) {
        // Refreshes an existing instance in place, reading the same positions as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setC(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryEntity entity, long rowId) {
        // Storing the new row id in the entity lets later update, delete and save calls find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryEntity entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes greenDAO call updateKeyAfterInsert after each insert.
        return true;
    }

}
