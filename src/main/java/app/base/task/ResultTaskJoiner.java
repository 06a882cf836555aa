package app.base.task;

/**
 * Chains a first task into a launch: when "first" succeeds while "outer" is still pending, the
 * launcher starts the next step with first's result; a failed or cancelled first ends "outer"
 * the same way.
 */
public class ResultTaskJoiner<A, B, C> implements Task.CompletionListener<A> {

    public interface Launcher<A, C> {
        void launch(A result, Task<C> next);
    }

    public final Task<A> first;
    public final Task<B> outer;
    public final Launcher<A, C> launcher;
    public final Task<C> next;

    public ResultTaskJoiner(Task<A> first, Task<B> outer, Launcher<A, C> launcher, Task<C> next) {
        this.first = first;
        this.outer = outer;
        this.launcher = launcher;
        this.next = next;
    }

    @Override
    public void onComplete(Task<A> t) {
        if (first.isSuccessful()) {
            // If outer has already ended, for example by cancellation meanwhile, the next step is
            // not launched.
            if (!outer.completed) {
                launcher.launch(first.result, next);
            }
        } else if (first.isCancelled()) {
            // If outer already ended, this does nothing, because a Task ignores a second finish.
            outer.cancel();
        } else {
            // Any other ending is a failure, and first's error is passed on unchanged.
            outer.postError(first.error);
        }
    }
}
