/*
 * Handles the end of a purchase flow. On success it posts the first purchase through the manager,
 * queries SKU details for that purchase's first SKU with a PurchaseDetailsListener attached, and
 * marks the subscription in SubscriptionManager; a failed task is ignored.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.app.AppApplication;

import java.util.List;

import app.base.task.Task;

public class PurchaseResultCallback implements Task.CompletionListener<List<Purchase>> {
    public final BillingManager manager;
    public PurchaseResultCallback(BillingManager manager){
        this.manager = manager;
    }
    @Override
    public void onComplete(Task<List<Purchase>> t) {
        if (t.isSuccessful()) {
            manager.grantPurchase(t.result.get(0));
            if (t.isSuccessful() && t.result.size() != 0) {
                Purchase purchase = t.result.get(0);
                BillingDelegate.instance.querySkuDetails(purchase.getSkus().get(0)).addOnSuccessListener(new PurchaseDetailsListener(purchase));
            }
            SubscriptionManager.getInstance(AppApplication.context.getApplicationContext()).markSubscribed();
        }
    }
}
