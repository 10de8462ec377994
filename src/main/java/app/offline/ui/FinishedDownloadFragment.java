/*
 * Shows finished downloads in a RecyclerView, with an edit mode to select and delete them.
 * FinishedDownloadPresenter is created in initDataAfterView and loads data on every resume. It
 * returns results through onDataLoaded, which fills the adapter, switches the status view and
 * posts a DownChangeTypeEvent saying whether the list has items. Edit commands arrive as EventBus
 * events on the main thread, and deletion goes back through the presenter. Item clicks open
 * MyClassCacheActivity for the clicked item.
 */
package app.offline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.torvofen.app.R;
import com.torvofen.app.ui.offline.view.MyClassCacheActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseFragment;
import offlinemodel.FinishedClassItem;
import edit.ListActionEvent;
import offlineevent.DownChangeTypeEvent;
import offline.FinishedAdapter;
import presenter.FinishedDownloadPresenter;
import uistatus.UiStatusController;

/**
 * Lists finished downloads from the presenter. Edit actions arrive as ListActionEvent types 1 to
 * 4.
 */
public class FinishedDownloadFragment extends BaseFragment implements DownloadListCallback<FinishedClassItem>, AdapterView.OnItemClickListener {
    private FinishedAdapter adapter;
    private RecyclerView recyclerView;
    private FinishedDownloadPresenter presenter;

    private UiStatusController stateView;

    /**
     * The adapter receives the list, null included, before the empty check.
     */
    @Override
    public void onDataLoaded(List<FinishedClassItem> list) {
        adapter.setData(list);
        if (list == null || list.isEmpty()) {
            // The event is queued through the RecyclerView rather than posted at once; false
            // reports an empty list.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new DownChangeTypeEvent(false));
                }
            });
            // This branch shows the empty status 4 with its text and image and does not notify the
            // adapter.
            stateView.showStatus(4);
            View view = stateView.getStatusView(4);
            if (view != null) {
                ((TextView) view.findViewById(R.id.tv_empty)).setText("暂无缓存");
                ((ImageView) view.findViewById(R.id.iv_empty)).setImageResource(R.drawable.kjs_ic_grey_empty);
                return;
            }
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                EventBusHelper.post(new DownChangeTypeEvent(true));
            }
        });
        // Only a non-empty list notifies the adapter and shows status 6.
        adapter.notifyDataSetChanged();
        stateView.showStatus(6);
    }

    @Override
    public void findView(View view, Bundle bundle) {
        recyclerView = (RecyclerView) FBIF(R.id.lv_download);
    }

    /**
     * A null or empty selection only shows a toast; otherwise the checked items go to the
     * presenter.
     */
    public void deleteSelected() {
        List<FinishedClassItem> checked = adapter.getCheckedItems();
        if (checked == null || checked.isEmpty()) {
            ToastHelper.showToast("请选择需要删除的内容！");
        } else {
            presenter.delete(checked);
        }
    }

    /**
     * If every item is checked, all become unchecked; otherwise all become checked.
     */
    public void toggleSelectAll() {
        adapter.setAllChecked(!adapter.isAllChecked());
        adapter.notifyDataSetChanged();
    }

    /**
     * onResume calls loadData on this presenter, so it must exist before the first resume.
     */
    @Override
    public void initDataAfterView() {
        presenter = new FinishedDownloadPresenter(this);
    }

    @Override
    public void initListener() {
    }

    /**
     * The adapter takes this fragment as its item-click listener.
     */
    @Override
    public void initView(View view, Bundle bundle) {
        adapter = new FinishedAdapter(activity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        stateView = UiStatusController.create();
        return stateView.wrapContentView(inflater.inflate(R.layout.offline_fragment_offline_finishdownload, container, false));
    }

    /**
     * position indexes the adapter's data, and the item's classId, className and downType become
     * extras.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FinishedClassItem item = (FinishedClassItem) adapter.getData().get(position);
        Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
        intent.putExtra("classId", item.getClassId());
        intent.putExtra("className", item.getClassName());
        intent.putExtra("downType", item.getDownType());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
    }

    /**
     * Enters edit mode with every item unchecked; event type 2 calls it.
     */
    public void refreshList() {
        adapter.setAllChecked(false);
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Priority 100 runs this before lower-priority subscribers. Type 1 leaves edit mode, 2 enters
     * it, 3 toggles select-all and 4 deletes; other types are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(ListActionEvent offlineEditEvent) {
        int id = offlineEditEvent.getType();
        if (id == 1) {
            stopLoading();
        } else if (id == 2) {
            refreshList();
        } else if (id == 3) {
            toggleSelectAll();
        } else if (id == 4) {
            deleteSelected();
        }
    }

    /**
     * Leaves edit mode; event type 1 calls it.
     */
    public void stopLoading() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * When the page becomes visible while resumed, it calls onResume directly, which triggers
     * another loadData.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && isResumed()) {
            onResume();
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_finishdownload;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void onClick(View view) {
    }
}
