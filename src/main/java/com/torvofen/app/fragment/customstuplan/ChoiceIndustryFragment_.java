/*
 * Binds the industry fragment's four views (industryGrid, jobText, teacherHead, teacherText)
 * through the AndroidAnnotations notifier. onCreate registers this object with its own viewFinder,
 * and onCreateView inflates fragment_choiceindustry when the parent supplies no view.
 * onViewCreated fires viewFinder, so onViewChanged looks each view up in rootView. onDestroyView
 * clears rootView and the view fields, so code touching them must run between onViewCreated and
 * onDestroyView.
 */
package com.torvofen.app.fragment.customstuplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.customview.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChoiceIndustryFragment_
    extends ChoiceIndustryFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();

    public ChoiceIndustryFragment_()
    {
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Returns null while no root view is held, in which case onViewChanged would leave every
        // field null.
        if(rootView == null)
            return null;
        else
            return (T) rootView.findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // registerInjector's static registration lands on the current notifier, so swapping
        // viewFinder in around it and restoring the previous one afterwards keeps the registration
        // local to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewFinder);
        registerInjector(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_choiceindustry, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        industryGrid = null;
        jobText = null;
        teacherHead = null;
        teacherText = null;
    }

    private void registerInjector(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        viewFinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        industryGrid = (NoScrollGridView)hasViews.internalFindViewById(R.id.gv_industry);
        jobText = (TextView)hasViews.internalFindViewById(R.id.tv_job);
        teacherHead = (ImageView)hasViews.internalFindViewById(R.id.iv_techer_head);
        teacherText = (TextView)hasViews.internalFindViewById(R.id.tv_teacher_text);
    }
}
