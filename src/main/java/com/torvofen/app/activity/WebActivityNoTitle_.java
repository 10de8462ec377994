/*
 * Subclass that looks up WebActivityNoTitle's views and wires the no-network retry click through
 * the androidannotations view-notification API. onCreate installs this instance's notifier and
 * registers the activity as its listener, runs super.onCreate, then restores the previous
 * notifier. Each setContentView overload notifies the listener, so onViewChanged fills webView,
 * noNetLayout, closeButton and shareButton as soon as a layout is set.
 */
package com.torvofen.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvofen.app.R;
import com.torvofen.app.customview.KJSWebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivityNoTitle_
        extends WebActivityNoTitle
        implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier. setContentView calls it, and it invokes onViewChanged on the listener
     * registered in init_.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, so the static register call in init_ reaches this
        // activity's notifier. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((KJSWebView) hasViews.internalFindViewById(R.id.web_wv_webview));
        noNetLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.web_rl_nonet));
        closeButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_finish));
        shareButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_share));
        // The null check skips wiring when the layout has no overlay view.
        if (noNetLayout != null) {
            noNetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivityNoTitle_.this.retry(view);
                }
            });
        }
    }

}
