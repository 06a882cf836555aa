/*
 * Declares the activities table in the shared database file and loads recent or listed records
 * from it. queryRecords wraps a query in a DBQueueTask, registers it with the helper's task queue
 * under a fresh random id and returns a Task that later receives the list, or at once receives an
 * error when the database or queue is missing. Each row becomes a RecentRecord, and its calories
 * text is split into a numeric amount, a unit text, a unit name and a unit count.
 */
package app.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.base.database.DatabaseHelper;
import app.base.task.Task;
import app.base.task.TaskQueue;

import com.renbera.speakerbooster.db.RecentRecord;
import com.renbera.speakerbooster.db.RecordItem;

import common.io.IoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ActivityDatabase extends DatabaseHelper {

    public static ActivityDatabase instance;

    /**
     * The second null check inside the lock keeps two first callers from each building an
     * instance.
     */
    public static ActivityDatabase getInstance(){
        if (instance == null) {
            synchronized (FoodDatabase.class) {
                if (instance == null) {
                    instance = new ActivityDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPath() {
        // The other table helpers in this package return the same path, so all their tables share
        // one database file.
        return IoUtils.getBaseDir()+"db/soundmaximizer.db";
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS lets this run against a file whose other tables, or this one, already
        // exist.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS \"activities\" (\n" +
                        "  \"id\" INTEGER NOT NULL,\n" +
                        "  \"title\" TEXT,\n" +
                        "  \"desc\" TEXT,\n" +
                        "  \"calories\" TEXT,\n" +
                        "  \"img\" TEXT,\n" +
                        "  \"imgdetail\" TEXT,\n" +
                        "  \"isfree\" INTEGER,\n" +
                        "  PRIMARY KEY (\"id\")\n" +
                        ");"
        );
        database.execSQL(
                "CREATE INDEX IF NOT EXISTS \"idx_activities_title\"\n" +
                        "ON \"activities\" (\n" +
                        "  \"title\" ASC\n" +
                        ");"
        );
    }

    /**
     * Version 1 with an empty body: no migration steps run on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
    /**
     * Runs on the task queue; up to 300 rows are returned, and the list may be empty.
     */
    public Task<List<RecentRecord>> queryRecords(final int recordType, final RecentRecord record) {
        DBQueueTask dbQueueTask = new DBQueueTask() {
            @Override
            public Object execute(SQLiteDatabase database) {
                Cursor rawQuery;
                // The record argument is not consulted here: the lookup always runs without a timestamp bound
                if ((RecentRecord) null == null) {
                    if (recordType == 4) {
                        // Type 4 lists the first 300 activities by id and ignores the recent
                        // table; its seven columns map to indexes 0 to 6 read below.
                        rawQuery = database.rawQuery("select activities.id,activities.title,activities.`desc`,activities.calories,activities.img,activities.imgdetail,activities.isfree from activities  order by id limit ?", new String[]{String.valueOf(300)});
                    } else {
                        // Other types join recent to foods newest first; a recent id with no food
                        // row yields null food columns, which getString returns as null and getInt
                        // as 0.
                        rawQuery = database.rawQuery("select foods.id,foods.title,foods.`desc`,foods.calories,foods.img,recent.timestamp,recent.type from recent left join foods on recent.id=foods.id where recent.type=? ORDER BY recent.timestamp DESC limit ?", new String[]{String.valueOf(recordType), String.valueOf(300)});
                    }
                } else if (recordType == 4) {
                    Objects.requireNonNull((RecentRecord) null);
                    rawQuery = database.rawQuery("select activities.id,activities.title,activities.`desc`,activities.calories,activities.img,activities.imgdetail,activities.isfree,recent.timestamp,recent.type from recent left join activities on recent.id=activities.id where recent.type=? and recent.timestamp > ? ORDER BY recent.timestamp limit ?", new String[]{String.valueOf(recordType), String.valueOf(0L), String.valueOf(300)});
                } else {
                    Objects.requireNonNull((RecentRecord) null);
                    rawQuery = database.rawQuery("select foods.id,foods.title,foods.`desc`,foods.calories,foods.img,recent.timestamp,recent.type from recent left join foods on recent.id=foods.id where recent.type=? and recent.timestamp > ? ORDER BY recent.timestamp limit ?", new String[]{String.valueOf(recordType), String.valueOf(0L), String.valueOf(300)});
                }
                // Capacity matches the 300-row limit in the queries.
                ArrayList arrayList = new ArrayList(300);
                while (rawQuery.moveToNext()) {
                    RecordItem recentRecord = new RecentRecord();
                    recentRecord.id = rawQuery.getInt(0);
                    recentRecord.title = rawQuery.getString(1);
                    recentRecord.desc = rawQuery.getString(2);
                    recentRecord.calories = rawQuery.getString(3);
                    // Null or empty calories text gives a zero amount and empty unit texts.
                    if (TextUtils.isEmpty(recentRecord.calories)) {
                        recentRecord.unitText = "";
                        recentRecord.amount = 0.0f;
                        recentRecord.unitName = "";
                    } else {
                        // Splits on single spaces: the first token is the amount and the last the
                        // unit text. For "120 kcal/100g", amount is 120 and unitText is
                        // "kcal/100g"; a non-numeric first token leaves amount at 0.
                        String[] parts = recentRecord.calories.trim().split(" ");
                        String first = parts[0];
                        float f = 0.0f;
                        try {
                            f = Float.parseFloat(first);
                        } catch (Exception ignored) {
                        }
                        recentRecord.amount = f;
                        recentRecord.unitText = parts[parts.length - 1];
                        // All-space calories text trims to "", so unitText is empty and unitName
                        // and unitCount keep their defaults.
                        if (!TextUtils.isEmpty(recentRecord.unitText)) {
                            // Scan backwards up to a '/' (or the start), tracking the digits seen;
                            // the text after the last digit is the unit name, the digits its count
                            int index = recentRecord.unitText.length() - 1;
                            int firstDigit = -1;
                            int lastDigit = -1;
                            int end;
                            while (true) {
                                if (index >= 0) {
                                    char charAt = recentRecord.unitText.charAt(index);
                                    if (charAt >= '0' && charAt <= '9') {
                                        if (lastDigit < 0) {
                                            lastDigit = index;
                                            firstDigit = lastDigit;
                                        } else {
                                            firstDigit = index;
                                        }
                                    }
                                    if (charAt != '/') {
                                        index--;
                                        continue;
                                    }
                                    // Stopping at a '/' after digits puts the name after the last
                                    // digit. For "kcal/100g" the scan meets '0','0','1' (lastDigit
                                    // 7, firstDigit 5), then '/', so end is 7 and unitName is "g".
                                    // With no digits, as in "kcal/g", the name starts after the
                                    // slash.
                                    end = lastDigit != -1 ? lastDigit : index;
                                } else {
                                    // Reaching the start with no slash: for "kcal", end is -1, so
                                    // unitName is the whole "kcal"; for a bare "200", end is 2 and
                                    // unitName is "".
                                    end = lastDigit;
                                }
                                break;
                            }
                            int unitStart = end + 1;
                            recentRecord.unitName = recentRecord.unitText.substring(unitStart);
                            if (firstDigit == -1) {
                                // No digits seen means one unit, as in "kcal" or "kcal/g".
                                recentRecord.unitCount = 1;
                            } else {
                                // For "kcal/100g" this takes "100" (indexes 5 to 7), giving
                                // unitCount 100.
                                String substring = recentRecord.unitText.substring(firstDigit, unitStart);
                                int count = 0;
                                if (!TextUtils.isEmpty(substring)) {
                                    try {
                                        // Digit runs too long for an int throw
                                        // NumberFormatException and leave the count at 0.
                                        count = Integer.parseInt(substring);
                                    } catch (Exception ignored) {
                                    }
                                }
                                recentRecord.unitCount = count;
                            }
                        }
                    }
                    recentRecord.img = rawQuery.getString(4);
                    recentRecord.imgDetail = rawQuery.getString(5);
                    recentRecord.isFree = rawQuery.getInt(6);
                    arrayList.add(recentRecord);
                }
                rawQuery.close();
                return arrayList;
            }
        };
        // Created before queueing so that the same Task is returned whether the query is queued or
        // fails at once.
        Task<List<RecentRecord>> task = new Task<>();
        dbQueueTask.helper = this;
        dbQueueTask.result = task;
        // Both the open database and the task queue are required; otherwise the Task gets a
        // NullPointerException as its error.
        if (!(this.database == null || this.taskQueue == null)) {
            TaskQueue taskQueue = this.taskQueue;
            // Holding the queue's lock makes the checks and the two insertions below one step for
            // other threads using the same queue.
            synchronized (taskQueue) {
                // A fresh random id means the running and pending lookups find a match only on a
                // collision, so normally a new entry is appended.
                String randomUUID = UUID.randomUUID().toString();
                dbQueueTask.taskId = randomUUID;
                if (taskQueue.runningTasks.containsKey(randomUUID)) {
                    return task;
                }
                TaskQueue.QueueEntry newEntry;
                // Weak so that a queued task does not by itself keep the queue reachable.
                dbQueueTask.queueRef = new WeakReference<>(taskQueue);
                TaskQueue.QueueEntry existingEntry = taskQueue.pendingEntries.get(randomUUID);
                if (existingEntry != null) {
                    existingEntry.task = dbQueueTask;
                } else {
                    newEntry = taskQueue.new QueueEntry(dbQueueTask, null);
                    taskQueue.pendingEntries.put(randomUUID, newEntry);
                    // The map gives lookup by id and the deque keeps arrival order; both receive
                    // the same entry.
                    taskQueue.pendingQueue.addLast(newEntry);
                }
            }
            // Called after the lock is released.
            taskQueue.runNext();
            return task;

        }
        task.postError(new NullPointerException("Database is not open"));
        return task;
    }



    @Override
    public String getTableName() {
        return "activities";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
