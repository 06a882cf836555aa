/*
 * Checks that the activity stack tracks created activities and starts screens by name, with
 * "Activity" appended and a leading dot meaning the app package. A name that no manifest entry
 * matches makes startActivity return false, and a destroyed activity leaves the stack.
 */
package app.base.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.activity.guide.GuideActivity;
import com.renbera.speakerbooster.activity.main.MainActivity;
import com.renbera.speakerbooster.app.AppApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest extends AppTestSupport {

    /**
     * Class name of the next intent the application was asked to start; each call takes it off
     * Robolectric's queue, so each call sees a new one.
     */
    static String next() {
        return shadowOf(AppApplication.instance).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tracksActivitiesAndStartsThemByName() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        ActivityStack stack = ActivityStack.getInstance();
        assertSame(guide.get(), stack.getTopActivity());
        guide.get().findViewById(R.id.btn_guide_start).performClick(); // starts ".activity.main.Main"
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(stack.startActivity("com.renbera.speakerbooster.activity.guide.Guide", null, -1));
        assertEquals(GuideActivity.class.getName(), next());
        // From here on, starting an activity that is not in the manifest fails, so the made-up
        // name below returns false instead of being queued.
        shadowOf(AppApplication.instance).checkActivities(true); // the system knows the manifest's screens only
        assertFalse(stack.startActivity(".activity.Nowhere", null, -1));
        guide.destroy();
        assertTrue(stack.activities.isEmpty());
    }
}
