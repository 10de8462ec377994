/*
 * Fills CourseListActivity's view fields and wires its retry click. onCreate installs its own
 * notifier while the parent's onCreate runs, so any of the three setContentView overrides called
 * during that time triggers onViewChanged. onViewChanged looks each view up by id and assigns the
 * matching field. The previous notifier is restored afterwards.
 */
package com.torvofen.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourseListActivity_ extends CourseListActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap super.onCreate: init_ registers this listener on whichever notifier
        // is current, and restoring afterwards leaves any outer notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The fields are assigned synchronously here, so parent code can use them on the line
        // right after its setContentView call.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout leaves its field null.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backButton = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        helloText = ((TextView) hasViews.internalFindViewById(R.id.course_list_tv_hello));
        courseRecycler = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.course_list_recycler));
        openVipView = ((TextView) hasViews.internalFindViewById(R.id.course_list_tv_open_vip));
        noCourseLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.course_list_rl_nocourse));
        noNetLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.course_rl_nonet));
        // A layout without the no-network view leaves the field null and skips the retry listener
        // instead of failing.
        if (noNetLayout!= null) {
            noNetLayout.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CourseListActivity_.this.onRetryClick(((View) view));
                }

            }
            );
        }
    }

}
