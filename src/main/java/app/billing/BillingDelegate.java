/*
 * Wraps a Play Billing client and serves as its listener for connection state and purchase
 * updates. Each query turns the store callback into a Task: an OK answer completes it, any other
 * response code fails it with BillingResultException. purchaseTask is the single slot through
 * which a running purchase flow gets its outcome. skuDetailsMap and purchaseMap cache the latest
 * answers for readers elsewhere.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.renbera.speakerbooster.pay.BillingResultException;

import app.base.task.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps the Play Billing client: each request answers through a Task, the purchases seen are kept
 * in purchaseMap by SKU type, and queried SKU details are kept for PriceUtils.
 */
public class BillingDelegate implements PurchasesUpdatedListener, BillingClientStateListener {

    public static BillingDelegate instance;

    public BillingClient billingClient;
    public String publicKey;
    /**
     * Keyed by SKU type; the shown code writes only the SUBS key.
     */
    public final Map<String, List<Purchase>> purchaseMap = new HashMap<>();
    /**
     * Concurrent, since billing callbacks write it while PriceUtils reads it.
     */
    public final Map<String, SkuDetails> skuDetailsMap = new ConcurrentHashMap<>();
    /**
     * Set by BillingFlowLauncher.launch and cleared on the next purchase update or by
     * PurchaseCancelListener; null means no flow is waiting.
     */
    public Task<List<Purchase>> purchaseTask;

    public static void init(Context context, String key) {
        BillingDelegate delegate = new BillingDelegate();
        delegate.publicKey = key;
        // The delegate receives every purchase update through onPurchasesUpdated.
        delegate.billingClient = BillingClient.newBuilder(context).setListener(delegate).enablePendingPurchases().build();
        // Assigned before startConnection, so the setup callback and other code find the instance.
        instance = delegate;
        delegate.billingClient.startConnection(delegate);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Log.d("Billing", "setup finished: " + result.getResponseCode() + " " + result.getDebugMessage());
        // A returning subscriber's purchases are known before the launch screen routes.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("Billing", "service disconnected");
    }

    public Task<SkuDetails> querySkuDetails(final String sku) {
        final Task<SkuDetails> task = new Task<>();
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                // An OK answer with an empty list also fails the task, so a SKU the store does not
                // know never succeeds with null.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    // Cached before the task completes, so its listeners, posted to the main
                    // thread, can already read the price through PriceUtils.
                    skuDetailsMap.put(sku, list.get(0));
                    task.setResult(list.get(0));
                } else {
                    task.postError(new BillingResultException(result.getResponseCode(), result.getDebugMessage()));
                }
            }
        });
        return task;
    }

    // Asks the store for the subscriptions; cached is kept for its caller, which passes false.
    public Task<Map<String, List<Purchase>>> queryPurchases(boolean cached) {
        final Task<Map<String, List<Purchase>>> task = new Task<>();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Replaces the earlier SUBS list; the task gets a copy of the map, which later
                    // writes to purchaseMap do not change.
                    purchaseMap.put(BillingClient.SkuType.SUBS, purchases);
                    task.setResult(new HashMap<>(purchaseMap));
                } else {
                    task.postError(new BillingResultException(result.getResponseCode(), result.getDebugMessage()));
                }
            }
        });
        return task;
    }

    // Acknowledges each bought purchase that is not yet acknowledged, or the store refunds it.
    public void handlePurchases(List<Purchase> purchases, String adInfoJson) {
        for (Purchase purchase : purchases) {
            // Purchases still pending payment are skipped, as are those already acknowledged; the
            // store's answer is only logged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                Log.d("Billing", "acknowledging " + purchase.getOrderId() + " " + adInfoJson);
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                        Log.d("Billing", "acknowledged: " + result.getResponseCode());
                    }
                });
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Read and cleared before completing, so a second update for the same flow finds null and
        // returns; updates with no waiting flow are dropped.
        Task<List<Purchase>> task = purchaseTask;
        purchaseTask = null;
        if (task == null) {
            return;
        }
        int code = result.getResponseCode();
        // OK with a null list falls to the error branch.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            task.setResult(purchases);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            task.cancel();
        } else {
            task.postError(new BillingResultException(code, result.getDebugMessage()));
        }
    }
}
