/*
 * Serves as ResultTaskJoiner's launcher and runs once the SKU details arrive. It puts next into
 * the delegate's purchaseTask slot, hooks acknowledgement to its success, then opens the store
 * screen over activity. The account and profile ids go into the flow parameters. If the store
 * refuses to start the flow, next fails at once and the slot is cleared.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.renbera.speakerbooster.pay.BillingResultException;

import app.base.task.ResultTaskJoiner;
import app.base.task.Task;

import java.util.List;

/**
 * Opens the store's purchase screen for the queried SKU; the purchases listener of BillingDelegate
 * completes the task it leaves pending, and the purchases it brings are acknowledged.
 */
public class BillingFlowLauncher implements ResultTaskJoiner.Launcher<SkuDetails, List<Purchase>> {

    public final BillingDelegate delegate;
    public final Activity activity;
    public final String adInfoJson;
    public final String accountId;
    public final String profileId;

    public BillingFlowLauncher(BillingDelegate delegate, Activity activity, String adInfoJson, String accountId, String profileId) {
        this.delegate = delegate;
        this.activity = activity;
        this.adInfoJson = adInfoJson;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    @Override
    public void launch(SkuDetails skuDetails, Task<List<Purchase>> next) {
        // Set before launchBillingFlow, because the purchase update that completes next can only
        // arrive after the flow starts.
        delegate.purchaseTask = next;
        // A bought purchase is acknowledged, or the store refunds it.
        next.addOnSuccessListener(new Task.CompletionListener<List<Purchase>>() {
            @Override
            public void onComplete(Task<List<Purchase>> t) {
                delegate.handlePurchases(t.result, adInfoJson);
            }
        });
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build();
        BillingResult result = delegate.billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Cleared so that a later update is not taken as this flow's result.
            delegate.purchaseTask = null;
            next.postError(new BillingResultException(result.getResponseCode(), result.getDebugMessage()));
        }
    }
}
