/*
 * Checks that OvalImageView clips its image to a circle, using native graphics so that pixels are
 * really rendered. A blue 50×50 bitmap in a 100×100 view must leave the corner pixel (5,5)
 * transparent and paint the centre blue.
 */
package com.renbera.speakerbooster.foundation.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.app.AppApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OvalImageViewTest extends AppTestSupport {

    @Test
    public void drawsImageAsCircle() {
        Bitmap image = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        OvalImageView view = new OvalImageView(AppApplication.context, null);
        view.setImageBitmap(image);
        view.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(5, 5));
        assertEquals(Color.BLUE, drawn.getPixel(50, 50));
        // (50,3) lies just inside the top of the circle, so the 50 px image must also be scaled up
        // to fill the whole 100 px view.
        assertEquals(Color.BLUE, drawn.getPixel(50, 3));
    }
}
