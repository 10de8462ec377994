/*
 * Shows the finished cached items of one class and lets the user open them, delete them in an edit
 * mode, or go on to add more downloads. The class id, class name and download type come from the
 * intent, and the presenter reloads the list on every resume and after every delete, handing it
 * back through onDataLoaded. onDataLoaded posts a DownChangeTypeEvent that onDownChangeTypeEvent
 * handles, and that event decides whether the title's right text offers editing at all. Edit mode
 * is held jointly by the title's right text, the bottom bar and the adapter, and enterEditMode and
 * exitEditMode keep the three in step.
 */
package com.torvofen.app.ui.offline.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.view.TitleView;
import com.torvofen.app.R;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.AppStartHelper;
import com.torvofen.app.helper.login.LoginInfo;
import com.torvofen.app.ui.AddCcDownActivity;

import utils.AppMarketUtils;
import offline.ClassDownedAdapter;
import app.offline.ui.DownloadListCallback;
import offlineevent.DownChangeTypeEvent;
import offlinepresenter.MyClassCachePresenter;
import uistatus.UiStatusController;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :我班级的二级页面 缓存完成列表
 */
public class MyClassCacheActivity extends DActivity implements DownloadListCallback<ClassDownedBean>, AdapterView.OnItemClickListener {

    /**
     * Created in initDataBeforeView; loads the list and opens tapped items.
     */
    private MyClassCachePresenter  presenter;
    private RecyclerView listView;
    private ClassDownedAdapter adapter;
    private TextView selectAllView;
    private TextView deleteView;
    /**
     * 顶部下载课件标题
     */
    private TextView titleText;
    private View bottomLayout;
    private View addBgView;
    /**
     * 顶部编辑字符
     */
    private String editLabel = "编辑";
    /**
     * Optional; it replaces the layout's title text only when non-empty.
     */
    private String className;
    /**
     * Falls back to 0 when the intent lacks it, and a value of 0 or less ends the screen in
     * initDataBeforeView.
     */
    private int classId;
    /**
     * Defaults to 20 when absent and is passed unchanged to AddCcDownActivity.
     */
    private int downType;
    /**
     * 是否显示编辑按钮
     */
    private boolean allowEdit;
    private UiStatusController statusLayout;

