/*
 * Declares the frequent table in the shared database file: id, a required order value and type,
 * with no primary key, plus an index on type then order, which suits reading one type's entries in
 * their set order. Schema version is 1 and onUpgrade does nothing.
 */
package app.db.tables;

import android.database.sqlite.SQLiteDatabase;

import app.base.database.DatabaseHelper;

import common.io.IoUtils;

public class FrequentDatabase extends DatabaseHelper{
    public static FrequentDatabase instance;

    @Override
    public String getTableName() {
        return "frequent";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getPath() {
        return IoUtils.getBaseDir()+"db/soundmaximizer.db";
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The column order is quoted because ORDER is an SQL keyword; queries must quote it the
        // same way.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS \"frequent\" (\n" +
                        "  \"id\" INTEGER,\n" +
                        "  \"order\" integer NOT NULL,\n" +
                        "  \"type\" integer\n" +
                        ");"
        );
        database.execSQL(
                "CREATE INDEX IF NOT EXISTS \"idx_frequent\"\n" +
                        "ON \"frequent\" (\n" +
                        "  \"type\" ASC,\n" +
                        "  \"order\" ASC\n" +
                        ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
