package app.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.greenrobot.eventbus.EventBus;
import com.renbera.speakerbooster.activity.LaunchActivity;
import com.renbera.speakerbooster.app.AppApplication;

public class LaunchAnimationEndListener extends AnimatorListenerAdapter {

    public final LaunchActivity activity;

    public LaunchAnimationEndListener(LaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Before the application finishes initializing, this activity is registered on the event
        // bus for the sticky AppModule event. Otherwise launch continues at once with a null argument.
        if ( !AppApplication.instance.initialized ) {
            EventBus.getDefault().register(activity);
        } else {
            activity.initializationCompleted(null);
        }
    }

}
