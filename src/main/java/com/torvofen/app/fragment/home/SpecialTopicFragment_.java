/*
 * Supplies SpecialTopicFragment's view: onCreateView keeps the parent's view or else inflates
 * fragment_special_topic, and internalFindViewById searches that root. It binds no widgets, so
 * registerBindings registers nothing and the notify in onViewCreated reaches no listener from this
 * class.
 */
package com.torvofen.app.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

public final class SpecialTopicFragment_ extends SpecialTopicFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public SpecialTopicFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap is kept even though registerBindings does nothing, so any registration
        // made during super.onCreate goes to this fragment's notifier, and the previous notifier
        // is restored afterwards.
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_special_topic, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is held, so it is the only reference to clear.
        rootView = null;
    }

    private void registerBindings(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
