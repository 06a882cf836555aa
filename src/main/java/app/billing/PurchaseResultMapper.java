/*
 * Used as a forwarder's mapper: it stores the purchases of a completed flow under the SUBS key of
 * purchaseMap, replacing any earlier list, and passes the same list on unchanged.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import app.base.task.Task;

import java.util.List;

/**
 * Keeps the purchases of a finished flow in purchaseMap, which hasActivePurchases reads.
 */
public class PurchaseResultMapper implements Task.ResultTaskMapper<List<Purchase>, List<Purchase>> {

    public final BillingDelegate delegate;

    public PurchaseResultMapper(BillingDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<Purchase> map(List<Purchase> purchases) {
        delegate.purchaseMap.put(BillingClient.SkuType.SUBS, purchases);
        return purchases;
    }
}
