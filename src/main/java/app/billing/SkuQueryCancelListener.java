package app.billing;

import android.content.DialogInterface;

import app.base.task.Task;

/**
 * Cancelling the progress dialog cancels the SKU query it waits on.
 */
public class SkuQueryCancelListener implements DialogInterface.OnCancelListener {

    public final BillingDelegate delegate;
    public final Task skuTask;

    public SkuQueryCancelListener(BillingDelegate delegate, Task skuTask) {
        this.delegate = delegate;
        this.skuTask = skuTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Does nothing once the query has ended; a store response after cancelling changes
        // nothing.
        skuTask.cancel();
    }
}
