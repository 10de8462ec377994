/*
 * Shows the downloads still in progress for one download type, with a pause-all/start-all button,
 * an edit mode for deleting entries and live refresh. The presenter reloads the list on every
 * resume, after deletes, and whenever the download manager calls the callback registered in
 * initDataAfterView, which onDestroy removes by the same key. onDataLoaded carries progress across
 * reloads while editing, posts a DownChangeTypeEvent for the edit button, and sets the state
 * button from item statuses. The isDownloading field set by updateStateButton then decides whether
 * a tap on that button pauses or starts everything. Starting on a mobile connection checks
 * DownloadConfig flags and may ask the user before starting.
 */
package com.torvofen.app.ui.offline.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiadown.DownCallback;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duiadown.SPManager;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.NetworkUtils;
import com.evdanix.tool_core.view.TitleView;
import com.torvofen.app.R;

import utils.AppMarketUtils;
import download2.DownloadConfig;
import offline.DownloadingAdapter;
import offlinemodel.DownloadingItem;
import app.offline.ui.DownloadListCallback;
import offlineevent.DownChangeTypeEvent;
import offlinepresenter.MyClassCacheIngPresenter;
import uistatus.UiStatusController;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 正在下载界面
 */
public class MyClassCacheIngActivity extends DActivity implements DownloadListCallback<DownloadingItem>, AdapterView.OnItemClickListener {
    private RecyclerView listView;
    private TextView selectAllView;
    private TextView deleteView;
    private DownloadingAdapter adapter;
    private MyClassCacheIngPresenter presenter;
    /**
     * Written only by updateStateButton. True means the state button currently offers pause all,
     * so the next tap calls pauseAll2.
     */
    private boolean isDownloading;
    /**
     * Defaults to 20 when absent and is passed to every load, pauseAll and startAll call.
     */
    private int downType;
    private View bottomLayout;
    private TextView stateText;
    private ImageView stateIcon;
    private View stateBgView;

    /**
     * The text onDownChangeTypeEvent restores to the title. It holds the cancel string while
     * editing, so a reload during editing keeps the cancel text showing.
     */
    private String editLabel = "编辑";

    /**
     * 是否显示编辑按钮
     */
    private boolean allowEdit;

