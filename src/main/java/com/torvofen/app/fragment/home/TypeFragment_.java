/*
 * Supplies TypeFragment's view: onCreateView keeps the parent's view or inflates fragment_type,
 * and onCreate registers this fragment with its own notifier. onViewCreated fires that notifier,
 * so onViewChanged binds webView, noNetLayout and progressLayout by id and routes taps on the
 * no-network layout to onNoNetClick. onDestroyView clears the root and those three fields, after
 * which internalFindViewById returns null.
 */
package com.torvofen.app.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TypeFragment_ extends TypeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public TypeFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's notifier only for the span of
        // onCreate, so registerBindings attaches here, and then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerBindings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        } else {
            return (T) rootView.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent class returns no view; the host attaches the
        // result, hence attachToRoot is false.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_type, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        webView = null;
        noNetLayout = null;
        progressLayout = null;
    }

    private void registerBindings(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.type_webview_type));
        noNetLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.type_rl_nonet));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.type_ll_progress));
        // The listener is set only when the layout contains type_rl_nonet; onNoNetClick then
        // checks the same id before reloading.
        if (noNetLayout != null) {
            noNetLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TypeFragment_.this.onNoNetClick(view);
                }
            });
        }
    }
}
