/*
 * Drives the billing manager against a fake store client that records what it is asked for and
 * lets each test answer queries itself. The tests cover the subscribe screen's purchase path
 * (price query, flow parameters built from the advertising id and ad channel, acknowledgement,
 * stored status and success dialog), a purchase cancelled through its dialog, the store or its
 * task, a subscription check that trusts a stored status before it asks the store, and the real
 * client when no store service exists.
 */
package app.billing;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.net.Uri;

import androidx.fragment.app.*;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.*;
import com.renbera.speakerbooster.*;
import com.renbera.speakerbooster.activity.guide.GuideActivity;
import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.pay.BillingResultException;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;

import app.base.task.Task;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest extends AppTestSupport {

    /**
     * A single acknowledged purchase of the subscription; tests replace true with false to get one
     * that still needs acknowledging.
     */
    static final String PURCHASE = "{\"orderId\":\"o1\",\"productId\":\"soundmaximizer199.99\",\"purchaseToken\":\"t\",\"acknowledged\":true}";
    /**
     * Response code 0 is OK, and every fake answer uses it.
     */
    static final BillingResult DONE = BillingResult.newBuilder().setResponseCode(0).build();
    Purchase posted;

    // A store that leaves each query for the test to answer and records the launched flow.
    static class Store extends BillingClient {
        /**
         * Each listener and parameter the manager hands over is kept, so a test can inspect it or
         * answer later.
         */
        SkuDetailsResponseListener sku; PurchasesResponseListener purchases; BillingFlowParams flow; String queried, acknowledged;
        public int getConnectionState() { return 2; }
        public BillingResult isFeatureSupported(String f) { return DONE; }
        public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { flow = p; return DONE; }
        public Purchase.PurchasesResult queryPurchases(String t) { return null; }
        public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { acknowledged = p.getPurchaseToken(); }
        public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {}
        public void endConnection() {}
        public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) {}
        public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) {}
        public void queryPurchasesAsync(String t, PurchasesResponseListener l) { purchases = l; }
        /**
         * Only the first SKU in the query is recorded.
         */
        public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { sku = l; queried = p.getSkusList().get(0); }
        public void startConnection(BillingClientStateListener l) {}
        public boolean isReady() { return true; }

        void answer() throws Exception {
            // Answers the pending price query with one subscription at $4.99, then runs the main
            // looper so the manager reacts.
            sku.onSkuDetailsResponse(DONE, Arrays.asList(new SkuDetails("{\"productId\":\"soundmaximizer199.99\",\"type\":\"subs\",\"price\":\"$4.99\"}")));
            advance(0);
        }
    }

    /**
     * Receives the purchase the manager posts on the EventBus while the test is registered.
     */
    @Subscribe
    public void onPurchase(Purchase purchase) {
        posted = purchase;
    }

    // SubscriptionManager reads the status through the context it was last given, which outlives a test.
    static SharedPreferences prefs() {
        SubscriptionManager.getInstance(AppApplication.context);
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.context);
    }

    static void status(int status) {
        // commit writes at once rather than in the background.
        prefs().edit().putInt("subscription-status", status).commit();
    }

    static Store openStore() throws Exception {
        waitForStartup();
        BillingManager.getInstance();
        // The delegate's client is swapped for the fake after the manager is built, so every later
        // call reaches the store above.
        return (Store) (BillingDelegate.instance.billingClient = new Store());
    }

    // The store's broadcast at the end of a purchase flow; returns the pending purchase it ended.
    static Task<List<Purchase>> storeAnswers(int code, String purchaseJson) {
        // A fresh pending task is installed first, so the broadcast has a purchase flow to end.
        Task<List<Purchase>> pending = BillingDelegate.instance.purchaseTask = new Task<>();
        // The real billing client listens for this action, so the test can feed it a purchase
        // result without a store.
        AppApplication.context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", code).putExtra("INAPP_PURCHASE_DATA", purchaseJson).putExtra("INAPP_DATA_SIGNATURE", "sig"));
        advance(0);
        return pending;
    }

    static int code(Task<?> task) {
        // A failed billing task carries a BillingResultException that holds the store's response
        // code.
        return ((BillingResultException) task.error).responseCode;
    }

    static Fragment progress(FragmentActivity activity) {
        // Null once the progress dialog has been dismissed and removed.
        return activity.getSupportFragmentManager().findFragmentByTag("ProgressDialog");
    }

    @Test
    public void subscribeButtonBuysTheSubscription() throws Exception {
        Store store = openStore();
        prefs().edit().putInt("subscription-status", 6).putString("adChannel", "fb").commit();
        BillingManager.instance.advertisingId = "AB-c";
        // The ad info is a JSON object holding the stored ad channel and the advertising id.
        assertEquals("{\"adChannel\":\"fb\",\"aaid\":\"AB-c\"}", BillingManager.instance.buildAdInfoJson());
        AppApplication app = AppApplication.instance;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.mainvoice_good)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // No price is known yet, so the screen shows its own.
        assertTrue(activity.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime.getText().toString().contains("$199.99"));

        // Tapping this view starts the purchase, with a progress dialog covering the wait for the
        // price query.
        activity.findViewById(R.id.tv_close_subs_page).performClick();
        assertTrue(progress(activity).isAdded());
        store.answer();
        assertNull(progress(activity));
        // The price from the store replaces the screen's default.
        assertEquals("$4.99", PriceUtils.instance.getPrice());
        // zzf() and zzg() are BillingFlowParams' account and profile ids; "ABc" is padded to bytes AB C0.
        assertEquals("A:q8A", store.flow.zzf());
        assertEquals("C:ZmI", store.flow.zzg());

        // Cleared, so the check below proves a fresh price query after the purchase.
        store.queried = null;
        EventBus.getDefault().register(this);
        // An unacknowledged purchase, so the manager has to acknowledge it by its token.
        BillingDelegate.instance.onPurchasesUpdated(DONE, Arrays.asList(new Purchase(PURCHASE.replace("true", "false"), "sig")));
        advance(0);
        EventBus.getDefault().unregister(this);
        // This one update posts the event, acknowledges, queries the SKU again, stores status 1
        // and shows the success dialog.
        assertEquals("o1", posted.getOrderId());
        assertEquals("t", store.acknowledged);
        assertEquals("soundmaximizer199.99", store.queried);
        assertEquals(1, prefs().getInt("subscription-status", 0));
        assertTrue(SubscriptionManager.instance.successDialog.isAdded());
        assertTrue(BillingManager.instance.hasActivePurchases());
    }

    @Test
    public void cancellingTheDialogOrTheTaskStopsThePurchase() throws Exception {
        Store store = openStore();
        BillingManager manager = BillingManager.instance;
        manager.advertisingId = null;
        // Without an advertising id only the channel is sent, as the text NULL when none is
        // stored.
        assertEquals("{\"adChannel\":\"NULL\"}", manager.buildAdInfoJson());
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);

        Task<List<Purchase>> task = manager.launchPurchaseFlow(activity);
        ((DialogFragment) progress(activity)).getDialog().cancel();
        advance(0);
        assertTrue(task.isCancelled());
        assertNull(progress(activity));
        assertNull(store.flow);

        task = manager.launchPurchaseFlow(activity);
        store.answer();
        // With no advertising id, the account id is left unset.
        assertNull(store.flow.zzf());
        assertEquals("C:TlVMTA", store.flow.zzg());
        // A user-cancelled response from the store also ends the task as cancelled.
        BillingDelegate.instance.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(USER_CANCELED).build(), null);
        advance(0);
        assertTrue(task.isCancelled());

        task = manager.launchPurchaseFlow(activity);
        store.answer();
        assertNotNull(BillingDelegate.instance.purchaseTask);
        // Cancelling the task itself drops the delegate's pending purchase task.
        task.cancel();
        advance(0);
        assertNull(BillingDelegate.instance.purchaseTask);
    }

    @Test
    public void checkSubscriptionReadsStatusThenPurchases() throws Exception {
        Store store = openStore();
        BillingManager manager = BillingManager.instance;
        status(1);
        // Statuses 1 and 0 are answered at once from preferences, without asking the store.
        assertTrue(manager.checkSubscription().result);
        status(0);
        assertFalse(manager.checkSubscription().result);

        status(-1);
        // Status -1 sends a purchases query, so the task stays open until the store answers.
        Task<Boolean> task = manager.checkSubscription();
        assertFalse(task.completed);
        store.purchases.onQueryPurchasesResponse(DONE, new ArrayList<Purchase>());
        advance(0);
        assertFalse(task.result);
        task = manager.checkSubscription();
        // Any owned purchase means subscribed, and it is saved as status 1.
        store.purchases.onQueryPurchasesResponse(DONE, Arrays.asList(new Purchase(PURCHASE, "sig")));
        advance(0);
        assertTrue(task.result);
        assertEquals(1, prefs().getInt("subscription-status", 0));
    }

    @Test
    public void realClientWithoutStoreFailsAndListensForPurchases() throws Exception {
        waitForStartup();
        BillingManager manager = BillingManager.getInstance();
        BillingDelegate delegate = BillingDelegate.instance;
        // Robolectric has no store service, so setup reports billing unavailable and later calls
        // fail as disconnected.
        assertTrue(ShadowLog.getLogsForTag("Billing").toString().contains("setup finished: " + BILLING_UNAVAILABLE));
        status(-1);
        Task<Boolean> subscribed = manager.checkSubscription();
        Task<List<Purchase>> flow = manager.launchPurchaseFlow(Robolectric.setupActivity(GuideActivity.class));
        advance(0);
        assertEquals(SERVICE_DISCONNECTED, code(subscribed));
        assertEquals(SERVICE_DISCONNECTED, code(flow));

        // An OK broadcast completes the pending task with the parsed purchase and clears it.
        assertEquals("o1", storeAnswers(OK, PURCHASE).result.get(0).getOrderId());
        assertNull(delegate.purchaseTask);
        // Any other code fails the task with that code.
        assertEquals(ERROR, code(storeAnswers(ERROR, null)));
        // An empty purchase list for subscriptions means no active purchase.
        delegate.purchaseMap.put("subs", new ArrayList<Purchase>());
        assertFalse(manager.hasActivePurchases());
    }
}
