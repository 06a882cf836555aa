package app.base.database;

import android.database.sqlite.SQLiteDatabase;

import app.base.task.Task;
import app.base.task.TaskQueue;

import common.io.IoUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * One table's view of a database file: initialize() opens (or creates) the file, runs the
 * table's onCreate and sets up the queue that runs its tasks.
 */
public abstract class DatabaseHelper {

    public SQLiteDatabase database;
    public TaskQueue taskQueue;

    public abstract String getPath();

    public abstract String getTableName();

    public abstract int getVersion();

    public abstract void onCreate(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    // Helpers that share a file each open their own connection; onCreate runs every time, so
    // its SQL must be IF NOT EXISTS.
    public void initialize() {
        String path = getPath();
        // The parent directory must exist before openDatabase can create the file.
        IoUtils.makeDirs(new File(path).getParent());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        // onCreate runs before database and taskQueue are set, so it must use its argument, not
        // the fields.
        onCreate(db);
        this.database = db;
        this.taskQueue = new TaskQueue(db);
    }

    /**
     * A unit of work for the queue; the value execute returns completes result, an exception
     * fails it.
     */
    public abstract static class DBQueueTask {
        public DatabaseHelper helper;
        public Task result;
        public String taskId;
        /**
         * taskId keys the queue's maps, so it must be unique among waiting and running tasks.
         */
        public WeakReference<TaskQueue> queueRef;

        public abstract Object execute(SQLiteDatabase database);
    }
}
