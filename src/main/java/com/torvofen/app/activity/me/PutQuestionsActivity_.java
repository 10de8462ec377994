/*
 * Subclass of PutQuestionsActivity that assigns its five view fields from the layout. onCreate
 * makes viewHelper the current notifier while the parent is created, which registers this class as
 * its listener, and then puts the previous notifier back. Every setContentView overload forwards
 * to the parent and then calls notifyViewChanged, which triggers onViewChanged to look the views
 * up by id. As a result, the parent's fields can be used right after its own setContentView call
 * in initViews.
 */
package com.torvofen.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.customview.ContainsEmojiEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PutQuestionsActivity_ extends PutQuestionsActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * There is one notifier per instance, created here so it already exists when onCreate installs
     * it.
     */
    public PutQuestionsActivity_()
    {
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
        registerAnnotationCallbacks(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifying after super means the new layout is already attached when onViewChanged
        // searches it.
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
        titleText = (TextView)hasViews.internalFindViewById(R.id.bar_title);
        backLayout = (LinearLayout)hasViews.internalFindViewById(R.id.action_bar_back);
        rightLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_right);
        rightText = (TextView)hasViews.internalFindViewById(R.id.tv_bar_right);
        // The cast must match the widget type declared for et_content in the layout, or a
        // ClassCastException is thrown here.
        contentEdit = (ContainsEmojiEditText)hasViews.internalFindViewById(R.id.et_content);
    }

    private final OnViewChangedNotifier viewHelper;
}
