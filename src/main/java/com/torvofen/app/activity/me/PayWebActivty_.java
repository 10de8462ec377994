/*
 * Subclass of PayWebActivty that binds its four view fields once a layout is set. onCreate
 * installs its own OnViewChangedNotifier while super.onCreate runs, so the listener registration
 * attaches to this activity's holder. Each setContentView overload then triggers onViewChanged,
 * which finds the views by id. Before any setContentView call these fields are null.
 */
package com.torvofen.app.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.customview.KJSWebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayWebActivty_
    extends PayWebActivty
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is inferred from the receiving type, so the cast is checked only when the result is
        // assigned.
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier annotationHolder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHolder);
        injectHolder(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so registrations made by other activities use their own
        // holder.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectHolder(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHolder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHolder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHolder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the fields of PayWebActivty that its methods use.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backButton = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        webView = ((KJSWebView) hasViews.internalFindViewById(R.id.web_pay));
        errorText = ((TextView) hasViews.internalFindViewById(R.id.tv_err));
    }

}
