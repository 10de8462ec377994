/*
 * Binds jobList for the job fragment through the AndroidAnnotations notifier. onCreate registers
 * this object with its own viewFinder, and onCreateView inflates fragment_choicejob when the
 * parent returns no view. onViewCreated fires viewFinder, so onViewChanged finds lv_choicjob in
 * rootView. onDestroyView clears rootView and jobList, so both are set only between onViewCreated
 * and onDestroyView.
 */
package com.torvofen.app.fragment.customstuplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChoiceJobFragment_
    extends ChoiceJobFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();

    public ChoiceJobFragment_()
    {
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        if(rootView == null)
        {
            return null;
        } else
        {
            return (T) rootView.findViewById(i);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The static registerOnViewChangedListener call targets the current notifier, so
        // viewFinder is installed for the duration of registration and super.onCreate, and then
        // the previous notifier is put back.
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
            rootView = layoutinflater.inflate(R.layout.fragment_choicejob, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        jobList = null;
    }

    private void registerInjector(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fired after super.onViewCreated, so the lookup runs against the view that onCreateView
        // just stored in rootView.
        viewFinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        jobList = (ListView)hasViews.internalFindViewById(R.id.lv_choicjob);
    }

}
