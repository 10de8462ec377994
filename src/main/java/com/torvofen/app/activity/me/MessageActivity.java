/*
 * Sets up a two-tab pager of notices and teachers' answers. The tab titles come from TITLES, and a
 * back control closes the screen.
 */
package com.torvofen.app.activity.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.fragment.me.NotificationFragment_;
import com.torvofen.app.fragment.me.TecherQAFragment_;

/**
 * The user's messages: notices, and the teachers' answers to the user's questions, one tab each.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Indexed by page position, so its order and length must match the pages array in initData.
     */
    private static final String[] TITLES = {"通知", "老师答疑"};

    TextView titleText;
    LinearLayout backButton;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_message);
        titleText.setText("消息");
    }

    @Override
    protected void initData() {
        // Both fragments are created once here, and the adapter hands back these same instances
        // for their positions.
        final Fragment[] pages = {new NotificationFragment_(), new TecherQAFragment_()};
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state; the other page stays at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Runs after setAdapter, so the tabs are built from the adapter's two titles.
        tabLayout.setupWithViewPager(viewPager);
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
