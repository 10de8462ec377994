/*
 * Supplies LiveFragment's view: onCreateView keeps the parent's view or inflates fragment_live,
 * and after onViewCreated the notifier makes onViewChanged bind the list, title bar, empty-state
 * and loading layouts by id. onCreate registers this fragment on its own notifier by swapping it
 * in as the static current one and restoring the old one afterwards. onDestroyView clears the root
 * and the four bound fields, so internalFindViewById returns null until the next view is created.
 */
package com.torvofen.app.fragment.live;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveFragment_ extends LiveFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public LiveFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerBindings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root is held.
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
            rootView = inflater.inflate(R.layout.fragment_live, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The parent's cleanup runs first, so the parent can still reach these views during its
        // own onDestroyView.
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        titleLayout = null;
        noNetLayout = null;
        loadingLayout = null;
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
        // No click listeners are set here; LiveFragment attaches its own item and scroll listeners
        // to recyclerView.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_live));
        titleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_title));
        noNetLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.home_rl_nonet));
        loadingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_progress));
    }
}
