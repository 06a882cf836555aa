/*
 * Renders subscribe-screen widgets and two RoundImageViews into bitmaps with native graphics, then
 * checks chosen pixels and the texts drawn. The draw helper records every text painted through
 * drawText(String, float, float, Paint) in texts, so a test can assert the labels a widget paints.
 * The tests cover the outlined "cancel anytime" text, the loudness bar's thumb and label, and
 * RoundImageView's corner and circle masks.
 */
package com.renbera.speakerbooster.widget;

import static org.junit.Assert.*;

import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import com.renbera.speakerbooster.app.AppApplication;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends AppTestSupport {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    final List<String> texts = new ArrayList<>();

    // Draws the view into a bitmap, noting the texts drawn.
    Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return bitmap;
    }

    @Test
    public void cancelAnytimeIsOutlinedInItsColour() throws Exception {
        Bitmap drawn = draw(openSubscribeScreen(0).findViewById(R.id.tv_cancel_anytime));
        // Counts only fully opaque pixels of exactly 0xFFF700F7, so anti-aliased edge pixels do
        // not count towards the more than 10 required.
        int outline = 0;
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++) if (drawn.getPixel(x, y) == 0xFFF700F7) outline++;
        assertTrue(outline > 10);
    }

    @Test
    public void loudnessBarDrawsThumbAndLabel() throws Exception {
        SubscribeActivity screen = openSubscribeScreen(0);
        screen.onLater(null); // "later" brings the second offer with the loudness bar
        advance(10);
        MySeekBar bar = screen.secondMainDialog.getView().findViewById(R.id.seekBar_disgust);
        bar.setProgress(50);
        Bitmap drawn = draw(bar);
        // The thumb hangs below the track at the progress, labelled with progress + 10.
        int x = bar.progressBounds.width() / 2, y = bar.progressBounds.height() + 20;
        assertEquals(bar.thumbBitmap.getPixel(2, 2), drawn.getPixel(x + 2, y + 2));
        // The label is the only text drawn, showing progress 50 + 10 = 60.
        assertEquals("[60℃]", texts.toString());
        // A bar built without attributes must still have a thumb bitmap.
        assertNotNull("a bar without a thumb image", new MySeekBar(screen, null).thumbBitmap);
    }

    @Test
    public void roundImageMasksCornersOrCircle() {
        RoundImageView rounded = new RoundImageView(AppApplication.context, null);
        RoundImageView circle = new RoundImageView(AppApplication.context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.rivCircle, "true").build());
        for (RoundImageView image : new RoundImageView[]{rounded, circle}) {
            image.setImageDrawable(new ColorDrawable(Color.BLUE));
            image.layout(0, 0, 100, 100);
        }
        Bitmap corners = draw(rounded), disc = draw(circle);
        // (0,0) lies outside the rounded corner and (10,10) inside it; for the circle, (10,10)
        // lies about 56.6 px from the centre (50,50), beyond the radius of 50.
        assertEquals(Color.TRANSPARENT, corners.getPixel(0, 0));
        assertEquals(Color.BLUE, corners.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, disc.getPixel(10, 10));
        assertEquals(Color.BLUE, disc.getPixel(50, 50));
    }
}
