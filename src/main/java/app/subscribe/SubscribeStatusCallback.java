/*
 * Completion listener for a Boolean status task. When the result is true, it calls
 * SubscribeActivity.navigateNext with the stored activity; when it is false, it does nothing.
 */
package app.subscribe;

import app.base.task.Task;
import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;

public class SubscribeStatusCallback implements Task.CompletionListener<Boolean> {

    public final SubscribeActivity activity;

    public SubscribeStatusCallback(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Task<Boolean> task) {
        if ( task.result ) {
            SubscribeActivity.navigateNext(activity);
        }
    }

}
