/*
 * Declares the foods table in the shared database file, keyed by an integer id and holding title,
 * desc, calories text and img, plus an ascending index on title. ActivityDatabase.queryRecords
 * joins recent rows to this table by id and parses its calories text into an amount and unit.
 * Schema version is 1 and onUpgrade does nothing.
 */
package app.db.tables;

import android.database.sqlite.SQLiteDatabase;

import app.base.database.DatabaseHelper;

import common.io.IoUtils;

public class FoodDatabase extends DatabaseHelper {

    public static FoodDatabase instance;

    @Override
    public String getPath() {
        return IoUtils.getBaseDir()+"db/soundmaximizer.db";
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(
        "CREATE TABLE IF NOT EXISTS \"foods\" (\n" +
                "  \"id\" INTEGER primary key,\n" +
                "  \"title\" TEXT,\n" +
                "  \"desc\" TEXT,\n" +
                "  \"calories\" text,\n" +
                "  \"img\" TEXT\n" +
                ");"
        );
        database.execSQL(
        "CREATE INDEX IF NOT EXISTS \"idx_foods_title\"\n" +
                "ON \"foods\" (\n" +
                "  \"title\" ASC\n" +
                ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    @Override
    public String getTableName() {
        return "foods";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
