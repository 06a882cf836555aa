package com.renbera.speakerbooster.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.app.BaseActivity;

import app.base.ApplicationHolder;

import common.io.IoUtils;

import java.io.InputStream;

public class TextActivity extends BaseActivity {

    @BindView(R.id.tv_text_title)
    public TextView tv_text_title;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_text);
        applyIntent(getIntent());
    }

    public final void applyIntent(Intent intent) {
        if (intent.hasExtra("TITLE")) {
            int res = intent.getIntExtra("TITLE", 0);
            String title = getString(res);
            tv_text_title.setText(title);
        }

        if (intent.hasExtra("CONTENT")) {
            String path = intent.getStringExtra("CONTENT");
            TextView mainWords = findViewById(R.id.mainWords);
            String content = null;
            InputStream stream = null;
            try {
                // makes sure the holder is set up before its instance is read
                ApplicationHolder.getInstance();
                stream = ApplicationHolder.instance.application.getAssets().open(path);
                content = IoUtils.readString(stream, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(stream);
            }
            mainWords.setText(content);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        applyIntent(intent);
        super.onNewIntent(intent);
    }

    @OnClick({R.id.tv_ic_toolbar_back_black_pressed})
    public void setViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ic_toolbar_back_black_pressed:
                finish();
                break;
            default:
                break;
        }
    }

}