    private TitleView titleView;
    private View downedLayout;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_down_finish;
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);

        bottomLayout = FBIA(R.id.ll_bottom_layout);
        selectAllView = (TextView) FBIA(R.id.tv_select_all);
        deleteView = (TextView) FBIA(R.id.tv_delete);
        addBgView = FBIA(R.id.v_add_bg);
        titleText = (TextView) FBIA(R.id.tv_title);
        listView = (RecyclerView) FBIA(R.id.lv_download);
        downedLayout = FBIA(R.id.ctl_downed);
    }

    @Override
    public void initDataBeforeView() {
        classId = getIntent().getIntExtra("classId", 0);

        className = getIntent().getStringExtra("className");
        downType = getIntent().getIntExtra("downType", 20);

        // A missing or non-positive id finishes the activity, yet the method still goes on to
        // create the presenter, so the presenter field is never left null here.
        if (classId <= 0) {
            finish();
        }

        presenter = new MyClassCachePresenter(this);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        ViewClickHelper.setClick(selectAllView, this);
        ViewClickHelper.setClick(deleteView, this);
        ViewClickHelper.setClick(addBgView, this);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        statusLayout = UiStatusController.create();
        statusLayout.attachTo(downedLayout);

        listView.setLayoutManager(new LinearLayoutManager(this));
        // Turns off item animations so the full notifyDataSetChanged refreshes used throughout
        // redraw rows without animating.
        listView.setItemAnimator(null);

        // This activity serves as the adapter's item click listener (onItemClick), and the extra
        // callback brings the select-all label into line with the adapter's all-checked flag after
        // a row click.
        adapter = new ClassDownedAdapter(this, this,new ViewClickListener() {
            @Override
            public void onClick(View view) {

                if (adapter.isAllChecked()) {
                    selectAllView.setText("取消全选");
                } else {
                    selectAllView.setText("全选");
                }
            }
        });
        listView.setAdapter(adapter);

        titleView.setBgColor(R.color.cl_ffffff).setTitle("缓存详情", R.color.cl_333333)
                .setLeftIcon(R.drawable.offline_title_back, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setRightText(getString(R.string.offline_cache_modify), R.color.cl_868f9a, 14, 16, new TitleView.ClickListener() {
            @Override
            public void onClick(View v) {
                // The current right text is the mode state: the cancel string means edit mode is
                // on. When the text has been cleared to empty because the list is empty, neither
                // branch runs.
                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                    exitEditMode();
                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                    enterEditMode();
                }
            }
        });

        // Empty or null names keep whatever title the layout supplies.
        if (AppMarketUtils.isStringNotEmpty(className)) {
            titleText.setText(className);
        }
    }

    @Override
    public void onDataLoaded(List<ClassDownedBean> result) {

        // The data is set before the branch, so an empty result also clears the rows shown.
        adapter.setData(result);

        if (result == null || result.isEmpty()) {
            // Posting through the view queues the event for a later main-thread pass instead of
            // delivering it inside this call. The false flag then makes onDownChangeTypeEvent hide
            // the edit text and leave edit mode.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new DownChangeTypeEvent(false));
                }
            });

            // 空状态页
            statusLayout.showStatus(4);
            // The status view can be null, and then the empty text and image are left as they are.
            View finishEmptyView = statusLayout.getStatusView(4);
            if (finishEmptyView != null) {
                TextView emptyFinishTvhint = finishEmptyView.findViewById(R.id.tv_empty);
                emptyFinishTvhint.setText("暂无缓存");
                ImageView emptyFinishIv = finishEmptyView.findViewById(R.id.iv_empty);
                emptyFinishIv.setImageResource(R.drawable.kjs_ic_grey_empty);
            }

        } else {
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new DownChangeTypeEvent(true));
                }
            });
            // 显示列表
            statusLayout.showStatus(6);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // While edit mode is on, Back only leaves edit mode and the screen stays open.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (id == R.id.v_add_bg) {
            //缓存管理时，不能操作
            if (adapter == null || !adapter.isEditMode()) {
                if (NetworkUtils.isConnected()) {
                    Intent intent = new Intent(this, AddCcDownActivity.class);
                    LogininfoEntity.UserVipBean vip = LoginInfo.Companion.getINSTANCE().getUserVip();
                    // Only a VIP record whose type is 1 opens AddCcDownActivity with classId and
                    // downType. A null record or any other type shows the buy dialog.
                    if (vip != null && vip.getType() == 1) {
                        startActivity(intent.putExtra("classId", classId).putExtra("downType", downType));
                    } else {
                        AppStartHelper.INSTANCE.showBuyVipDialog(true);
                    }
                } else {
                    ToastHelper.showToast("网络不给力，请检查网络设置");
                }
            }
        } else if (id == R.id.tv_delete) {
            deleteSelected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownChangeTypeEvent(DownChangeTypeEvent event) {
        // The flag is true when onDataLoaded saw a non-empty list. An empty list clears the right
        // text, and the title click handler then matches neither label.
        allowEdit = event.isDownloading();
        titleView.setRightTvStr(allowEdit ? editLabel : "");
        if (!allowEdit) {
            exitEditMode();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current data, and null entries are ignored.
        ClassDownedBean item = adapter.getData().get(position);
        if (item == null) {
            return;
        }

        // Type 20 opens through openClassCourse with the course id narrowed to int, and type 99
        // opens through openDownedItem. Any other type does nothing.
        if (item.getDownType() == 20) {
            presenter.openClassCourse(1, classId, (int) item.getCourseId(), item);
        } else if (item.getDownType() == 99) {
            presenter.openDownedItem(2, 0, item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list is current again after returning from any
        // screen this one started.
        presenter.loadDownedList(classId);
    }

    public void deleteSelected() {
        List<ClassDownedBean> checkedItems = adapter.getCheckedItems();
        // A null or empty selection only shows a toast and deletes nothing.
        if (checkedItems == null || checkedItems.isEmpty()) {
            ToastHelper.show("请选择需要删除的内容！");
            return;
        }
        // observeOn moves each delete onto an IO thread. Because doOnComplete also runs there
        // after the last item, the reload is posted to the main looper, since onDataLoaded updates
        // views.
        Observable.fromIterable(checkedItems)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadDownedList(classId);
                            }
                        });
                    }
                })
                .subscribe(new Consumer<ClassDownedBean>() {
                    @Override
                    public void accept(ClassDownedBean classDownedBean) throws Exception {
                        DuiaDownManager.getInstance().delete(classDownedBean.getFileName());
                    }
                });
    }

    public void toggleSelectAll() {
        String selectStr = selectAllView.getText().toString();
        // The label is flipped by reading its own text, while the adapter's checked flag is
        // flipped separately by reading isAllChecked, and a full refresh follows.
        if (selectStr.equals("全选")) {
            selectAllView.setText("取消全选");
        } else {
            selectAllView.setText("全选");
        }
        adapter.setAllChecked(!adapter.isAllChecked());
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击编辑按钮，编辑模式
     */
    public void enterEditMode() {
        // Storing the cancel string in editLabel means a DownChangeTypeEvent that arrives during
        // editing puts back the cancel text rather than the edit text. Entering edit mode also
        // unchecks every row.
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
        // An empty right text when editing is not allowed keeps the edit entry hidden for an empty
        // list. Checked flags stay in the adapter until the next enterEditMode clears them.
        titleView.setRightTvStr(allowEdit ? editLabel : "");
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }
}
