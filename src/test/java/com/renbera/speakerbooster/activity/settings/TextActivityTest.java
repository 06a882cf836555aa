/*
 * Checks the text screen, which takes a title string resource under TITLE and an asset file name
 * under CONTENT. One controller shows the privacy text, then gets a new intent for the terms and
 * has to replace both the title and the body in its existing views. The toolbar's back view then
 * finishes the screen.
 */
package com.renbera.speakerbooster.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest extends AppTestSupport {

    private static Intent text(int title, String asset) {
        // No component is set; buildActivity aims the intent at TextActivity.
        return new Intent().putExtra("TITLE", title).putExtra("CONTENT", asset);
    }

    @Test
    public void showsTitleAndAssetFollowsNewIntentAndBackFinishes() throws Exception {
        ActivityController<TextActivity> c = Robolectric.buildActivity(TextActivity.class,
                text(R.string.settings_title_privacy, "privacy.txt")).setup();
        TextActivity a = c.get();
        // The same body view is read after newIntent, so the test passes only if that view is
        // updated in place.
        TextView body = a.findViewById(R.id.mainWords);
        assertEquals("Privacy notice", a.tv_text_title.getText().toString());
        assertTrue(body.getText().toString().startsWith("Privacy notice\n\nThis app does not ask"));

        c.newIntent(text(R.string.settings_title_terms, "terms.txt"));
        assertEquals("Terms of use", a.tv_text_title.getText().toString());
        assertTrue(body.getText().toString().startsWith("Terms of use\n\nThis app raises"));

        a.findViewById(R.id.tv_ic_toolbar_back_black_pressed).performClick();
        assertTrue(a.isFinishing());
    }
}
