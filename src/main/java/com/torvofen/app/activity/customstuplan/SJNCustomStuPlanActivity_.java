/*
 * Fills SJNCustomStuPlanActivity's pager, percent text, skip button and back button from the
 * layout each time any setContentView overload runs. onCreate puts this instance's notifier in
 * place around super.onCreate and registers the activity with it, so a setContentView call made
 * inside super.onCreate reaches onViewChanged. The notifier that was in place before is restored
 * afterwards.
 */
package com.torvofen.app.activity.customstuplan;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SJNCustomStuPlanActivity_ extends SJNCustomStuPlanActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the type the caller assigns to decides T, and a wrong type fails
        // only where the result is used.
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and adds to whichever notifier replaceNotifier
        // installed, so the swap must come before init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks one of these ids, findViewById gives null and that field stays null.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.vp_custom_stu_plan));
        percentText = ((TextView) hasViews.internalFindViewById(R.id.tv_percent));
        skipButton = ((TextView) hasViews.internalFindViewById(R.id.tv_jump));
        backButton = ((TextView) hasViews.internalFindViewById(R.id.tv_back));
    }

}
