/*
 * Presents an existing Purchase as a Purchase of its own. The order id, package name, state,
 * token, JSON, signature, equality, hash and string form all forward to the wrapped instance, and
 * auto-renewal can be overridden. The superclass is built from an empty JSON object and an empty
 * signature, so any accessor not overridden here reads that empty data.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

public class PurchaseWrapper extends Purchase {
    public Purchase basePurchase;
    public Boolean autoRenewOverride;
    public PurchaseWrapper(Purchase basePurchase, Boolean autoRenewOverride) throws JSONException {
        super("{}", "");
        this.basePurchase = basePurchase;
        this.autoRenewOverride = null;
    }

    @Override
    public String getOrderId() {
        return basePurchase.getOrderId();
    }

    @Override
    public String getPackageName() {
        return basePurchase.getPackageName();
    }

    @Override
    public int getPurchaseState() {
        return basePurchase.getPurchaseState();
    }

    @Override
    public String getPurchaseToken() {
        return basePurchase.getPurchaseToken();
    }

    @Override
    public String getOriginalJson() {
        return basePurchase.getOriginalJson();
    }

    @Override
    public boolean equals(Object o) {
        return basePurchase.equals(o);
    }

    @Override
    public String getSignature() {
        return basePurchase.getSignature();
    }

    @Override
    public boolean isAutoRenewing() {
        // A null override defers to the wrapped purchase; a non-null value replaces its answer.
        if (autoRenewOverride == null) {
            return basePurchase.isAutoRenewing();
        } else {
            return autoRenewOverride;
        }
    }

    @Override
    public int hashCode() {
        return basePurchase.hashCode();
    }

    @Override
    public String toString() {
        return basePurchase.toString();
    }
}
