/*
 * Shows the offline cache screen as two tabs, finished and in-progress downloads, in a pager under
 * an indicator, and runs an edit mode for them. The title bar's right text also records state. It
 * reads the modify string outside edit mode and the cancel string inside it. It is empty when the
 * first tab has no cache or when the second tab is shown. enterEditMode and exitEditMode change
 * that text, the bottom select/delete bar and tab switching together, then post an event: to the
 * list on tab 0, to the pager otherwise. hasCache arrives through DownChangeTypeEvent and decides
 * whether the first tab offers editing.
 */
package com.torvofen.app.ui.offline.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ViewHelper;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.torvofen.app.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;

import offline.OfflinePagerAdapter;
import app.offline.ui.DownloadListCallback;
import utils.AppMarketUtils;
import offlineevent.DownChangeTypeEvent;
import edit.EditModeEvent;
import edit.ListActionEvent;
import edit.PagerActionEvent;
import transition.ColorTransitionListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级课程的离线缓存
 */
public class OfflineCacheActivity extends DActivity implements DownloadListCallback {
    private TitleView titleView;
    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;
    private View bottomLayout;
    private TextView selectAllTv;
    private TextView deleteTv;
    private OfflinePagerAdapter pagerAdapter;
    /**
     * Last cache state reported by DownChangeTypeEvent; it is false until the first event, so the
     * first tab shows no edit label before then.
     */
    private boolean hasCache;

    /**
     * Label shown on the title's right when editing is possible; enterEditMode and exitEditMode
     * swap it between the cancel and modify strings, so page changes and cache events restore the
     * right one.
     */
    private String editLabel = "编辑";

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.view_indicator); //指示器
        viewPager = (NoScrollViewPager) FBIA(R.id.viewPager);
        titleView = (TitleView) FBIA(R.id.title_view);
        bottomLayout = FBIA(R.id.ll_bottom_layout);
        selectAllTv = (TextView) FBIA(R.id.tv_select_all);
        deleteTv = (TextView) FBIA(R.id.tv_delete);
    }

    @Override
    public void initListener() {
        ViewHelper.setOnClickListener(selectAllTv, this);
        ViewHelper.setOnClickListener(deleteTv, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_ffffff).setMiddleTv("离线缓存", R.color.cl_333333).setLeftImageView(R.drawable.offline_title_back, new TitleView.ActionClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightTv(getString(R.string.offline_cache_modify), R.color.cl_868f9a, 14, 16, new TitleView.ActionClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand text is the only record of edit mode, so the click decides by
                // comparing it; an empty label matches neither string and does nothing.
                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                    exitEditMode();
                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                    enterEditMode();
                }
            }
        });

        int selectColor = AppMarketUtils.getColor(R.color.cl_333333);
        int unselectColor = AppMarketUtils.getColor(R.color.cl_999999);
        indicatorView.setOnTransitionListener(new ColorTransitionListener().setColors(selectColor, unselectColor));

        // Underline 2dp high and 16dp wide, drawn at the bottom of the selected tab.
        ColorBar scrollBar = new ColorBar(getApplicationContext(),
                AppMarketUtils.getColor(R.color.offline_indicator_cl),
                AppMarketUtils.dpToPx(2.0F), ScrollBar.Gravity.BOTTOM);

        scrollBar.setWidth(AppMarketUtils.dpToPx(16.0F));

        // With two tabs, a limit of 2 keeps both fragments alive, so leaving a tab does not drop
        // its list state.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first tab can be edited, and it shows the label only when hasCache is
                // true; every other tab clears it.
                if (position == 0) {
                    titleView.setRightTvStr(hasCache ? editLabel : "");
                } else {
                    titleView.setRightTvStr("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicatorView.setScrollBar(scrollBar);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // Tab order fixes what getCurrentItem means elsewhere: index 0 is the finished list and
        // index 1 the in-progress one.
        pagerAdapter = new OfflinePagerAdapter(getSupportFragmentManager(),
                new String[]{
                        AppMarketUtils.getStringRes(R.string.offline_cache_finish),
                        AppMarketUtils.getStringRes(R.string.offline_cache_caching),
                });
        indicatorViewPager.setAdapter(pagerAdapter);
        indicatorView.setItemClickable(true);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of closing the screen.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDataLoaded(List list) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (id == R.id.tv_delete) {
            deleteSelected();
        }
    }

    @Override
    public void initDataAfterView() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownChangeTypeEvent(DownChangeTypeEvent event) {
        // Acted on only while the first tab is shown, where an empty cache also runs exitEditMode
        // even if not editing, so the bottom bar never stays over an empty list; on the other tab
        // the value is just stored for the next switch to tab 0.
        hasCache = event.hasCache();
        if (viewPager.getCurrentItem() == 0) {
            titleView.setRightTvStr(hasCache ? editLabel : "");
            if (!hasCache) {
                exitEditMode();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditModeEvent event) {
        // Keeps the select-all button text in step with the event: true shows the deselect-all
        // text, false the select-all text.
        if (event.isEditing()) {
            selectAllTv.setText("取消全选");
        } else {
            selectAllTv.setText("全选");
        }
    }


    public void deleteSelected() {
        // Sent to the list on tab 0 or to the pager otherwise; the receivers decide what is
        // removed.
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new ListActionEvent(4));
        } else {
            EventBusHelper.post(new PagerActionEvent(4));
        }
    }

    /**
     * 全选或者取消全选
     */

    public void toggleSelectAll() {
        // Acts only on tab 0; after posting, the label is flipped locally by comparing its current
        // text.
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new ListActionEvent(3));
            if (selectAllTv.getText().toString().equals("全选")) {
                selectAllTv.setText("取消全选");
            } else {
                selectAllTv.setText("全选");
            }
        }
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // The label becomes the cancel string, so both the title click and Back route to
        // exitEditMode.
        editLabel = getString(R.string.offline_cache_cancel);
        titleView.setRightTvStr(editLabel);
        selectAllTv.setText("全选");
        // Swiping and tab clicks are blocked so the edited tab cannot change until edit mode ends;
        // the offscreen limit is set again to keep both pages alive.
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        viewPager.setOffscreenPageLimit(2);
        indicatorView.setItemClickable(false);
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new ListActionEvent(2));
        } else {
            EventBusHelper.post(new PagerActionEvent(2));
        }
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // Restores the modify label, shown only if hasCache; swiping and tab clicks return before
        // the matching receiver is told.
        editLabel = getString(R.string.offline_cache_modify);
        titleView.setRightTvStr(hasCache ? editLabel : "");
        bottomLayout.setVisibility(View.GONE);
        viewPager.setScroll(true);
        indicatorView.setItemClickable(true);

        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new ListActionEvent(1));
        } else {
            EventBusHelper.post(new PagerActionEvent(1));
        }
    }
}
