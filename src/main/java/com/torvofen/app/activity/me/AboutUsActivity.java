/*
 * Shows the app name and installed version under a fixed title, with a back control that closes
 * the screen. The view fields stay null until setContentView in initViews binds them, so any code
 * that uses them must run after it.
 */
package com.torvofen.app.activity.me;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;

/**
 * About the app: its name and version.
 */
public class AboutUsActivity extends BaseActivity {

    TextView titleText;
    LinearLayout backButton;
    TextView versionText;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_about_us);
        titleText.setText("关于我们");
    }

    @Override
    protected void initData() {
        // If the package lookup fails, the text falls back to the app name followed by a space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(getString(R.string.app_name) + " " + version);
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
    }
}
