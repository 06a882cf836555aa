package app.billing;

import com.android.billingclient.api.SkuDetails;

public class PriceUtils {

    public static PriceUtils instance = new PriceUtils();

    // The price of the subscription SKU as last queried; the callers fall back when none is known.
    public String getPrice() {
        SkuDetails details = BillingDelegate.instance.skuDetailsMap.get(BillingManager.subscriptionSku);
        if (details == null) {
            // Until querySkuDetails has succeeded for this SKU, this throws rather than returning
            // null.
            throw new IllegalStateException("No price known for " + BillingManager.subscriptionSku);
        }
        return details.getPrice();
    }
}
