/*
 * Wires TecherQAFragment's webView and errorView to the fragment_techer_qa layout through the
 * AndroidAnnotations notifier. onCreate registers this fragment with a notifier of its own.
 * onCreateView keeps the parent's view or inflates the layout into rootView. onViewCreated fires
 * the notifier, so onViewChanged fills both fields by id from rootView. onDestroyView drops
 * rootView and both fields so the old hierarchy is not held.
 */
package com.torvofen.app.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.customview.KJSWebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TecherQAFragment_
    extends TecherQAFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is static and goes to the installed notifier, so this fragment's notifier
        // is installed only for init_. The previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_techer_qa, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        webView = null;
        errorView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((KJSWebView) hasViews.internalFindViewById(R.id.web_techer_qa));
        // If the layout has no view with one of these ids, the lookup leaves that field null.
        errorView = ((TextView) hasViews.internalFindViewById(R.id.tv_err));
    }

}
