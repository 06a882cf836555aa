/*
 * After a successful purchase task, this starts the main activity through ActivityStack and then
 * finishes the activity that owns the subscribe start dialog.
 */
package app.subscribe;

import app.base.activity.ActivityStack;
import app.base.task.Task;
import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.activity.subscribe.SubscribeStartDialog;

import java.util.List;

/**
 * 订阅对话框回调。
 */
public class SubscribeStartPurchaseCallback implements Task.CompletionListener<List<Purchase>> {

    public final SubscribeStartDialog dialog;

    public SubscribeStartPurchaseCallback(SubscribeStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Task<List<Purchase>> task) {
        ActivityStack.getInstance().startActivity(".activity.main.Main", null, -1);
        // The activity is finished after the start call, so the main screen is requested before
        // the subscribe screen closes.
        dialog.activity.finish();
    }

}
