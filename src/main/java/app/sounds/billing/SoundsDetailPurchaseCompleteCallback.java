/*
 * Completion listener for a task yielding billing Purchase objects. It stores the
 * SoundsDetailSubsDialog passed at construction in a final public field.
 */
package app.sounds.billing;

import app.base.task.Task;
import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.activity.sounds.SoundsDetailSubsDialog;

import java.util.List;

public class SoundsDetailPurchaseCompleteCallback implements Task.CompletionListener<List<Purchase>> {

    public final SoundsDetailSubsDialog dialog;

    public SoundsDetailPurchaseCompleteCallback(SoundsDetailSubsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Task<List<Purchase>> task) {
        // 始终抛出 NullPointerException
        throw null;
    }

}
