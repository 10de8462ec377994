/*
 * Binds FoundPasswordActivity's view fields after its layout is set, in the same way as
 * CityActivity_. onCreate makes this instance's notifier current, registers the activity, runs the
 * parent onCreate and then restores the previous notifier. Each setContentView overload notifies
 * after inflating, and onViewChanged then looks up eight views by id. It also wires the back area
 * to onBackClick and finally calls initTitle, so the parent's view-dependent setup runs only once
 * its fields are assigned.
 */
package com.torvofen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoundPasswordActivity_ extends FoundPasswordActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registration must precede super.onCreate, because the parent's initViews calls
     * setContentView, which fires the notifier.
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
     * The notification follows inflation, so the lookups in onViewChanged find the views just
     * created.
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

    /**
     * Any id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        getCodeButton = ((TextView) hasViews.internalFindViewById(R.id.foundpwd_tv_getvercode));
        mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.foundpwd_et_mobile));
        vercodeEdit = ((EditText) hasViews.internalFindViewById(R.id.foundpwd_et_vercode));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        mobileErrorText = ((TextView) hasViews.internalFindViewById(R.id.foundpwd_tv_mobileerror));
        vercodeErrorText = ((TextView) hasViews.internalFindViewById(R.id.foundpwd_tv_vercodeerror));
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        nextButton = ((Button) hasViews.internalFindViewById(R.id.foundpwd_next_step));
        // The click listener is attached only when the layout actually contains the back area.
        if (backLayout != null) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackClick(view);
                }
            });
        }
        // Runs last because it uses titleText and mobileEdit, which are assigned just above.
        initTitle();
    }
}
