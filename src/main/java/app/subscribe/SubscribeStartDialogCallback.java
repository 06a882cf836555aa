/*
 * DialogHelper.DialogListener that keeps the SubscribeStartDialog it was built for and declares no
 * methods of its own.
 */
package app.subscribe;

import app.dialog.DialogHelper;
import com.renbera.speakerbooster.activity.subscribe.SubscribeStartDialog;

public class SubscribeStartDialogCallback implements DialogHelper.DialogListener {

    public final SubscribeStartDialog dialog;

    public SubscribeStartDialogCallback(SubscribeStartDialog dialog) {
        this.dialog = dialog;
    }

}
