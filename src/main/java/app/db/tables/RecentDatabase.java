/*
 * Declares the recent table in the shared database file: an item id, an integer timestamp and a
 * type, with no primary key, so one item can appear many times. ActivityDatabase.queryRecords
 * joins it to foods by id, filters by type and sorts by timestamp, which the descending timestamp
 * index serves.
 */
package app.db.tables;

import android.database.sqlite.SQLiteDatabase;

import app.base.database.DatabaseHelper;

import common.io.IoUtils;

public class RecentDatabase extends DatabaseHelper {

    public static RecentDatabase instance;

    @Override
    public String getTableName() {
        return "recent";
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
                "CREATE TABLE IF NOT EXISTS \"recent\" (\n" +
                "  \"id\" INTEGER,\n" +
                "  \"timestamp\" INTEGER,\n" +
                "  \"type\" INTEGER\n" +
                ");"
        );
        database.execSQL(
                "CREATE INDEX IF NOT EXISTS \"idx_recent_timestamp\"\n" +
                "ON \"recent\" (\n" +
                "  \"timestamp\" DESC\n" +
                ");"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
