/*
 * Builds SQL statements by string concatenation and runs them through a greenDAO Database to
 * change the schema. It covers creating and dropping tables, adding, dropping and retyping
 * columns, and creating and dropping indexes. The type constants start with a space so they can
 * follow a column name directly, which is how addColumnQuery joins columnName and dataType. The
 * two list builders return comma-joined text that fits the columns argument of createTableQuery or
 * the index methods.
 */
package com.obnotec.comaxinviocesscanning.database;

import org.greenrobot.greendao.database.Database;

public class QueryHelper {

    /**
     * Each type string begins with a space, so "qty" + INTEGER_NOT_NULL gives "qty INTEGER NOT
     * NULL" with no separator needed.
     */
    public static String TEXT = " TEXT";
    public static String TEXT_NOT_NULL = " TEXT NOT NULL";
    public static String INTEGER = " INTEGER";
    public static String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY";
    public static String INTEGER_NOT_NULL = " INTEGER NOT NULL";
    public static String REAL = " REAL";
    public static String REAL_NOT_NULL = " REAL NOT NULL";
    public static String BLOB = " BLOB";
    public static String BOOLEAN = " BOOLEAN";
    public static String NULL = " NULL";
    public static String LONG =" LONG";

    public static void createTableQuery(Database database, String tableName, String columns) {
        // columns goes in verbatim, so tableName "t" and columns "a TEXT, b INTEGER" give "CREATE
        // TABLE t (a TEXT, b INTEGER);". Unlike addColumnQuery, an error from execSQL is not
        // caught here.
        database.execSQL(new StringBuilder().append("CREATE TABLE ").append(tableName).append(" (").append(columns).append(");").toString());
    }

    // Arguments come as name/type pairs; every type except the last is followed by " ,"
    public static String createColumnWithTypeList(String... name) {
        StringBuilder sb = new StringBuilder();
        // Even indexes are names and odd indexes are types. For ("id", INTEGER, "name", TEXT) the
        // loop covers indexes 0 and 1, giving "id  INTEGER ,", and the lines after it add "name
        // TEXT". With fewer than two arguments, length - 2 is negative and an
        // ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < name.length - 2; i++) {
            if ((i % 2 != 0) && i != 0) {
                sb.append(" " + name[i] + " ,");
            } else {
                sb.append(name[i]);
            }
        }

        // The last pair is written outside the loop so no trailing comma follows it.
        sb.append(name[name.length - 2]);
        sb.append(" " + name[name.length - 1]);
        System.out.println(sb.toString());
        return sb.toString();
    }

    public static void dropTableQuery(Database database, String tableName) {
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(tableName).append(";").toString());
    }

    public static String createColumnList(String... name) {
        StringBuilder sb = new StringBuilder();
        // Every name but the last is followed by ", ", so ("a", "b", "c") gives "a, b, c". An
        // empty call fails on name[-1].
        for (int i = 0; i < name.length - 1; i++) {
            sb.append(name[i]);
            sb.append(", ");
        }
        sb.append(name[name.length - 1]);
        System.out.println(sb.toString());
        return sb.toString();

    }

    public static void addColumnQuery(Database database, String tableName, String columnName, String dataType) {
        try {
            database.execSQL(new StringBuilder().append("ALTER TABLE ").append(tableName).append(" ADD COLUMN ").append(columnName).append(dataType).append(";").toString());
        } catch (Exception e) {
            System.out.println(" Exception " + e.toString());

        }
    }

    public static void dropColumnQuery(Database database, String tableName, String columnName) {
        database.execSQL(new StringBuilder().append("ALTER TABLE ").append(tableName).append(" DROP COLUMN ").append(columnName).append(";").toString());
    }

    public static void alterColumnQuery(Database database, String tableName, String columnName, String newDataType) {
        // SQLite has no ALTER COLUMN: the column is renamed, added again with the new type, its
        // values copied over and the old one dropped. newDataType needs its own leading space.
        database.execSQL(new StringBuilder().append("ALTER TABLE ").append(tableName).append(" RENAME COLUMN ").append(columnName).append(" TO ").append(columnName).append("_old;").toString());
        addColumnQuery(database, tableName, columnName, newDataType);
        // The copy runs after the new column exists and before the renamed one is dropped; for
        // columnName "price" it reads price_old into the new price column.
        database.execSQL(new StringBuilder().append("UPDATE ").append(tableName).append(" SET ").append(columnName).append(" = ").append(columnName).append("_old;").toString());
        dropColumnQuery(database, tableName, columnName + "_old");
    }

    /**
     * Takes tableName before indexName, the reverse of addIndexQuery's parameter order, so swapped
     * String arguments still compile.
     */
    public static void addIndexToExistColumnQuery(Database database, String tableName, String columnName, String indexName) {
        database.execSQL(new StringBuilder().append("CREATE INDEX ").append(indexName).append(" ON  ").append(tableName).append(" (").append(columnName).append(");").toString());
    }

    public static void addIndexQuery(Database database, String indexName, String tableName, String columnsName) {
        database.execSQL(new StringBuilder().append("CREATE INDEX ").append(indexName).append(" ON ").append(tableName).append(" (").append(columnsName).append(");").toString());
    }

    public static void addUniqueIndexQuery(Database database, String indexName, String tableName, String columnsName) {
        database.execSQL(new StringBuilder().append("CREATE UNIQUE INDEX ").append(indexName).append(" ON ").append(tableName).append(" (").append(columnsName).append(");").toString());
    }

    public static void dropIndexQuery(Database database, String indexName, String tableName) {
        database.execSQL(new StringBuilder().append("DROP INDEX ").append(indexName).append(";").toString());
    }
}
