/*
 * Holds the persisted subscription status and the two dialogs tied to it. The status is an int
 * under "subscription-status" in default shared preferences; it is read statically and written
 * here and by BillingManager, which treats 1 as subscribed. The singleton's dialogs are bound to
 * whichever activity was on top when getInstance first ran.
 */
package app.billing;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.renbera.speakerbooster.activity.LaunchActivity;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.pay.RemindingDialog;
import com.renbera.speakerbooster.pay.RemindingSuccessDialog;

import app.base.activity.ActivityStack;

public class SubscriptionManager {

    public static SubscriptionManager instance = null;

    /**
     * Replaced on every getInstance call, so getSubscriptionStatus reads through the most recently
     * passed context.
     */
    public static Context context = AppApplication.context;

    public RemindingDialog reminderDialog = new RemindingDialog(ActivityStack.getInstance().getTopActivity());
    public RemindingSuccessDialog successDialog = new RemindingSuccessDialog(ActivityStack.getInstance().getTopActivity());

    public static SubscriptionManager getInstance(Context context) {
        SubscriptionManager.context = context;
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when nothing is stored.
     */
    public static int getSubscriptionStatus() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("subscription-status", 0);
    }

    public void markSubscribed() {
        // The status is checked before it is overwritten with 1, so the success dialog can appear
        // only when moving from 6. It also needs the dialog not added, visible or dismissed and
        // the launch screen not on top.
        if (getSubscriptionStatus() == 6) {
            if (this.successDialog != null
                    && !this.successDialog.isAdded()
                    && !this.successDialog.isVisible()
                    && !this.successDialog.dismissed
                    && !(ActivityStack.getInstance().getTopActivity() instanceof LaunchActivity)) {
                this.successDialog.showDialog();
            }
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("subscription-status", 1).apply();
    }

}