    private TitleView titleView;
    private UiStatusController statusLayout;
    private View downingLayout;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_down_ing;
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);

        bottomLayout = FBIA(R.id.ll_bottom_layout);
        selectAllView = (TextView) FBIA(R.id.tv_select_all);
        deleteView = (TextView) FBIA(R.id.tv_delete);

        listView = (RecyclerView) FBIA(R.id.lv_download);
        downingLayout = FBIA(R.id.ctl_downing);

        stateText = (TextView) FBIA(R.id.tv_state);
        stateIcon = (ImageView) FBIA(R.id.iv_state);
        stateBgView = FBIA(R.id.v_state_bg);
    }

    @Override
    public void initDataBeforeView() {
        downType = getIntent().getIntExtra("downType", 20);

        presenter = new MyClassCacheIngPresenter(this);
    }

    @Override
    public void initDataAfterView() {
        // The key must match the one passed to removeCallback in onDestroy. Each time the manager
        // invokes this callback, the whole list is reloaded through the presenter.
        DuiaDownManager.getInstance().addCallback("MyClassCacheIngActivity", new DownCallback() {
            @Override
            public void callback() {
                presenter.loadDownList(downType);
            }
        });
    }

    @Override
    public void initListener() {
        ViewClickHelper.setClick(selectAllView, this);
        ViewClickHelper.setClick(deleteView, this);
        ViewClickHelper.setClick(stateBgView, this);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        statusLayout = UiStatusController.create();
        statusLayout.attachTo(downingLayout);

        titleView.setBgColor(R.color.cl_ffffff).setTitle("正在缓存", R.color.cl_333333)
                .setLeftIcon(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setRightText(getString(R.string.offline_cache_modify), R.color.cl_868f9a, 14, 16, new TitleView.ClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                    exitEditMode();
                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                    enterEditMode();
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(null);

        adapter = new DownloadingAdapter(this, this, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isAllChecked()) {
                    selectAllView.setText("取消全选");
                } else {
                    selectAllView.setText("全选");
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(List<DownloadingItem> result) {

        // While editing with rows already shown, each new item takes the progress of the old item
        // with the same id. For example, an old item at progress 40 makes its reloaded copy show
        // 40. Items with no match keep their own progress.
        if (adapter.isEditMode() && AppMarketUtils.isListNotEmpty(adapter.getData())) {
            for (DownloadingItem item : result) {
                for (DownloadingItem item2 : adapter.getData()) {
                    if (item2.getId().equals(item.getId())) {
                        item.setProgress(item2.getProgress());
                        break;
                    }
                }
            }
        }

        adapter.setData(result);

        if (result == null || result.isEmpty()) {
            // Queued on the main thread so the event is delivered after this call. The false flag
            // makes onDownChangeTypeEvent clear the edit text and leave edit mode.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new DownChangeTypeEvent(false));
                }
            });

            // 空状态页
            statusLayout.showStatus(4);
            // A null status view leaves the empty text and image unchanged.
            View finishEmptyView = statusLayout.getStatusView(4);
            if (finishEmptyView != null) {
                TextView emptyFinishTvhint = finishEmptyView.findViewById(R.id.tv_empty);
                emptyFinishTvhint.setText("暂无缓存");
                ImageView emptyFinishIv = finishEmptyView.findViewById(R.id.iv_empty);
                emptyFinishIv.setImageResource(R.drawable.kjs_ic_grey_empty);
            }
        } else {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new DownChangeTypeEvent(true));
                }
            });

            // 显示列表
            statusLayout.showStatus(6);

            // Finding any item with status 100 or 200 puts the button in its pause-all form. For
            // example, a list whose second item has status 200 yields true. Otherwise the button
            // offers start all.
            boolean isOneDowning = false;
            for (DownloadingItem downloadingItem : result) {
                if (downloadingItem.getStatus() == 100 || downloadingItem.getStatus() == 200) {
                    isOneDowning = true;
                    break;
                }
            }

            updateStateButton(isOneDowning);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // 正在编辑
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else {
            // 正常返回
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (id == R.id.v_state_bg) {
            // This reflects the last updateStateButton call, not a fresh query of the download
            // manager.
            if (isDownloading) {
                pauseAll2();
            } else {
                startAll2();
            }
        } else if (id == R.id.tv_delete) {
            deleteSelected();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback added in initDataAfterView under the same key before the base
        // teardown runs.
        DuiaDownManager.getInstance().removeCallback("MyClassCacheIngActivity");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownChangeTypeEvent(DownChangeTypeEvent event) {
        allowEdit = event.isDownloading();
        titleView.setRightTvStr(allowEdit ? editLabel : "");
        if (!allowEdit) {
            exitEditMode();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the finished list, there is no null check here; the item's id and this activity
        // go straight to the manager's clickAction.
        DownloadingItem item = adapter.getData().get(position);

        DuiaDownManager.getInstance().clickAction(this, item.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list every time the screen returns to the foreground.
        presenter.loadDownList(downType);


    }

    @SuppressLint("CheckResult")
    public void deleteSelected() {
        final List<DownloadingItem> checkedItems = adapter.getCheckedItems();
        if (checkedItems == null || checkedItems.isEmpty()) {
            ToastHelper.show("请选择需要删除的内容！");
            return;
        }

        // Each checked item is deleted by id on an IO thread. The final reload is posted to the
        // main looper because doOnComplete also runs on that IO thread.
        Observable.fromIterable(checkedItems)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadDownList(downType);
                            }
                        });
                    }
                })
                .subscribe(new Consumer<DownloadingItem>() {
                    @Override
                    public void accept(DownloadingItem downloadingItem) throws Exception {
                        DuiaDownManager.getInstance().delete(downloadingItem.getId());
                    }
                });

    }

    /**
     * true : 显示正在下载 按钮
     * false: 显示全部开始 按钮
     */
    private void updateStateButton(boolean isPause) {
        // Despite the parameter name, true shows the pause-all text, pause icon and grey
        // background, and false shows start all with the orange background.
        isDownloading = isPause;
        if (isDownloading) {
            stateText.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
            stateText.setText(AppMarketUtils.getStringRes(R.string.offline_cache_pause_all));
            stateIcon.setImageResource(R.drawable.offline_ic_pause);
            stateBgView.setBackgroundResource(R.drawable.offline_shape_radius_26_grey);
        } else {
            stateText.setText(AppMarketUtils.getStringRes(R.string.offline_cache_start_all));
            stateText.setTextColor(ContextCompat.getColor(this, R.color.offline_topic_cl));
            stateIcon.setImageResource(R.drawable.offline_ic_start);
            stateBgView.setBackgroundResource(R.drawable.offline_shape_radius_26_orange);
        }
    }

    public void pauseAll2() {
        // The button switches to start all before the manager is asked to pause. A later
        // onDataLoaded can change it again based on item statuses.
        updateStateButton(false);
        DuiaDownManager.getInstance().pauseAll(downType);
    }

    /**
     * 全选 与 取消全选
     */
    public void toggleSelectAll() {
        String label = selectAllView.getText().toString();
        if (label.equals("全选")) {
            selectAllView.setText("取消全选");
        } else {
            selectAllView.setText("全选");
        }

        adapter.setAllChecked(!adapter.isAllChecked());
        adapter.notifyDataSetChanged();
    }

    public void startAll2() {


        // A mobile connection is checked before Wi-Fi, so the mobile rules apply whenever the
        // mobile check passes.
        if (NetworkUtils.isMobileConnected(ApplicationsHelper2.getContext())) {
            // 手机网络，根据设置判断是否允许下载
            if (DownloadConfig.warn_mobile_down == 1 &&
                    DownloadConfig.can_mobile_down == 1) {
                ToastHelper.show("2G/3G/4G网络下缓存可能产生超额流量费");
                DuiaDownManager.getInstance().startAll(downType);
                updateStateButton(true);
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Setting the warn flag to 2 means the next start on mobile fails
                                // the check above and shows the dialog again.
                                DownloadConfig.warn_mobile_down = 2;
                                updateStateButton(false);
                            }
                        }).setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Setting both flags to 1 and storing NET_ALLOW as true lets later
                                // starts on mobile skip the dialog and only show the toast.
                                DownloadConfig.can_mobile_down = 1;
                                DownloadConfig.warn_mobile_down = 1;
                                SPManager.getInstance().putBooleanData(ApplicationsHelper2.getContext(), "NET_ALLOW", true);
                                DuiaDownManager.getInstance().startAll(downType);
                                updateStateButton(true);
                            }
                        }).create();
                dialog.show();
            }
        } else if (NetworkUtils.isWifiConnected(ApplicationsHelper2.getContext())) {
            // Wi-Fi starts everything without any prompt.
            DuiaDownManager.getInstance().startAll(downType);
            updateStateButton(true);
        } else {
            //无网络
            ToastHelper.show("暂无网络连接！");
            // With no network, only a toast is shown and the button is reset to start all.
            updateStateButton(false);
        }

    }

    /**
     * 点击编辑按钮，编辑模式
     */
    public void enterEditMode() {
        // Entering edit mode always begins with every row unchecked.
        editLabel = getString(R.string.offline_cache_cancel);
        titleView.setRightTvStr(editLabel);
        bottomLayout.setVisibility(View.VISIBLE);
        adapter.setAllChecked(false);
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 编辑取消，自动切换到浏览模式
     */
    public void exitEditMode() {
        editLabel = getString(R.string.offline_cache_modify);
        // Leaving edit mode keeps the right text empty when the list is empty, and resets the
        // select-all label to its unchecked wording.
        titleView.setRightTvStr(allowEdit ? editLabel : "");
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }
}
