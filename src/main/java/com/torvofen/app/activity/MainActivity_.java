/*
 * Binds MainActivity's fragment container, its four tab radio buttons and a message dot view
 * whenever setContentView is called. onCreate installs its own notifier and registers this class
 * as its listener while the parent's onCreate runs, so any of the three setContentView overrides
 * triggers onViewChanged. The previous notifier is restored afterwards.
 */
package com.torvofen.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's assignment picks T, so a wrong view type fails only
        // at that assignment.
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made later elsewhere off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.ac_main_flayout));
        homeRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_home));
        studyPlanRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_study_plan));
        meRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_me));
        liveRadio = ((RadioButton) hasViews.internalFindViewById(R.id.rb_live));
        // No cast is needed here because the generic return type takes the field's declared type.
        messageDot = hasViews.internalFindViewById(R.id.v_dot);
    }

}
