package com.torvofen.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torvofen.app.BuildConfig;

/**
 * A screen for testing apart from the app: shows the build it runs in.
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("测试 " + BuildConfig.APPLICATION_ID);
        setContentView(text);
    }
}
