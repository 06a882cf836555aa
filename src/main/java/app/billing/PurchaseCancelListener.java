package app.billing;

import app.base.task.Task;

/**
 * A cancelled purchase task drops the purchase the store would otherwise complete.
 */
public class PurchaseCancelListener implements Task.CompletionListener {

    public final BillingDelegate delegate;

    public PurchaseCancelListener(BillingDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onComplete(Task task) {
        // With the field cleared, onPurchasesUpdated drops a late store result instead of
        // completing a task.
        delegate.purchaseTask = null;
    }
}
