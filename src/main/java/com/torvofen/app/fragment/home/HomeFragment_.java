/*
 * Gives the home fragment its fragment_home layout and fills the tab bar and pager fields from it.
 * During onCreate it swaps in its own notifier and registers itself as a view-change listener.
 * After the view is created, that notifier calls onViewChanged, which looks up both views by id.
 * When the view is destroyed, the content view and both fields go back to null, so they hold views
 * only between onViewCreated and onDestroyView.
 */
package com.torvofen.app.fragment.home;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored right after super.onCreate, so the
        // registration in injectExtras_ attaches this fragment to its own notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, when there is no
        // content view to search.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The home layout is inflated only when the superclass returns no view. Passing false for
        // attachToRoot leaves adding the view to the container to the fragment system.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields here means no code keeps using views from a destroyed layout.
        contentView_ = null;
        tabLayout = null;
        viewPager = null;
    }

    private void injectExtras_(Bundle args) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are assigned only after super.onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If fragment_home lacks either id, findViewById returns null and that field stays null.
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tb_layout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.vp_manvp);
    }

}
