/*
 * Fills AboutUsActivity's title text, back button and version text from the layout each time any
 * setContentView overload runs. onCreate swaps in this instance's notifier, registers the activity
 * as its listener, runs super.onCreate and then restores the notifier that was there before.
 * Because of this, a setContentView call made inside super.onCreate already fills the fields.
 */
package com.torvofen.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of AboutUsActivity that fills its view fields from the layout each time any
 * setContentView overload runs.
 */
public final class AboutUsActivity_ extends AboutUsActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public AboutUsActivity_()
    {
        // The notifier is created in the constructor, because onCreate needs it before
        // super.onCreate runs.
        viewHelper = new OnViewChangedNotifier();
    }

    private void registerAnnotationCallbacks(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Registration must follow the swap on the line above; otherwise the listener would go to
        // the previous notifier.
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
        // The back button is looked up as a LinearLayout, not a TextView, so the layout's
        // action_bar_back must be one.
        titleText = (TextView)hasViews.internalFindViewById(R.id.bar_title);
        backButton = (LinearLayout)hasViews.internalFindViewById(R.id.action_bar_back);
        versionText = (TextView)hasViews.internalFindViewById(R.id.tv_about_version);
    }

    private final OnViewChangedNotifier viewHelper;
}
