/*
 * Lists live lessons from LivePresenter in a RecyclerView, loading pages of 20 and appending more
 * as the user scrolls. Taps are routed by recording id, status, live type and VIP level either
 * straight to an action (subscribe, cancel, enter room) or through presenter.checkAccess. The
 * answer to checkAccess arrives in onAccessChecked, which shows a confirm popup that performs the
 * deferred action. Presenter callbacks such as onSubscribeSuccess and onUnsubscribeSuccess update
 * alarms, stored reminders and the row's counters locally instead of reloading. initViews creates
 * the presenter and initData builds the layout manager and adapter that loadData later uses, so
 * both must run before loadData.
 */
package com.torvofen.app.fragment.live;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvofen.app.activity.me.PayWebActivty_;
import com.torvofen.app.adapter.LiveListAdapter;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.base.ConfirmCallback;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.LiveListBean;
import com.torvofen.app.customview.EndlessScrollListener;
import com.torvofen.app.fragment.live.presenter.LivePresenter;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.AlarmScheduler;
import com.torvofen.app.util.DialogHelper;
import com.torvofen.app.util.LiveReminderHelper;
import com.torvofen.app.util.LiveRoomHelper;
import com.torvofen.app.util.LogUtils;

import java.util.ArrayList;

public class LiveFragment extends BaseFragment implements LiveContract.LiveView{
    RecyclerView recyclerView;
    RelativeLayout titleLayout;
    RelativeLayout noNetLayout;
    LinearLayout loadingLayout;

