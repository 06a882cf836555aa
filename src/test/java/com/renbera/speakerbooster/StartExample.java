/*
 * Walks the app screen by screen, up to five screens, each built from the intent the previous one
 * started. The shadow media player is first given both demo sounds' lengths, so a screen that
 * plays one can start. After each build the test waits for start-up and runs three seconds of the
 * main looper, so delayed work has run before the texts are read and the picture is drawn.
 */
package com.renbera.speakerbooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app from its launcher intent, lets start-up run, follows every screen the
 * app opens, prints each one's texts and writes a picture of it to target/screens/. Run it with
 * mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host's part: the device would decode the demo sounds; here their length is given.
        for (int sound : new int[] {R.raw.mainvoice_, R.raw.mainvoice_good}) {
            // Same resource URI form the app's player is given, so the registered length matches
            // its data source.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + sound);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        new File("target/screens").mkdirs();
        // The walk stops when a screen started nothing, because getNextStartedActivity gives null,
        // or after step 5, so a loop of screens cannot run forever.
        for (int step = 1; intent != null && step <= 5; step++) {
            // The class is taken from the intent's component; asSubclass throws if it is not an
            // Activity, which fails the run.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Only the first screen really waits; after that the initialized flag is already true
            // and the call returns at once.
            waitForStartup();
            // Runs delayed main-looper work three seconds ahead, so a screen that moves on after a
            // delay has started its next activity by now.
            advance(3000);
            System.out.println("== " + step + ": " + screen.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // 720 by 1280 pixels is the 360 by 640 dp of the @Config qualifiers at xhdpi's factor
            // of 2, so the layout fills the bitmap exactly.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named like 1-LaunchActivity.png: the step number first keeps the files in walk
            // order.
            File png = new File("target/screens", step + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
            // The first activity this screen started, or null, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A hidden view returns before its children are walked, so nothing inside a hidden group
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels print too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
