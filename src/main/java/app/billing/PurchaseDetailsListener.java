package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.base.task.Task;

/**
 * Logs a purchase with the price of its SKU once the details are known.
 */
public class PurchaseDetailsListener implements Task.CompletionListener<SkuDetails> {

    public final Purchase purchase;

    public PurchaseDetailsListener(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(Task<SkuDetails> task) {
        Log.d("Billing", "purchased " + purchase.getOrderId() + " at " + task.result.getPrice());
    }
}
