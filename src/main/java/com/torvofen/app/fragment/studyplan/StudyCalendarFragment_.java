/*
 * Binds StudyCalendarFragment's two grids and date title to the fragment_study_calendar layout
 * through the AndroidAnnotations notifier. onCreate registers this fragment with a notifier of its
 * own. onCreateView keeps the parent's view or inflates the layout into rootView. onViewCreated
 * fires the notifier, so onViewChanged reads weekdayGrid, dayGrid and dateView by id from
 * rootView.
 */
package com.torvofen.app.fragment.studyplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyCalendarFragment_
    extends StudyCalendarFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so listeners registered later by
        // other objects don't join this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no hierarchy, so each lookup returns
        // null.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_calendar, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view fields are cleared; calendarAdapter and dayList stay until bindListeners
        // builds them again.
        rootView = null;
        weekdayGrid = null;
        dayGrid = null;
        dateView = null;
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
        weekdayGrid = ((GridView) hasViews.internalFindViewById(R.id.gv_weekday));
        dayGrid = ((GridView) hasViews.internalFindViewById(R.id.gv_day));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
    }

}
