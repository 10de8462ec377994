/*
 * Builds the home screen's two-tab pager. On setup it creates a presenter, then fills a title list
 * and a fragment list, hands both to a pager adapter, links the tab bar to the pager and finally
 * reshapes the tab views through reflection. The tab bar and pager fields must already hold views
 * when initData runs, because it calls them directly. Toasts requested through the view interface
 * are shown by NetworkUtils with the host activity as context.
 */
package com.torvofen.app.fragment.home;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvofen.app.adapter.HomePagerAdapter;
import com.torvofen.app.base.BaseFragment;
import com.evdanix.video.utils.DensityUtil;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.fragment.home.presenter.HomePresenter;
import com.torvofen.app.fragment.home.view.HomeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,HomeView{

    /**
     * Not assigned here; the HomeFragment_ subclass fills it once the layout exists and sets it
     * back to null when the view is destroyed, and it does the same for viewPager.
     */
    TabLayout tabLayout;

    ViewPager viewPager;


    private List<String> titles;//标题集合
    private ArrayList<Fragment> fragments;//Fragment集合

    HomePresenter presenter;

    @Override
    protected void initViews() {
        presenter=new HomePresenter(activity,this);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData()
    {
        titles = new ArrayList<>();
        // The spaces on both sides of each title make the tab label wider.
        titles.add("     推荐     ");
        titles.add("     分类     ");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//标签固定，不可滚动

        fragments = new ArrayList<>();
        //1.推荐
        RecommendFragment_ recommendFragment=new RecommendFragment_();
        //2.专题
        SpecialTopicFragment_ specialTopicFragment=new SpecialTopicFragment_();
        //3.课程类别
        TypeFragment_ typeFragment=new TypeFragment_();

        // Only these two are added, matching the two titles. The adapter is set before the tab bar
        // is linked, so setupWithViewPager builds its tabs from that adapter.
        fragments.add(recommendFragment);
        fragments.add(typeFragment);

        //为ViewPager设置适配器
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), fragments,titles));
        //关联ViewPager
        tabLayout.setupWithViewPager(viewPager);

        /** 为每个标签设置间距**/
        setTabIndicatorMargins(activity,tabLayout,30,30);

    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }

    @Override
    public void showShortToast(String msg) {
        NetworkUtils.showToast(activity, msg);
    }

    /**
     * Reaches TabLayout's private "slidingTabIndicator" container ("mTabStrip" in the old support
     * library) by reflection, so it depends on that internal field name. Call it only after
     * setupWithViewPager, which creates the tab views it adjusts. Every tab gets weight 1 with zero
     * width, which splits the strip evenly, and the dip margins are turned into pixels.
     */
    public static void  setTabIndicatorMargins(Context context, TabLayout tabLayout, int leftDip, int rightDip){
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try{
            // getDeclaredField searches only the runtime class itself. If the name is missing, the
            // method returns here and the tabs keep their default layout.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        }catch(NoSuchFieldException e){
            e.printStackTrace();
            return;
        }

        // The field is private, so without this call the get below throws IllegalAccessException.
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try{
            ll_tab = (LinearLayout) tabStrip.get(tabLayout);
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }

        // Turns dip into pixels by multiplying by the screen density. For example, density 3.0 and
        // 30 dip give 90.0, which the loop truncates to 90 px for each side.
        final float leftDensity = DensityUtil.getDisplayMetrics(context).density * leftDip;
        final float rightDensity = DensityUtil.getDisplayMetrics(context).density * rightDip;

        int left;
        int right;
        for(int i = 0;i < ll_tab.getChildCount(); i++){
            View tab = ll_tab.getChildAt(i);
            // With the padding set to zero, the margins are the only spacing around each tab.
            tab.setPadding(0,0,0,0);
            left =(int) leftDensity;
            right =(int) rightDensity;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);

            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params); //设置 LayoutParams

            // Asks the tab to redraw with its new layout params.
            tab.invalidate();
        }
    }

}
