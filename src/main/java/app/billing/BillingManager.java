/*
 * Wraps subscription state around the billing delegate. The singleton initialises the delegate and
 * caches the advertising id. checkSubscription answers from the stored status or from a purchase
 * query, and launchPurchaseFlow chains a SKU details query, the billing flow and a result callback
 * into one task. Found purchases are posted on the default EventBus through grantPurchase, and the
 * persisted "subscription-status" preference is shared with SubscriptionManager. Every other
 * method reads BillingDelegate.instance, and getInstance is where BillingDelegate.init is called.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renbera.speakerbooster.activity.LaunchActivity;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.widget.ProgressDialog;

import app.base.activity.ActivityStack;
import app.base.task.ResultTaskJoiner;
import app.base.task.Task;
import app.base.task.Task.ResultTaskForwarder;
import app.base.task.Task.ResultTaskMapper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BillingManager {
    /**
     * Product id queried on every getInstance call; launchPurchaseFlow passes the same literal
     * rather than reading this field.
     */
    public static String subscriptionSku = "soundmaximizer199.99";
    /**
     * Lazily created singleton, assigned only inside the synchronized block of getInstance.
     */
    public static BillingManager instance;
    /**
     * Captured once when the singleton is created; it stays null when the lookup throws, and is
     * then left out of the JSON and the "A:" token.
     */
    public String advertisingId;
    /**
     * Written only by the second purchase listener in checkSubscription: true for an entry with a
     * non-empty purchase list, false for other entries.
     */
    public boolean subscribed = false;

    /**
     * Publishes the purchase on the default EventBus; what granting means is left to its
     * subscribers.
     */
    public void grantPurchase(Purchase purchase) {
        EventBus.getDefault().post(purchase);
    }

    /**
     * The class lock and second null check make concurrent first calls build the singleton once.
     * Delegate init and the advertising id lookup each have their own try, so a failure in one
     * doesn't skip the other. On the main thread the advertising id call throws, which the catch
     * turns into a null id.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();

                    try {
                        BillingDelegate.init(AppApplication.context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        instance.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(AppApplication.context).getId();
                    } catch (Exception e) {
                        // the advertising id is optional
                    }
                }
            }
        }
        // Runs on every call, not just the first, so each getInstance issues a fresh SKU details
        // query.
        BillingDelegate.instance.querySkuDetails(subscriptionSku);
        return instance;
    }

    /**
     * Returns a task that resolves to whether the user is subscribed. A stored status of zero or
     * more answers at once, true only for 1. Because the preference defaults to 0, the purchase
     * query runs only when a negative status is stored. That query gets three listeners: two
     * process the purchases and update state, and the third maps the result into the returned
     * task.
     */
    public Task<Boolean> checkSubscription() {
        Task<Boolean> task = new Task<>();
        int status = SubscriptionManager.getSubscriptionStatus();
        if (status >= 0) {
            task.setResult(status == 1);
            return task;
        }
        Task<Map<String, List<Purchase>>> purchaseInfo = BillingDelegate.instance.queryPurchases(false);
        purchaseInfo.addOnCompleteListener(new Task.CompletionListener<Map<String, List<Purchase>>>() {
            @Override
            public void onComplete(Task<Map<String, List<Purchase>>> t) {
                if (t.isSuccessful()) {
                    boolean granted = false;

                    // Each entry's purchases go to handlePurchases with the ad info JSON; only the
                    // first non-empty list is passed to grantPurchase.
                    for (Map.Entry<String, List<Purchase>> entry : t.result.entrySet()) {
                        BillingDelegate.instance.handlePurchases(entry.getValue(), buildAdInfoJson());
                        if (!entry.getValue().isEmpty() && !granted) {
                            granted = true;
                            grantPurchase(entry.getValue().get(0));
                        }
                    }
                }
            }
        });
        purchaseInfo.addOnCompleteListener(new Task.CompletionListener<Map<String, List<Purchase>>>() {
            @Override
            public void onComplete(Task<Map<String, List<Purchase>>> t) {
                if (t.isSuccessful()) {
                    boolean granted = false;

                    // Besides granting, this pass records the outcome. The first non-empty list
                    // marks the user subscribed, and every other entry takes the else branch.
                    for (Map.Entry<String, List<Purchase>> entry : t.result.entrySet()) {
                        BillingDelegate.instance.handlePurchases(entry.getValue(), buildAdInfoJson());
                        if (!entry.getValue().isEmpty() && !granted) {
                            granted = true;
                            grantPurchase(entry.getValue().get(0));
                            subscribed = true;
                            Log.d("mIsSubscribed====>", subscribed + "");
                            SubscriptionManager.getInstance(AppApplication.context.getApplicationContext()).markSubscribed();
                        } else {
                            SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(AppApplication.context.getApplicationContext());
                            // Only a stored status of 1 leads to the reminder. The dialog is shown
                            // when it is not already added, visible or dismissed and the launch
                            // screen is not on top. The status then becomes 6, the value
                            // markSubscribed checks for.
                            if (SubscriptionManager.getSubscriptionStatus() == 1) {
                                Fragment reminderDialog = subscriptionManager.reminderDialog;
                                if (reminderDialog != null
                                        && !reminderDialog.isAdded()
                                        && !subscriptionManager.reminderDialog.isVisible()
                                        && !subscriptionManager.reminderDialog.dismissed
                                        && !(ActivityStack.getInstance().getTopActivity() instanceof LaunchActivity)) {
                                    subscriptionManager.reminderDialog.showDialog();
                                }
                                PreferenceManager.getDefaultSharedPreferences(SubscriptionManager.context).edit().putInt("subscription-status", 6).apply();
                            }
                            subscribed = false;
                            Log.d("mIsSubscribed====>", subscribed + "");
                        }
                    }
                }
            }
        });
        // Maps the purchase map to true when any entry holds at least one purchase; a null map or
        // all-empty lists give false.
        ResultTaskMapper<Map<String, List<Purchase>>, Boolean> mapper = new ResultTaskMapper<Map<String, List<Purchase>>, Boolean>() {
            @Override
            public Boolean map(Map<String, List<Purchase>> result) {
                if (result == null) {
                    return false;
                }
                for (Map.Entry<String, List<Purchase>> entry : result.entrySet()) {
                    if (!entry.getValue().isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
        };
        // Forwards the query outcome into the returned task through the mapper.
        purchaseInfo.addOnCompleteListener(new ResultTaskForwarder<Map<String, List<Purchase>>, Boolean>(purchaseInfo, task, mapper));
        return task;
    }

    /**
     * Builds the extra JSON handed to the delegate. The channel falls back to the literal "NULL".
     * A null advertising id makes JSONObject.put drop the "aaid" key, giving {"adChannel":"NULL"}.
     * Any JSON error yields "{}".
     */
    public final String buildAdInfoJson() {
        String adChannel = PreferenceManager.getDefaultSharedPreferences(AppApplication.context).getString("adChannel", "NULL");
        try {
            JSONObject adInfoJson = new JSONObject();
            adInfoJson.put("adChannel", adChannel);
            adInfoJson.put("aaid", advertisingId);
            return adInfoJson.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Scans the delegate's cached purchase map without querying; the result is true at the first
     * non-empty list and false for an empty map.
     */
    public boolean hasActivePurchases() {
        boolean hasActivePurchase = false;
        for (Map.Entry<String, List<Purchase>> entry : BillingDelegate.instance.purchaseMap.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                hasActivePurchase = true;
                break;
            }
        }
        return hasActivePurchase;
    }

    /**
     * Starts a purchase and returns the task that completes with its purchases. A progress dialog
     * shows while the SKU details query runs. When that query completes, both the dialog listener
     * and the joiner fire, and the joiner drives the launcher into launchTask. launchTask's result
     * is mapped into the returned task, whose completion goes to PurchaseResultCallback.
     */
    public Task<List<Purchase>> launchPurchaseFlow(Activity activity) {
        BillingDelegate delegate = BillingDelegate.instance;
        String adInfoJson = buildAdInfoJson();
        String aaid = null;
        // The advertising id becomes "A:" plus unpadded Base64 of its bytes. A 36-character id
        // with four dashes leaves 32 hex digits, which give 16 bytes and 22 Base64 characters. A
        // null or empty id leaves aaid null.
        if (!TextUtils.isEmpty(advertisingId)) {
            aaid = "A:" + Base64.encodeToString(bytesFromHex(advertisingId.replace("-", "")), Base64.NO_PADDING | Base64.NO_WRAP);
        }
        String adChannel = PreferenceManager.getDefaultSharedPreferences(AppApplication.context).getString("adChannel", "NULL");
        // The channel is tagged "C:" and Base64 encoded from its default-charset bytes, so "NULL"
        // (4 bytes) becomes 6 characters after the prefix.
        adChannel = "C:" + Base64.encodeToString(adChannel.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        Task<List<Purchase>> task = new Task<>();
        ProgressDialog dialog = new ProgressDialog();
        Task skuTask = delegate.querySkuDetails("soundmaximizer199.99");
        // The cancel listener is set before showDialog, so a cancel from the dialog is wired to
        // the SKU query from the moment it appears.
        dialog.cancelListener = new SkuQueryCancelListener(delegate, skuTask);
        dialog.showDialog();
        skuTask.addOnCompleteListener(new DialogDismissListener(delegate, dialog));
        task.addCancelListener(new PurchaseCancelListener(delegate));
        BillingFlowLauncher launcher = new BillingFlowLauncher(delegate, activity, adInfoJson, aaid, adChannel);
        Task launchTask = new Task<>();
        skuTask.addOnCompleteListener(new ResultTaskJoiner(skuTask, task, launcher, launchTask));
        PurchaseResultMapper resultMapper = new PurchaseResultMapper(delegate);
        launchTask.addOnCompleteListener(new ResultTaskForwarder(launchTask, task, resultMapper));
        task.addOnCompleteListener(new PurchaseResultCallback(this));
        return task;
    }

    // Decodes a hex string; an odd length is padded with a trailing '0'.
    private static byte[] bytesFromHex(String hex) {
        // Null and empty input both give an empty array.
        int length = hex == null ? 0 : hex.length();
        if (length == 0) {
            return new byte[0];
        }
        // For example, "abc" becomes "abc0" and yields two bytes.
        if (length % 2 != 0) {
            hex = hex + "0";
            length++;
        }
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            char high = hex.charAt(i);
            char low = hex.charAt(i + 1);
            int[] digitValues = HexTables.hexDigitValues;
            // Each byte joins the high digit's table value shifted four bits with the low digit's
            // value; a character code beyond the table's length throws
            // ArrayIndexOutOfBoundsException.
            bytes[i >> 1] = (byte) (digitValues[high] << 4 | digitValues[low]);
        }
        return bytes;
    }

}
