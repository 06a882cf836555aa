package app.billing;

import com.renbera.speakerbooster.foundation.widget.ProgressDialog;

import app.base.task.Task;

/**
 * Closes the progress dialog once the SKU query has ended, however it ended.
 */
public class DialogDismissListener implements Task.CompletionListener {

    public final BillingDelegate delegate;
    public final ProgressDialog dialog;

    public DialogDismissListener(BillingDelegate delegate, ProgressDialog dialog) {
        this.delegate = delegate;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Task task) {
        // Registered with addOnCompleteListener, this runs for success, failure and cancellation
        // alike.
        dialog.dismissDialog();
    }
}
