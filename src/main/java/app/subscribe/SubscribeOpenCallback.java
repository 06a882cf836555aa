/*
 * When the task succeeds, this finishes the activity on top of ActivityStack and then starts the
 * main activity. The dialog passed to the constructor is not stored.
 */
package app.subscribe;

import app.base.activity.ActivityStack;
import app.base.task.Task;
import com.renbera.speakerbooster.activity.subscribe.SubscribeOpenDialog;

public class SubscribeOpenCallback implements Task.CompletionListener<Void> {

    public SubscribeOpenCallback(SubscribeOpenDialog dialog) {
    }

    @Override
    public void onSuccess(Task<Void> task) {
        ActivityStack.getInstance().getTopActivity().finish();
        ActivityStack.getInstance().startActivity(".activity.main.Main", null, -1);
    }

}
