/*
 * Binds StudyTimeFragment's view fields from the fragment_study_time layout using the
 * AndroidAnnotations notifier. The order is: register during onCreate, inflate in onCreateView,
 * bind in onViewCreated, clear in onDestroyView. Because binding happens in onViewCreated, the
 * fields are set before the fragment's onResume reads them without null checks.
 */
package com.torvofen.app.fragment.studyplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyTimeFragment_ extends StudyTimeFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectDependencies targets the current static notifier. It must sit
        // between this swap and the restore so the listener attaches to this fragment's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, for example after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view; attachToRoot is false
        // so the fragment's container adds the view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_time, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared. lecture, lectureBean, lectureIds and calendarBean
        // survive, so the next onResume can redraw a recreated view from them.
        rootView = null;
        studyTimeText = null;
        studyDayText = null;
        allTimeText = null;
        lastTimeTitleText = null;
        immediatelyStudyText = null;
        encourageText = null;
        firstInLayout = null;
        closeFirstView = null;
        immediatelyStudyLayout = null;
        studyTimeAddText = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which fills each field below from rootView.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the layout's widget type, or a ClassCastException is thrown here;
        // an id not found leaves the field null.
        studyTimeText = (TextView) hasViews.internalFindViewById(R.id.tv_stu_time);
        studyDayText = (TextView) hasViews.internalFindViewById(R.id.tv_stu_day);
        allTimeText = (TextView) hasViews.internalFindViewById(R.id.tv_all_time);
        lastTimeTitleText = (TextView) hasViews.internalFindViewById(R.id.tv_last_time_title);
        immediatelyStudyText = (TextView) hasViews.internalFindViewById(R.id.tv_immediately_stu);
        encourageText = (TextView) hasViews.internalFindViewById(R.id.tv_encourage_text);
        firstInLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_first_in);
        closeFirstView = (ImageView) hasViews.internalFindViewById(R.id.iv_close_first);
        immediatelyStudyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_immediately_stu);
        studyTimeAddText = (TextView) hasViews.internalFindViewById(R.id.tv_stu_time_add);
    }
}
