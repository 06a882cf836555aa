package app.base.task;

import android.database.sqlite.SQLiteDatabase;

import app.base.database.DatabaseHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a helper's database tasks one at a time, in order, on a background thread. Callers lock
 * the queue while they add entries, then call runNext().
 */
public class TaskQueue {

    /**
     * Holds at most one entry, because runNext starts nothing while it is non-empty.
     */
    public final HashMap<String, QueueEntry> runningTasks = new HashMap<>();
    public final HashMap<String, QueueEntry> pendingEntries = new HashMap<>();
    public final LinkedList<QueueEntry> pendingQueue = new LinkedList<>();
    public final SQLiteDatabase database;
    // Daemon, so an idle queue does not keep the process alive.
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "db-queue");
        thread.setDaemon(true);
        return thread;
    });

    public TaskQueue(SQLiteDatabase database) {
        this.database = database;
    }

    public void runNext() {
        final QueueEntry entry;
        synchronized (this) {
            // One task at a time; an empty queue makes this a no-op.
            if (!runningTasks.isEmpty() || pendingQueue.isEmpty()) {
                return;
            }
            entry = pendingQueue.removeFirst();
            pendingEntries.remove(entry.task.taskId);
            runningTasks.put(entry.task.taskId, entry);
        }
        executor.execute(() -> {
            DatabaseHelper.DBQueueTask task = entry.task;
            try {
                // A returned value or any throwable ends the task's result before the next entry
                // starts, so tasks finish in queue order.
                task.result.setResult(task.execute(database));
            } catch (Throwable throwable) {
                task.result.postError(throwable);
            }
            synchronized (TaskQueue.this) {
                // Removed before runNext, otherwise the running check would block the next entry
                // for good.
                runningTasks.remove(task.taskId);
            }
            // Chains to the next entry from the worker thread.
            runNext();
        });
    }

    public class QueueEntry {
        public DatabaseHelper.DBQueueTask task;

        // The second argument is not used; the only caller passes null.
        public QueueEntry(DatabaseHelper.DBQueueTask task, Object unused) {
            this.task = task;
        }
    }
}
