/*
 * Screen whose one button sets the GUIDE preference, opens the main screen through ActivityStack
 * and finishes itself, so going back does not return here.
 */
package com.renbera.speakerbooster.activity.guide;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.app.BaseActivity;

import app.base.activity.ActivityStack;

/**
 * Shown once after subscribing: its button marks the guide as seen and opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk later, but the in-memory value changes at once, so a read
                // right after sees true.
                PreferenceManager.getDefaultSharedPreferences(GuideActivity.this).edit().putBoolean("GUIDE", true).apply();
                ActivityStack.getInstance().startActivity(".activity.main.Main", null, -1);
                finish();
            }
        });
    }
}
