/*
 * Binds the study plan screen's view fields for StudyPlanFragment through the AndroidAnnotations
 * view API. During onCreate, this fragment registers itself with its own notifier. onCreateView
 * supplies the root view, onViewCreated fires the notifier, and onViewChanged looks each view
 * field up by id in that root. onDestroyView drops the root and the bound fields, so they are
 * non-null only between onViewCreated and onDestroyView.
 */
package com.torvofen.app.fragment.studyplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyPlanFragment_ extends StudyPlanFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's and restored afterwards.
        // Registration in injectDependencies goes to whichever notifier is current, so outside
        // this swap the listener would attach elsewhere and the fields would never be bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // rootView is null before onCreateView and after onDestroyView, so a lookup at those times
        // yields null instead of throwing.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the superclass wins, and the layout is inflated only when it returns
        // null. attachToRoot is false because the container only supplies layout parameters.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_plan, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the destroyed view tree from being held by the fragment instance.
        rootView = null;
        planListView = null;
        qqIcon = null;
        planLayout = null;
        emptyLayout = null;
        customPlanButton = null;
        planTitleView = null;
        hiddenLayout = null;
        qqGroupLayout = null;
        closeIcon = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment once the superclass has handled the created view.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        planListView = (ListView) hasViews.internalFindViewById(R.id.lv_step);
        qqIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_more);
        planLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_stu_plan);
        emptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_empty);
        customPlanButton = (Button) hasViews.internalFindViewById(R.id.btn_add_plan);
        planTitleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        hiddenLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_progress);
        qqGroupLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_qq);
        closeIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_qq_dot);
    }
}
