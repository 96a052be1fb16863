/*
 * Exports the local database on a background thread. It lists the tables from sqlite_master,
 * writes each table's CREATE statement and then one INSERT per row to a timestamped .sql file in
 * the public Documents folder. It then shows either the file path or a failure message as a toast
 * on the main thread.
 */
package com.obnotec.comaxinviocesscanning.utils.sql_export_utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.database.inerfaces.DaoSessionHolder;
import com.obnotec.comaxinviocesscanning.utils.Formatter;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes the local database as SQL (each table's CREATE statement and one INSERT per row) to a
 * file under Documents.
 */
public class SQLExportAsync extends AsyncTask<Void, Void, File> {
    private final Context context;

    public SQLExportAsync(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(Void... voids) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File file = new File(dir, "export_" + Formatter.getFileTimeStamp(new Date()) + ".sql");
        Database db = DaoSessionHolder.getDaoSession().getDatabase();
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(file, "UTF-8");
             Cursor tables = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                     new String[]{"table", "android_%"})) {
            while (tables.moveToNext()) {
                out.println(tables.getString(1) + ";");
                exportRows(db, tables.getString(0), out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private void exportRows(Database db, String table, PrintWriter out) {
        // The table name is wrapped in double quotes so that names which are SQL keywords or
        // contain spaces still work.
        try (Cursor rows = db.rawQuery("SELECT * FROM \"" + table + "\"", null)) {
            while (rows.moveToNext()) {
                StringBuilder values = new StringBuilder();
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    // NULL is written bare, and strings are single-quoted with embedded quotes
                    // doubled, so O'Neil becomes 'O''Neil'; other types are written as the
                    // cursor's text form without quotes.
                    values.append(i == 0 ? "" : ", ").append(rows.isNull(i) ? "NULL"
                            : rows.getType(i) == Cursor.FIELD_TYPE_STRING ? "'" + rows.getString(i).replace("'", "''") + "'"
                            : rows.getString(i));
                }
                out.println("INSERT INTO \"" + table + "\" VALUES (" + values + ");");
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(context, file == null ? context.getString(R.string.request_fail) : file.getPath(), Toast.LENGTH_LONG).show();
    }
}
