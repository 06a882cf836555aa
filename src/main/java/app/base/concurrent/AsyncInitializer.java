package app.base.concurrent;

import app.base.task.MainThreadScheduler;

/**
 * Runs doInBackground on a new thread, then hands its result to onPostExecute on the main
 * thread.
 */
public abstract class AsyncInitializer {

    public abstract Object doInBackground(Object in);

    public abstract void onPostExecute(Object result);

    public void execute(final Object in) {
        // Each call starts a fresh thread; if doInBackground throws, that thread ends and
        // onPostExecute never runs.
        new Thread(() -> {
            final Object result = doInBackground(in);
            MainThreadScheduler.getInstance().post(() -> onPostExecute(result));
        }).start();
    }
}
