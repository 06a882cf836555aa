package app.base.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through one main-looper Handler.
 */
public class MainThreadScheduler {

    /**
     * Created lazily under the class lock in getInstance.
     */
    public static MainThreadScheduler instance;
    /**
     * Bound to the main looper, whichever thread creates the scheduler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainThreadScheduler getInstance() {
        if (instance == null) {
            instance = new MainThreadScheduler();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    // Runs at once when already on the main thread, otherwise posts.
    public void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void remove(Runnable runnable) {
        // Removes only posts of this same Runnable instance that have not run yet.
        handler.removeCallbacks(runnable);
    }
}
