/*
 * Logs the current user out while the screen is built, shows a reason, and opens the main activity
 * however the screen is closed. The back key and the exit button both go through finish, which
 * adds the navigation.
 */
package com.torvofen.app.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.manager.UserManager;

public class OfflineActivity extends BaseActivity {


    Button exitButton;
    TextView contentText;

    @Override
    public void initViews() {
        // Logout runs before the layout and the text setup.
        UserManager.getInstance().logout(this);
        overridePendingTransition(R.anim.activity_alpha_enter, R.anim.activity_alpha_exit);
        setContentView(R.layout.activity_offline);
        String offlineContent = getIntent().getStringExtra("offline_content_key");
        String offlineTime = getIntent().getStringExtra("offline_time_key");
        // A non-empty time takes priority and is formatted into the template. Otherwise the
        // supplied content text is used, and with neither the default message appears.
        if (!TextUtils.isEmpty(offlineTime)) {
            contentText.setText(getString(R.string.format_text_offline_content, offlineTime));
        } else if (!TextUtils.isEmpty(offlineContent)) {
            contentText.setText(offlineContent);
        } else {
            contentText.setText(getString(R.string.text_offline_content));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void loadData() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every call to finish, from back or the exit button, also starts MainActivity_. The start
        // is issued after super.finish, while this activity is still allowed to launch others.
        super.finish();
        openMain();
    }

    private void openMain() {
        Intent intent = new Intent(OfflineActivity.this, MainActivity_.class);
        startActivity(intent);
    }

}