    LiveListAdapter adapter;
    LinearLayoutManager layoutManager;
    LivePresenter presenter;
    DialogHelper dialogHelper;
    EndlessScrollListener scrollListener;
    @Override
    protected void initData() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LiveListAdapter(activity);
        recyclerView.setAdapter(adapter);
        dialogHelper = new DialogHelper();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each time the fragment is shown again, the first page is fetched with concat false, which
     * replaces the list, and the scroll listener's page counter restarts at 1 so later load-more
     * requests continue from the refreshed page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            //显示时刷新列表
            presenter.loadLiveList(this, 1, 20, false);
            if (scrollListener != null) {
                scrollListener.setCurrentPage(1);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initViews() {
        presenter = new LivePresenter(activity, this);
    }

    @Override
    protected void loadData() {
        adapter.setOnItemClickListener(new ItemClickCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LiveListBean listBean = adapter.getData().get(position);
                // Rows without a recording are handled by status: 1 toggles a reservation, 2 joins
                // the live room, and 3 only shows a toast. Rows with a recording open the room
                // whatever their status. In each branch live type 1 acts at once, type 0 acts at
                // once only for VIP level 3 or above and otherwise asks checkAccess, and any other
                // type does nothing.
                if (TextUtils.isEmpty(listBean.getRecordingId())) { //是否有录播
                    if (1 == listBean.getStatus()) {
                        // A stored reminder means this user has already reserved, so the tap
                        // cancels instead; onSubscribeSuccess is what adds the reminder.
                        if (LiveReminderHelper.hasReminder(activity, listBean)) {
                            presenter.cancelSubscription(LiveFragment.this, position, listBean.getId(), UserManager.getInstance().getToken());
                        } else if (listBean.getLiveType() == 0){ //是否是试听直播
                            if (UserManager.getInstance().getVipLevel() >= 3) {
                                presenter.subscribe(LiveFragment.this, position, listBean.getId(), UserManager.getInstance().getToken());
                            } else {
                                // Example: status 1, live type 0, VIP level 2 and no reminder go
                                // to checkAccess with RESERVE_TRIAL. If access comes back true,
                                // onAccessChecked shows the trial popup, and its confirm calls
                                // subscribe, which ends in onSubscribeSuccess.
                                presenter.checkAccess(LiveFragment.this, position, listBean, LivePresenter.RESERVE_TRIAL);
                            }
                        } else if (1 == listBean.getLiveType()){
                            presenter.subscribe(LiveFragment.this, position, listBean.getId(), UserManager.getInstance().getToken());
                        }
                    } else if (2 == listBean.getStatus()) {
                        if (listBean.getLiveType() == 0){ //是否是试听直播
                            if (UserManager.getInstance().getVipLevel() >= 3) {
                                enterLive(position,listBean);
                            } else {
                                presenter.checkAccess(LiveFragment.this, position, listBean, LivePresenter.ENTER_LIVE_TRIAL);
                            }
                        }  else if (1 == listBean.getLiveType()){
                            enterLive(position,listBean);
                        }
                    } else if (3 == listBean.getStatus()) {
                        showShortToast("直播已结束，等待上传录播中..");
                    }
                } else {
                    if (listBean.getLiveType() == 0){ //是否是试听直播
                        if (UserManager.getInstance().getVipLevel() >= 3) {
                            // Opening a recording does not call addJoinCount, unlike enterLive.
                            LiveRoomHelper.enterRoom(activity, listBean);
                        } else {
                            presenter.checkAccess(LiveFragment.this, position, listBean, LivePresenter.ENTER_ROOM_TRIAL);
                        }
                    } else if (1 == listBean.getLiveType()){
                        LiveRoomHelper.enterRoom(activity, listBean);
                    }
                }
            }
        });
        // The scroll listener is created here because it needs layoutManager from initData; each
        // load-more appends with concat true.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                LogUtils.debug("currentPage",""+page);
                presenter.loadLiveList(LiveFragment.this, page, 20, true);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void enterLive(int position,LiveListBean listBean){
        LiveRoomHelper.enterRoom((Context) activity, listBean);
        presenter.addJoinCount(LiveFragment.this, listBean.getId());
        // The join count shown in the row is raised by one locally after addJoinCount is
        // requested, so the list need not be reloaded; when called from a tap, listBean is the
        // same row object.
        adapter.getData().get(position).setJoinCount(listBean.getJoinCount() + 1); // 更新listAdapter
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showList(ArrayList<LiveListBean> data, boolean concat) {
        loadingLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        if (concat) {
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }
    }

    @Override
    public void onSubscribeSuccess(int position) {
        showShortToast("直播课开始时将提醒你观看");
        // position is the row index captured at tap time, and it is read against the adapter's
        // current data.
        LiveListBean liveListBean = adapter.getData().get(position);
        // The alarm is keyed by the live id so that onUnsubscribeSuccess can cancel the same one.
        AlarmScheduler.schedule(liveListBean.getId(), liveListBean.getLiveStart());
        LiveReminderHelper.addReminder(activity, liveListBean);
        adapter.getData().get(position).setSubscriptionCount(liveListBean.getSubscriptionCount() + 1); // 更新listAdapter
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onAccessChecked(boolean hasAccess, final int position, final LiveListBean liveListBean, final int type) {
        // The type passed to checkAccess selects the popup text and the action its confirm runs;
        // the ENTER_ROOM_TRIAL confirm reports a join but leaves the row's count unchanged.
        if (hasAccess) {
            if (type == LivePresenter.ENTER_LIVE_TRIAL) {
                dialogHelper.createConfirmPopup(activity, new ConfirmCallback<String>() {
                    @Override
                    public void onConfirm(String t) {
                        enterLive(position,liveListBean);
                    }
                }, "该直播为年VIP专享", "你可以试听一节","前往试听", "稍后再说").showAsDropDown(titleLayout, 0,0);
            } else if (type == LivePresenter.RESERVE_TRIAL) {
                dialogHelper.createConfirmPopup(activity, new ConfirmCallback<String>() {
                    @Override
                    public void onConfirm(String t) {
                        presenter.subscribe(LiveFragment.this, position, liveListBean.getId(), UserManager.getInstance().getToken());
                    }
                }, "该直播为年VIP专享", "你可以试听一节","预约试听", "稍后再说").showAsDropDown(titleLayout, 0,0);
            } else if (type == LivePresenter.ENTER_ROOM_TRIAL) {
                dialogHelper.createConfirmPopup(activity, new ConfirmCallback<String>() {
                    @Override
                    public void onConfirm(String t) {
                        LiveRoomHelper.enterRoom(activity, liveListBean);
                        presenter.addJoinCount(LiveFragment.this, liveListBean.getId());
                    }
                }, "该直播为年VIP专享", "你可以试听一节","前往试听", "稍后再说").showAsDropDown(titleLayout, 0,0);
            }
        } else {
            dialogHelper.createConfirmPopup(activity, new ConfirmCallback<String>() {
                @Override
                public void onConfirm(String t) {
                    Intent intent = new Intent(activity, PayWebActivty_.class);
                    intent.putExtra("title", "开通会员");
                    // The VIP page URL carries the user id only when the user is logged in;
                    // client=1 is sent either way.
                    if (UserManager.getInstance().isLogin()) {
                        intent.putExtra("url", ApiConfig.getBaseUrl() + "vip_open.html?userId=" + UserManager.getInstance().getUserId() + "&client=1");
                    } else {
                        intent.putExtra("url", ApiConfig.getBaseUrl() + "vip_open.html?client=1");
                    }
                    activity.startActivity(intent);
                }
            }, "该直播为年VIP专享", "开通年会员即可观看 ", "现在就去开通", "稍后再说").showAsDropDown(titleLayout, 0,0);
        }
    }

    @Override
    public void onUnsubscribeSuccess(int position) {
        showShortToast("预约已取消");
        LiveListBean liveListBean = adapter.getData().get(position);
        AlarmScheduler.cancel(liveListBean.getId());
        LiveReminderHelper.removeReminder(activity, liveListBean);
        adapter.getData().get(position).setSubscriptionCount(liveListBean.getSubscriptionCount() - 1); // 更新listAdapter
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showEmpty() {
        // The empty-state layout appears only when no rows are shown, so a showEmpty call while
        // rows exist leaves the list as it is.
        if (adapter.getData() == null || adapter.getData().size() <= 0) {
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }
}
