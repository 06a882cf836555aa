/*
 * Holds a one-shot outcome. finish moves the task from pending to one final state under the lock,
 * stores result and error, and takes the waiting registrations. Those are dispatched outside the
 * lock, and each is posted to the main thread only when its kind is ANY or equals the final state.
 * A listener added after the end is dispatched at once against the final state. Only the first of
 * setResult, postError or cancel takes effect, and later calls change nothing. ResultTaskForwarder
 * passes one task's ending on to another.
 */
package app.base.task;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that arrives later: pending, then succeeded (result), failed (error) or cancelled.
 * Listeners are always posted to the main thread, also when added after the task has ended.
 */
public class Task<T> {

    /**
     * The state codes double as listener kinds, so a listener added with addOnSuccessListener
     * matches when the state becomes SUCCEEDED.
     */
    private static final int PENDING = 0;
    private static final int SUCCEEDED = 1;
    private static final int FAILED = 2;
    private static final int CANCELLED = 3;
    // Listener kind that hears every ending.
    private static final int ANY = -1;

    /**
     * result, error and completed are written inside finish under the lock; read them once the
     * task has ended, for example in a listener.
     */
    public T result;
    public Throwable error;
    public boolean completed;
    private int state = PENDING;
    private final List<Registration<T>> registrations = new ArrayList<>();

    /**
     * setResult(null) still counts as success, with result null.
     */
    public void setResult(T value) {
        finish(SUCCEEDED, value, null);
    }

    public void postError(Throwable throwable) {
        finish(FAILED, null, throwable);
    }

    /**
     * True only if the task was still pending; cancelling a task that has already ended leaves its
     * outcome as it was.
     */
    public boolean cancel() {
        return finish(CANCELLED, null, null);
    }

    public synchronized boolean isSuccessful() {
        return state == SUCCEEDED;
    }

    public synchronized boolean isCancelled() {
        return state == CANCELLED;
    }

    public Task<T> addOnSuccessListener(CompletionListener<T> listener) {
        return addListener(SUCCEEDED, listener);
    }

    public Task<T> addOnFailureListener(CompletionListener<T> listener) {
        return addListener(FAILED, listener);
    }

    public Task<T> addOnCompleteListener(CompletionListener<T> listener) {
        return addListener(ANY, listener);
    }

    public Task<T> addCancelListener(CompletionListener<T> listener) {
        return addListener(CANCELLED, listener);
    }

    /**
     * The pending check and the add share the lock with finish, so a listener either lands in the
     * list finish copies or sees the final state here, never both and never neither.
     */
    private Task<T> addListener(int kind, CompletionListener<T> listener) {
        synchronized (this) {
            if (state == PENDING) {
                registrations.add(new Registration<>(kind, listener));
                return this;
            }
        }
        dispatch(kind, listener);
        return this;
    }

    /**
     * Returns false when the task has already ended, so postError after setResult keeps the
     * success. Copying and clearing the list lets the loop dispatch without holding the lock.
     */
    private boolean finish(int newState, T value, Throwable throwable) {
        List<Registration<T>> toRun;
        synchronized (this) {
            if (state != PENDING) {
                return false;
            }
            state = newState;
            result = value;
            error = throwable;
            completed = true;
            toRun = new ArrayList<>(registrations);
            registrations.clear();
        }
        for (Registration<T> registration : toRun) {
            dispatch(registration.kind, registration.listener);
        }
        return true;
    }

    // Called only once the state is final, so reading it unlocked is safe here (and in the
    // listeners, which run after the post).
    private void dispatch(int kind, final CompletionListener<T> listener) {
        // Example: a FAILED listener on a task that succeeded is dropped, while an ANY listener is
        // posted.
        if (kind == ANY || kind == state) {
            MainThreadScheduler.getInstance().post(() -> listener.onComplete(this));
        }
    }

    private static class Registration<T> {
        final int kind;
        final CompletionListener<T> listener;

        Registration(int kind, CompletionListener<T> listener) {
            this.kind = kind;
            this.listener = listener;
        }
    }

    public interface CompletionListener<T> {
        /**
         * An implementation that overrides only onSuccess is reached through this default for
         * every ending its registration matches, so as a complete listener it also runs on failure
         * or cancel.
         */
        default void onComplete(Task<T> t) {
            onSuccess(t);
        }

        default void onSuccess(Task<T> t) {
        }
    }

    public interface ResultTaskMapper<A, B> {
        B map(A a);
    }

    /**
     * Ends "to" the way "from" ended, mapping a successful result.
     */
    public static class ResultTaskForwarder<A, B> implements CompletionListener<A> {

        public final Task<A> from;
        public final Task<B> to;
        public final ResultTaskMapper<A, B> mapper;

        public ResultTaskForwarder(Task<A> from, Task<B> to, ResultTaskMapper<A, B> mapper) {
            this.from = from;
            this.to = to;
            this.mapper = mapper;
        }

        @Override
        public void onComplete(Task<A> t) {
            // Pending cannot occur here, because the forwarder runs as a listener after "from" has
            // ended.
            if (from.state == SUCCEEDED) {
                to.setResult(mapper.map(from.result));
            } else if (from.state == FAILED) {
                to.postError(from.error);
            } else if (from.state == CANCELLED) {
                to.cancel();
            }
        }
    }
}
