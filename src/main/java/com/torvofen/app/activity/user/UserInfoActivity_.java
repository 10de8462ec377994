/*
 * Subclass of UserInfoActivity that assigns all of its row, value, back, title and no-network
 * views from the layout whenever a setContentView overload runs. onCreate makes viewNotifier
 * current while registering itself and during super.onCreate, then restores the previous notifier.
 * Each setContentView calls the parent before notifying, so onViewChanged looks up views that
 * already exist. The parent relies on this in initViews, which reads titleView right after
 * setContentView, and in loadData, which sets click listeners on these fields without null checks.
 */
package com.torvofen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
    extends UserInfoActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's own cast decides the view type, and a missing id
        // yields null.
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate. Registering before
        // super.onCreate lets the setContentView in initViews reach this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent call runs first so the inflated views can be found. The notification then
        // reassigns every field, so a later setContentView rebinds them to the new layout.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout missing any of these ids leaves that field null, and UserInfoActivity
        // dereferences these fields without guards.
        headLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_head));
        nicknameLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_nickname));
        sexLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_sex));
        cityLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_city));
        educationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_education));
        professionLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_profession));
        experienceLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_experience));
        qqLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_qqnum));
        avatarView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.userinfo_sdv_head));
        nicknameView = ((TextView) hasViews.internalFindViewById(R.id.userinfo_tv_nickname));
        sexView = ((TextView) hasViews.internalFindViewById(R.id.userinfo_tv_sex));
        cityView = ((TextView) hasViews.internalFindViewById(R.id.userinfo_tv_city));
        educationView = ((TextView) hasViews.internalFindViewById(R.id.userinfo_tv_education));
        professionView = ((TextView) hasViews.internalFindViewById(R.id.userinfo_tv_profession));
        experienceView = ((TextView) hasViews.internalFindViewById(R.id.userinfo_tv_experience));
        qqView = ((TextView) hasViews.internalFindViewById(R.id.userinfo_tv_qqnum));
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        noNetLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.userinfo_rl_nonet));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
    }

}
