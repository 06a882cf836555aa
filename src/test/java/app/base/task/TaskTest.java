/*
 * Tests the Task result holder and the task queue. A task settles once, by result, error or
 * cancel, and its listeners run later on the main thread even when it settled on a worker;
 * listeners added after it settled still fire. The queue runs its entries one at a time on a
 * background thread, in the order they were added.
 */
package app.base.task;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.renbera.speakerbooster.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import app.base.database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class TaskTest extends AppTestSupport {

    /**
     * Synchronized because the queue's worker thread and the main thread both append to it.
     */
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    // Logs the name, marked "*" when run off the main thread.
    void heard(String name) {
        log.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "" : "*"));
    }

    Task.CompletionListener<Object> listener(final String name) {
        return new Task.CompletionListener<Object>() {
            public void onComplete(Task<Object> t) { heard(name); }
        };
    }

    @Test
    public void listenersRunOnceOnTheMainThreadForTheWayTheTaskEnded() throws Exception {
        final Task<Object> ok = new Task<>(), failed = new Task<>(), cancelled = new Task<>();
        for (Task<Object> task : Arrays.asList(ok, failed, cancelled)) {
            task.addOnSuccessListener(listener("success")).addOnFailureListener(listener("failure"))
                    .addCancelListener(listener("cancel")).addOnCompleteListener(listener("complete"));
        }
        // All three tasks settle on a worker thread, so the test can check that listeners are
        // posted to the main looper rather than called in place.
        Thread worker = new Thread(() -> { ok.setResult("r"); failed.postError(new Exception()); cancelled.cancel(); });
        worker.start();
        worker.join();
        // Nothing is heard yet, because the callbacks wait for the main looper to run.
        assertTrue(log.isEmpty());
        advance(0);
        assertEquals("[success, complete, failure, complete, cancel, complete]", log.toString());

        // A settled task ignores a later cancel, error or result, so nothing is heard twice and ok
        // keeps "r".
        assertFalse(ok.cancel() || cancelled.cancel());
        ok.postError(new Exception());
        failed.setResult("x");
        // Listeners added after the task settled still fire, but only the one for the way it
        // ended.
        ok.addOnSuccessListener(listener("late")).addOnFailureListener(listener("wrong"));
        advance(0);
        assertEquals("[success, complete, failure, complete, cancel, complete, late]", log.toString());
        assertTrue("r".equals(ok.result) && cancelled.isCancelled());
    }

    @Test
    public void queueRunsItsTasksInOrderOneAtATimeOffTheMainThread() throws Exception {
        TaskQueue queue = new TaskQueue(null);
        Task<Object> last = null;
        for (int i = 0; i < 3; i++) {
            final String n = "" + i;
            DatabaseHelper.DBQueueTask task = new DatabaseHelper.DBQueueTask() {
                public Object execute(SQLiteDatabase database) {
                    heard("start" + n);
                    try { Thread.sleep(30); } catch (InterruptedException ignored) { }
                    heard("end" + n);
                    return n;
                }
            };
            task.taskId = n;
            last = task.result = new Task<>();
            // Added under the queue's monitor because an earlier task may already be running on
            // the worker thread.
            synchronized (queue) {
                queue.pendingQueue.addLast(queue.new QueueEntry(task, null));
            }
            // runNext is called after each add, yet the log shows task 1 waiting for task 0 to
            // end, so a call made while a task runs does not start a second one.
            queue.runNext();
        }
        Task<Object> lastTask = last;
        settleUntil(() -> lastTask.completed);
        assertEquals("[start0*, end0*, start1*, end1*, start2*, end2*]", log.toString());
        assertEquals("2", last.result);
    }
}
