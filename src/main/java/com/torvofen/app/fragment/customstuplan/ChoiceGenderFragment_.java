/*
 * Binds the gender fragment's views through the AndroidAnnotations notifier. onCreate registers
 * this object with a private notifier, and onCreateView inflates fragment_choicegender when the
 * parent returns no view. onViewCreated then fires the notifier, so onViewChanged looks up boyText
 * and girlText in contentView_. onDestroyView drops contentView_ and both view fields, so those
 * fields are only valid between onViewCreated and onDestroyView.
 */
package com.torvofen.app.fragment.customstuplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChoiceGenderFragment_
    extends ChoiceGenderFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChoiceGenderFragment_()
    {
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView stores a view and after onDestroyView clears it.
        if(contentView_ == null)
        {
            return null;
        } else
        {
            return (T) contentView_.findViewById(i);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The static registration in init_ goes to whichever notifier is current, so the private
        // one is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_choicegender, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        boyText = null;
        girlText = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        boyText = (TextView)hasViews.internalFindViewById(R.id.boy);
        girlText = (TextView)hasViews.internalFindViewById(R.id.girl);
    }

}
