/*
 * Binds CityActivity's view fields once its layout is set. onCreate installs this instance's
 * notifier as the current one, registers the activity as a listener, runs the parent onCreate and
 * then restores the previous notifier. Each setContentView overload calls the parent version and
 * then notifies, which runs onViewChanged. onViewChanged looks up the title, back and list views
 * by id.
 */
package com.torvofen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class CityActivity_ extends CityActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registration has to happen before super.onCreate, because the parent's initViews calls
     * setContentView, and that call is what fires the notifier.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify after the layout is inflated, so the id lookups in onViewChanged
     * can find the views.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        cityListView = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.city_slist_city));
    }
}
