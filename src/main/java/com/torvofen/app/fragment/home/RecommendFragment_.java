/*
 * Subclass of RecommendFragment that supplies its view: it inflates fragment_recommend unless the
 * parent already returns a view, finds each widget by id into the parent's fields, and wires taps
 * on the plan title to loadRecommendData. The calls run in this order: onCreate registers this
 * object with its own OnViewChangedNotifier, onCreateView keeps the root view, and onViewCreated
 * fires the notifier so onViewChanged performs the lookups. onDestroyView drops the root and every
 * bound field, so lookups return null until a new view is created.
 */
package com.torvofen.app.fragment.home;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.customview.BarrageLinearLayout;
import com.torvofen.app.customview.KJSScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendFragment_ extends RecommendFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; onViewCreated fires it, and the only listener it receives is this
     * fragment, which is added during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public RecommendFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // previous one, so the registration in registerBindings lands here; restoring the previous
        // one afterwards stops objects created later from registering on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerBindings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // rootView is null until onCreateView runs and again after onDestroyView, so lookups
        // outside the view's lifetime give null instead of touching a stale tree.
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
        // The layout is inflated only when the parent class builds no view; attachToRoot is false
        // because the fragment host adds the returned view to the container itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view hierarchy be garbage collected while
        // the fragment instance itself lives on, for example on a back stack.
        rootView = null;
        courseRecycler = null;
        barrageLayout = null;
        carouselRecycler = null;
        indicatorLayout = null;
        barrageToggle = null;
        planTitle = null;
        fastPlanText1 = null;
        fastPlanText2 = null;
        fastPlanText3 = null;
        fastPlanDivider2 = null;
        fastPlanDivider3 = null;
        placeholderImage = null;
        loadingLayout = null;
        goPlanLayout = null;
        noNetLayout = null;
        statusText = null;
        headerImage = null;
        scrollView = null;
        fastPlanLayout = null;
        xiaonengMsgLayout = null;
        xiaonengMsgText = null;
    }

    private void registerBindings(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the parent's onViewCreated, so the fields are bound only once that call
        // returns.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        courseRecycler =
            ((RecyclerView) hasViews.internalFindViewById(R.id.home_recycler_randomcourse));
        barrageLayout =
            ((BarrageLinearLayout) hasViews.internalFindViewById(R.id.home_barragel_barrage));
        carouselRecycler =
            ((RecyclerView) hasViews.internalFindViewById(R.id.home_recycler_carousel));
        indicatorLayout =
            ((LinearLayout) hasViews.internalFindViewById(R.id.home_ll_carouselindex));
        barrageToggle = ((CheckBox) hasViews.internalFindViewById(R.id.home_cb_barrage_switch));
        planTitle = ((TextView) hasViews.internalFindViewById(R.id.home_tv_huanyipi));
        fastPlanText1 = ((TextView) hasViews.internalFindViewById(R.id.home_tv_fastplan1));
        fastPlanText2 = ((TextView) hasViews.internalFindViewById(R.id.home_tv_fastplan2));
        fastPlanText3 = ((TextView) hasViews.internalFindViewById(R.id.home_tv_fastplan3));
        fastPlanDivider2 = hasViews.internalFindViewById(R.id.home_line_fastplan1);
        fastPlanDivider3 = hasViews.internalFindViewById(R.id.home_line_fastplan2);
        placeholderImage =
            ((SimpleDraweeView) hasViews.internalFindViewById(R.id.home_sdv_gocreate));
        loadingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.home_ll_fastplan));
        goPlanLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.home_rl_fastplan));
        noNetLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.home_rl_goplan));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.home_tv_goplan_name));
        headerImage =
            ((SimpleDraweeView) hasViews.internalFindViewById(R.id.home_sdv_goplanpage));
        scrollView = ((KJSScrollView) hasViews.internalFindViewById(R.id.home_kjssv));
        fastPlanLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.home_rl_nonet));
        xiaonengMsgLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_xiaoneng_msg));
        xiaonengMsgText = ((TextView) hasViews.internalFindViewById(R.id.tv_xiaoneg_msg));
        // The null check is needed because internalFindViewById gives null when the id is absent
        // from the inflated layout.
        if (planTitle != null) {
            planTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecommendFragment_.this.loadRecommendData();
                }
            });
        }
    }
}
