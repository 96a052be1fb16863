/*
 * Maps CompanyEntity objects to the thirteen-column COMPANY_ENTITY table. Text fields use TEXT,
 * whole numbers INTEGER and maxCMT REAL. Every field is a boxed type, so any column may hold NULL.
 * Each column keeps the same position in four places: its Properties ordinal, its place in
 * createTable, its bind index (ordinal + 1) and its cursor position (offset + ordinal). For
 * example, prt_company has ordinal 4, is bound at index 5 and is read from offset + 4. Changing a
 * column means editing all four places and the entity constructor's argument order.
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
 * DAO for table "COMPANY_ENTITY", in the form greenDAO generates.
 */
public class CompanyEntityDao extends AbstractDao<CompanyEntity, Long> {

    /**
     * The same table name is written literally in createTable and dropTable; all three must change
     * together.
     */
    public static final String TABLENAME = "COMPANY_ENTITY";

    /**
     * Properties of entity CompanyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make id the key that load, update and delete use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * code is a Long here and must stay bound with bindLong and read with getLong to match its
         * INTEGER column.
         */
        public final static Property Code = new Property(2, Long.class, "code", false, "CODE");
        /**
         * C is a Long in this entity, unlike the text C of CategoryEntity, so it is stored as
         * INTEGER.
         */
        public final static Property C = new Property(3, Long.class, "C", false, "C");
        public final static Property Prt_company = new Property(4, Long.class, "prt_company", false, "PRT_COMPANY");
        public final static Property Tel = new Property(5, String.class, "tel", false, "TEL");
        public final static Property Store = new Property(6, Long.class, "store", false, "STORE");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        /**
         * The only floating-point column: it is bound with bindDouble and read with getDouble.
         */
        public final static Property MaxCMT = new Property(8, Double.class, "maxCMT", false, "MAX_CMT");
        public final static Property TerminalMultiLines = new Property(9, Long.class, "terminalMultiLines", false, "TERMINAL_MULTI_LINES");
        public final static Property Price = new Property(10, Long.class, "price", false, "PRICE");
        public final static Property Business = new Property(11, String.class, "business", false, "BUSINESS");
        /**
         * The last ordinal is 12, so a row of this entity spans cursor positions offset through
         * offset + 12.
         */
        public final static Property ItemCompanyName = new Property(12, String.class, "itemCompanyName", false, "ITEM_COMPANY_NAME");
    }

    public CompanyEntityDao(DaoConfig config) {
        super(config);
    }

    public CompanyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the row id alias, so an insert with a null id gets a
        // generated id. With ifNotExists set, the call does nothing when the table exists, and
        // existing columns are left as they are.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CODE\" INTEGER," + // 2: code
                "\"C\" INTEGER," + // 3: C
                "\"PRT_COMPANY\" INTEGER," + // 4: prt_company
                "\"TEL\" TEXT," + // 5: tel
                "\"STORE\" INTEGER," + // 6: store
                "\"ADDRESS\" TEXT," + // 7: address
                "\"MAX_CMT\" REAL," + // 8: maxCMT
                "\"TERMINAL_MULTI_LINES\" INTEGER," + // 9: terminalMultiLines
                "\"PRICE\" INTEGER," + // 10: price
                "\"BUSINESS\" TEXT," + // 11: business
                "\"ITEM_COMPANY_NAME\" TEXT);"); // 12: itemCompanyName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanyEntity entity) {
        // The statement is reused, and null fields below are skipped rather than bound. Clearing
        // first makes every skipped field bind as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The id is left unbound when null, so the database assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long code = entity.getCode();
        if (code != null) {
            // Index 3 is the code column, ordinal 2 plus one.
            stmt.bindLong(3, code);
        }

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(4, C);
        }

        Long prt_company = entity.getPrt_company();
        if (prt_company != null) {
            stmt.bindLong(5, prt_company);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }

        Long store = entity.getStore();
        if (store != null) {
            stmt.bindLong(7, store);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }

        Double maxCMT = entity.getMaxCMT();
        if (maxCMT != null) {
            // Index 9 is MAX_CMT (ordinal 8), the REAL column.
            stmt.bindDouble(9, maxCMT);
        }

        Long terminalMultiLines = entity.getTerminalMultiLines();
        if (terminalMultiLines != null) {
            stmt.bindLong(10, terminalMultiLines);
        }

        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(11, price);
        }

        String business = entity.getBusiness();
        if (business != null) {
            stmt.bindString(12, business);
        }

        String itemCompanyName = entity.getItemCompanyName();
        if (itemCompanyName != null) {
            // Index 13 is the last column, ITEM_COMPANY_NAME (ordinal 12).
            stmt.bindString(13, itemCompanyName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanyEntity entity) {
        // Same thirteen bindings for the Android statement type; any change to the other overload
        // must be repeated here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(3, code);
        }

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(4, C);
        }

        Long prt_company = entity.getPrt_company();
        if (prt_company != null) {
            stmt.bindLong(5, prt_company);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }

        Long store = entity.getStore();
        if (store != null) {
            stmt.bindLong(7, store);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }

        Double maxCMT = entity.getMaxCMT();
        if (maxCMT != null) {
            stmt.bindDouble(9, maxCMT);
        }

        Long terminalMultiLines = entity.getTerminalMultiLines();
        if (terminalMultiLines != null) {
            stmt.bindLong(10, terminalMultiLines);
        }

        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(11, price);
        }

        String business = entity.getBusiness();
        if (business != null) {
            stmt.bindString(12, business);
        }

        String itemCompanyName = entity.getItemCompanyName();
        if (itemCompanyName != null) {
            stmt.bindString(13, itemCompanyName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's span in the cursor, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CompanyEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches column order; a NULL column
        // becomes a null field rather than 0 or an empty string.
        CompanyEntity entity = new CompanyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // C
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // prt_company
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tel
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // store
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // maxCMT
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // terminalMultiLines
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // price
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // business
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // itemCompanyName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompanyEntity entity, int offset) {
        // Refreshes an existing instance in place, reading the same positions as the constructor
        // form above, so the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setC(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPrt_company(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStore(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // maxCMT is read as a double to match its REAL column and bindDouble.
        entity.setMaxCMT(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setTerminalMultiLines(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setBusiness(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setItemCompanyName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(CompanyEntity entity, long rowId) {
        // The row id from the insert is stored back so later update, delete and save calls address
        // the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CompanyEntity entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompanyEntity entity) {
        // Callers must pass a non-null entity here; a null id means the entity has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes greenDAO call updateKeyAfterInsert after each insert.
        return true;
    }

}
