/*
 * When the restore task succeeds, this hands off to the dialog's navigateToMainAndFinish. The
 * purchase list carried by the task is not read.
 */
package app.subscribe;

import app.base.task.Task;
import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.activity.subscribe.SubscribeStartDialog;

import java.util.List;

/**
 * 订阅对话框回调。
 */
public class SubscribeStartRestoreCallback implements Task.CompletionListener<List<Purchase>> {

    public final SubscribeStartDialog dialog;

    public SubscribeStartRestoreCallback(SubscribeStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Task<List<Purchase>> task) {
        dialog.navigateToMainAndFinish();
    }

}
