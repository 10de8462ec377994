/*
 * Subclass of SetingActivity that assigns its eight view fields from the layout. onCreate briefly
 * makes viewHelper the current notifier, so registerAnnotationCallbacks registers this object with
 * it, and restores the previous notifier after the parent's creation. Each setContentView overload
 * calls the parent first and then notifyViewChanged, which runs onViewChanged to look up the views
 * by id. Until that happens, the parent's view fields are null.
 */
package com.torvofen.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetingActivity_ extends SetingActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public SetingActivity_()
    {
        // The notifier is created per instance in the constructor so that it exists before
        // onCreate installs it.
        viewHelper = new OnViewChangedNotifier();
    }

    private void registerAnnotationCallbacks(Bundle bundle)
    {
        // Registration targets whichever notifier is current, and onCreate has just set that to
        // viewHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        registerAnnotationCallbacks(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        backLayout = (LinearLayout)hasViews.internalFindViewById(R.id.action_bar_back);
        titleText = (TextView)hasViews.internalFindViewById(R.id.bar_title);
        // Both checkbox ids must exist in activity_seting; a missing id leaves the field null, and
        // the parent's setChecked call in bindListeners would then throw a NullPointerException.
        downloadWifiCheck = (CheckBox)hasViews.internalFindViewById(R.id.cb_download_wifi);
        seeWifiCheck = (CheckBox)hasViews.internalFindViewById(R.id.cb_see_wifi);
        clearCacheLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_clear);
        aboutLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_about);
        quitText = (TextView)hasViews.internalFindViewById(R.id.tv_quit);
        cacheSizeText = (TextView)hasViews.internalFindViewById(R.id.tv_cache_size);
    }

    private final OnViewChangedNotifier viewHelper;
}
