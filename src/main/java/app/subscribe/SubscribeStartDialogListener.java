/*
 * StartDialogListener whose constructor takes an activity listener but stores nothing. The class
 * declares no methods.
 */
package app.subscribe;

import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import com.renbera.speakerbooster.activity.subscribe.SubscribeStartDialog;

public class SubscribeStartDialogListener implements SubscribeStartDialog.StartDialogListener {

    public SubscribeStartDialogListener(SubscribeActivity.SubscribeActivityListener activityListener) {
    }

}
