/*
 * Runs a repeating five-step loudness ramp on the subscribe activity through messages whose what
 * is 1 to 5. Each step first schedules the next step on the activity's handler and then, unless
 * laterClicked is set, sets the gain. The gain rises from 0.1 to 0.5 in steps 1.5 seconds apart,
 * then pauses 5.5 seconds after step 5 before going back to step 1.
 */
package app.subscribe;

import android.os.Handler;
import android.os.Message;

import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;

public class SubscribeCountdownHandler extends Handler {

    public final SubscribeActivity activity;

    public SubscribeCountdownHandler(SubscribeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message is obtained from activity.handler, so it targets that handler, which is also
        // the handler each step sends to.
        Message message = activity.handler.obtainMessage();
        // Any other what value matches no case, schedules nothing, and so ends the cycle.
        switch (msg.what) {
            case 1 :
                message.what = 2;
                // The next step is scheduled before the laterClicked check, so the cycle keeps
                // running after the flag is set and only the gain changes stop.
                activity.handler.sendMessageDelayed(message, 1500);
                if ( activity.laterClicked ) {
                    return;
                }
                activity.setLoudnessGain(0.1f);
                return;
            case 2 :
                message.what = 3;
                activity.handler.sendMessageDelayed(message, 1500);
                if ( activity.laterClicked ) {
                    return;
                }
                activity.setLoudnessGain(0.2f);
                return;
            case 3 :
                message.what = 4;
                activity.handler.sendMessageDelayed(message, 1500);
                if ( activity.laterClicked ) {
                    return;
                }
                activity.setLoudnessGain(0.3f);
                return;
            case 4 :
                message.what = 5;
                activity.handler.sendMessageDelayed(message, 1500);
                if ( activity.laterClicked ) {
                    return;
                }
                activity.setLoudnessGain(0.4f);
                return;
            case 5 :
                message.what = 1;
                // The longer delay holds the top gain of 0.5 before the ramp restarts at 0.1.
                activity.handler.sendMessageDelayed(message, 5500);
                if ( activity.laterClicked ) {
                    return;
                }
                activity.setLoudnessGain(0.5f);
                return;
        }
    }

}
