/*
 * Checks that the ad list on the subscribe screen scrolls horizontally by itself and that a touch
 * pauses it until release. The scroll offset is sampled after each 300 ms step: it must grow at
 * first, stay the same while the finger is down, and grow again after ACTION_UP.
 */
package com.renbera.speakerbooster.foundation.widget.recyclerview;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoPollRecyclerViewTest extends AppTestSupport {

    @Test
    public void subscribeScreenListScrollsByItselfAndPausesWhileTouched() throws Exception {
        AutoPollRecyclerView list = openSubscribeScreen(0).findViewById(R.id.rv_ads_list);
        int start = list.computeHorizontalScrollOffset();
        advance(300);
        int scrolled = list.computeHorizontalScrollOffset();
        assertTrue(scrolled > start);
        float y = list.getHeight() - 2; // below the items, which take their own touches
        // Event time 0 and meta state 0; the event goes through dispatchTouchEvent, so the list's
        // own touch handling receives it.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        advance(300);
        assertEquals(scrolled, list.computeHorizontalScrollOffset());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        advance(300);
        assertTrue(list.computeHorizontalScrollOffset() > scrolled);
    }
}
