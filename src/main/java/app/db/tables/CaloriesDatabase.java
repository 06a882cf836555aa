/*
 * Declares the calories table in the shared database file: an integer id, text timestamp and type,
 * and real amount and calorie, with no primary key, so repeated rows are allowed. onCreate uses IF
 * NOT EXISTS, so rerunning it keeps existing data. Schema version is 1 and onUpgrade does nothing.
 */
package app.db.tables;

import android.database.sqlite.SQLiteDatabase;

import app.base.database.DatabaseHelper;

import common.io.IoUtils;

public class CaloriesDatabase extends DatabaseHelper {
    public static CaloriesDatabase instance;

    @Override
    public String getTableName() {
        return "calories";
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
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS \"calories\" (\n" +
                        "  \"id\" integer,\n" +
                        "  \"timestamp\" text,\n" +
                        "  \"type\" text,\n" +
                        "  \"amount\" real,\n" +
                        "  \"calorie\" real\n" +
                        ");"
        );
        // The index is qualified with the main schema and orders timestamp descending, then type,
        // which suits newest-first reads filtered by type.
        database.execSQL(
                "CREATE INDEX IF NOT EXISTS \"main\".\"idx_calories\"\n" +
                        "ON \"calories\" (\n" +
                        "  \"timestamp\" DESC,\n" +
                        "  \"type\" ASC\n" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
