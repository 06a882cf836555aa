/*
 * Checks which item texts the main screen's month picker draws when first shown. A Canvas subclass
 * records each drawText string instead of drawing it. The picker draws into a bitmap of its own
 * laid-out size, so the list holds exactly the strings drawn, in order.
 */
package com.renbera.speakerbooster.activity.main;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonthPickerTest extends AppTestSupport {

    @Test
    public void mainScreenPickerShowsItsFirstItems() throws Exception {
        waitForStartup();
        // Built after start-up, as the app would build it; setup lays the picker out.
        View picker = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.monthPicker);
        List<String> shown = new ArrayList<>();
        // createBitmap throws for a width or height of 0, so this also needs the picker to have
        // been laid out.
        picker.draw(new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                shown.add(text);
            }
        });
        // Five rows around the first item; the wheel does not wrap, so the two above it are empty.
        assertEquals("[test1, test2, test3]", shown.toString());
    }
}
