package com.torvofen.app.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bokecc.live.ui.room.LiveContract.LiveView;
import com.bokecc.live.ui.room.LiveLauncher;
import com.evdanix.nps_sdk.core.NpsManager;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.AppUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.activity.TestActivity;
import com.torvofen.app.activity.WebActivity_;
import com.torvofen.app.activity.me.MessageActivity_;
import com.torvofen.app.activity.me.PayWebActivty_;
import com.torvofen.app.activity.me.SetingActivity_;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.activity.user.UserInfoActivity_;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.MessageDotBean;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.bean.QuestionReadBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.CourseListView;
import com.torvofen.app.manager.EventRegistry;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.cache.CacheManager;
import com.torvofen.app.ui.KjsFollowWxActivity;
import com.torvofen.app.customview.ConfirmDialog;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.util.AccessUtils;
import com.torvofen.app.util.ActivityUtils;
import com.torvofen.app.util.ImageUtils;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.MessageApi;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class MeFragment extends BaseFragment implements LiveView,CourseListView {
    SimpleDraweeView avatarView;
    TextView nicknameView;
    ScrollView scrollView;
    RelativeLayout messageLayout;
    SimpleDraweeView messageDotView;
    SimpleDraweeView vipTypeView;
    TextView vipDateView;
    TextView buyButton;

    TextView livingView;
    View livingDivider;

    /**
     * Room id returned by getLiveRoomId until online config supplies a non-empty "living_roomid".
     */
    private String liveRoomId = "YOUR_LIVE_ROOM_ID";

    @Override
    protected void initData() {
        // Both registrations are undone in onDestroy. onEvent receives MessageDotBean and
        // onUserChanged receives user changes.
        EventBus.getDefault().register(this);
        EventRegistry.getInstance().register(this);
        if (UserManager.getInstance().isLoggedIn()) {
            int starttimes = (int) SpUtils.get(activity, "kjs_sp",
                    "start_times", 0);
            // Notices are fetched only when logged in and start_times is above 1. With the default
            // of 0 or a value of 1, the dot is left as it is.
            if (starttimes > 1) {
                loadNotices();
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindListeners() {
        // Resets the page to the top.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserState();
        updateLivingEntry();
    }

    //根据在线参数显示直播入口，并更新直播房间号
    private void updateLivingEntry() {
        String showLiving = OnlineConfig.getInstance().getConfigParams(activity, "show_living");
        LogUtils.log("livingTest_living", showLiving);
        // Only the exact value "1" shows the live entry. An empty value, "0" or anything else
        // hides both the entry and its divider.
        if (TextUtils.isEmpty(showLiving)) {
            livingView.setVisibility(View.GONE);
            livingDivider.setVisibility(View.GONE);
        } else if ("1".equals(showLiving)) {
            livingView.setVisibility(View.VISIBLE);
            livingDivider.setVisibility(View.VISIBLE);
        } else if ("0".equals(showLiving)) {
            livingView.setVisibility(View.GONE);
            livingDivider.setVisibility(View.GONE);
        } else {
            livingView.setVisibility(View.GONE);
            livingDivider.setVisibility(View.GONE);
        }
        String roomId = OnlineConfig.getInstance().getConfigParams(activity, "living_roomid");
        LogUtils.log("livingTest_roomid", roomId);
        // An empty room id keeps the current liveRoomId instead of clearing it.
        if (!TextUtils.isEmpty(roomId)) {
            liveRoomId = roomId;
        }
    }

    /**
     * Every clickable view that MeFragment_ binds routes here, and the view id alone picks the
     * action. Ids with no case fall through to default and do nothing.
     */
    void onMeClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.me_sdv_head:
                if (UserManager.getInstance().isLoggedIn()) {
                    //跳转个人信息界面
                    ActivityUtils.jump(activity, UserInfoActivity_.class);
                } else {
                    ActivityUtils.jump(activity, LoginActivity_.class);
                }
                break;
            case R.id.tv_immediately_buy:
                //跳到开通会员
                intent = new Intent(activity, PayWebActivty_.class);
                intent.putExtra("title", "开通会员");
                intent.putExtra("url", ApiConfig.getBaseUrl() + "vip_open.html" + "?userId="
                        + UserManager.getInstance().getUserId() + "&client=1");
                startActivity(intent);
                break;
            case R.id.me_tv_living:
                if(NetworkUtils.isNetworkAvailable(activity)){
                    new LiveLauncher(this,activity).start();
                }else{
                    showShortToast(activity.getResources().getString(R.string.no_network));
                }
                break;
            case R.id.me_tv_video_cache:
                //课程缓存
                MobclickAgent.onEvent(activity, "kj_kechenghuancun_lixiansp");
                UserVideoInfo userVideoInfo = new UserVideoInfo();
                userVideoInfo.setUserId(UserManager.getInstance().getUser().getId());
                // For a package name "a.b" the action is "videoa.b".
                userVideoInfo.setBroadCastAction("video" + activity.getPackageName());
                // With no VIP info, the user is treated as non-VIP.
                if (UserManager.getInstance().getUser().getVipInfo()!=null){
                    userVideoInfo.setVipUser(UserManager.getInstance().getUser().getVipInfo().isVip());
                } else {
                    userVideoInfo.setVipUser(false);
                }
                userVideoInfo.setLoginOfDownload(true);
                userVideoInfo.setIsAllowDownload(true);
                userVideoInfo.setShowChapterName(false);
                userVideoInfo.setDeleteBaoban(true);
                userVideoInfo.setDeleteShare(true);
                userVideoInfo.setDeleteXiaoNeng(true);
                userVideoInfo.setSkuId(1);
                AppUtil.getInstance().startVideo(getActivity(), userVideoInfo, 0);
                break;
            case R.id.me_tv_order_management:
                //订单管理
                if (checkLoggedIn()) {
                    intent = new Intent(activity, PayWebActivty_.class);
                    intent.putExtra("title", "订单管理");
                    intent.putExtra("url", ApiConfig.getBaseUrl() + "order_manage.html" + "?userId="
                            + UserManager.getInstance().getUserId() + "&client=1");
                    startActivity(intent);
                }
                break;
            case R.id.me_tv_coupon:
                if (checkLoggedIn()) {
                    //跳转优惠券页面
                    intent = new Intent(activity, WebActivity_.class);
                    intent.putExtra("title", "优惠券");
                    LogUtils.log("youhuijuan", ApiConfig.getBaseUrl() + "coupon_list.html"
                            + "?userId=" + UserManager.getInstance().getUserId());
                    intent.putExtra("url", ApiConfig.getBaseUrl() + "coupon_list.html" + "?userId="
                            + UserManager.getInstance().getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.me_tv_open_vip:
                MobclickAgent.onEvent(activity, "kj_gerenzhongxin_kthy");
                intent = new Intent(activity, PayWebActivty_.class);
                intent.putExtra("title", "开通会员");
                // When logged out, the page opens without a userId, e.g. base +
                // "vip_open.html?client=1"; it is not gated by checkLoggedIn.
                if (UserManager.getInstance().isLoggedIn()) {
                    intent.putExtra("url", ApiConfig.getBaseUrl() + "vip_open.html" + "?userId="
                            + UserManager.getInstance().getUserId() + "&client=1");
                } else {
                    intent.putExtra("url", ApiConfig.getBaseUrl() + "vip_open.html"+ "?client=1");
                }
                startActivity(intent);
                break;
            case R.id.me_tv_feedback:
                //意见反馈
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    setFeedbackInfo();
                    // setFeedbackInfo runs before the dialog, so the extra info is attached
                    // whichever button is pressed. Both buttons open feedback; cancel clears the
                    // cache first.
                    ConfirmDialog.build(activity, "发送报告", getString(R.string.feedback_text1), "确定", "取消", true, new ConfirmDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            FeedbackAPI.openFeedbackActivity();
                        }

                        @Override
                        public void onCancel() {
                            CacheManager.clearCache(activity);
                            FeedbackAPI.openFeedbackActivity();
                        }
                    }).show();
                } else {
                    showShortToast(activity.getResources().getString(R.string.no_network));
                }
                break;
            case R.id.me_tv_go_score:
                try {
                    // The market: scheme needs an app-store app to handle it. If none is
                    // installed, startActivity throws ActivityNotFoundException, which the catch
                    // swallows so the tap does nothing.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.me_tv_go_nps:
                    NpsManager.getInstance().show(activity);//打开NPS
                break;
            case R.id.me_tv_follow_wx:
                //关注微信
                startActivity(new Intent(activity, KjsFollowWxActivity.class));
                break;
            case R.id.me_tv_setting:
                //设置
                startActivity(new Intent(activity, SetingActivity_.class));
                break;
            case R.id.me_tv_test:
                //独立于应用之外测试用
                startActivity(new Intent(activity, TestActivity.class));
                break;
            case R.id.me_rl_msg:
                //查看消息
                startActivity(new Intent(activity, MessageActivity_.class));
                break;
            default:
                break;
        }
    }

    //未登陆，显示
    private void showLoggedOut() {
        avatarView.setImageURI(ImageUtils.resToUri(R.mipmap.w_wdl_tx));
        nicknameView.setText("点击登录");
        nicknameView.setTextColor(getResources().getColor(R.color.rh_color36));
        messageLayout.setVisibility(View.GONE);
        hideVipBadge();
    }

    //已登录,加载网络资料
    private void showUserInfo(User user) {
        String phone = user.getMobile();
        String name = user.getNickName();
        LogUtils.log("nickName",name);
        String titleName;
        // Falls back to the phone number, passed through AccessUtils.format, only when the
        // nickname is empty. If both are empty the empty nickname is shown.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            titleName = AccessUtils.formatMobile(phone);
        } else {
            titleName = name;
        }
        nicknameView.setText(titleName);
        nicknameView.setTextColor(getResources().getColor(R.color.rh_color2));
        messageLayout.setVisibility(View.VISIBLE);
        String url = user.getImgurl();
        // An empty URL leaves the current avatar image unchanged.
        if (!TextUtils.isEmpty(url)) {
            avatarView.setImageURI(url);
        }
        if (user.getVipInfo() != null && user.getVipInfo().isVip()) {
            vipTypeView.setVisibility(View.VISIBLE);
            vipDateView.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
            // Levels 1 to 3 each get their own badge and an expiry line. Any other level hides the
            // badge, date and buy button even though isVip is true.
            switch (user.getVipInfo().getVipLevel()) {
                case 1:
                    vipTypeView.setImageURI(ImageUtils.resToUri(R.mipmap.w_yhmbq_yhy));
                    vipDateView.setText(AccessUtils.format(user.getVipInfo().getVipExpireDate()) + " 到期");
                    break;
                case 2:
                    vipTypeView.setImageURI(ImageUtils.resToUri(R.mipmap.w_yhmbq_jhy));
                    vipDateView.setText(AccessUtils.format(user.getVipInfo().getVipExpireDate()) + " 到期");
                    break;
                case 3:
                    vipTypeView.setImageURI(ImageUtils.resToUri(R.mipmap.w_yhmbq_nhy));
                    vipDateView.setText(AccessUtils.format(user.getVipInfo().getVipExpireDate()) + " 到期");
                    break;
                default:
                    hideVipBadge();
                    break;
            }
        } else {
            hideVipBadge();
        }
    }

    //判断是否已登陆,没有登陆，先去登陆
    private boolean checkLoggedIn() {
        if (UserManager.getInstance().isLoggedIn()) {
            return true;
        } else {
            startActivity(new Intent(activity, LoginActivity_.class));
            return false;
        }
    }

    //隐藏会员信息
    private void hideVipBadge() {
        vipTypeView.setVisibility(View.GONE);
        vipDateView.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
    }

    //刷新用户登陆状态
    private void refreshUserState() {
        if (UserManager.getInstance().isLoggedIn()) {
            showUserInfo(UserManager.getInstance().getUser());
        } else {
            showLoggedOut();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A show/hide transaction does not call onResume, so state is refreshed here when the
        // fragment becomes visible again.
        if (!hidden) {
            refreshUserState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventRegistry.getInstance().unregister(this);
    }

    //加载未读消息
    private void loadNotices() {
        MessageApi.getNotices(null, this, new rx.Subscriber<BaseModle<ArrayList<NoticeBean>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseModle<ArrayList<NoticeBean>> baseModle) {
                handleNotices(baseModle);
            }

            // Only the newest notice (index 0) is tested. NotificationFragment marks that same
            // first item read. If it is not read yet, the dot is shown and questions are not
            // queried. Otherwise, including an empty list, the unread-question request decides
            // the dot.
            public void handleNotices(BaseModle<ArrayList<NoticeBean>> baseModle) {
                ArrayList<NoticeBean> data = baseModle.getResInfo();
                if (data != null && data.size() > 0) {
                    if (!MessageApi.isNoticeRead(activity, data.get(0).getId() + "")) {
                        messageDotView.setVisibility(View.VISIBLE);
                    } else {
                        loadUnreadQuestion();
                    }
                } else {
                    loadUnreadQuestion();
                }
            }
        }, UserManager.getInstance().getUserId());
    }

    //加载未读问答
    private void loadUnreadQuestion() {
        // The dot becomes visible or gone according to isUnRead. Failures, exceptions and no-data
        // results leave the dot unchanged.
        MessageApi.getUnreadQuestion(null, this, new HttpSubscriber<BaseModle<QuestionReadBean>>(activity, false) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onResult(BaseModle<QuestionReadBean> baseModle) {
                QuestionReadBean bean = baseModle.getResInfo();
                if (bean.isUnRead()) {
                    messageDotView.setVisibility(View.VISIBLE);
                } else {
                    messageDotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(BaseModle<QuestionReadBean> baseModle) {
            }

            @Override
            public void onException(Throwable e, BaseModle<QuestionReadBean> baseModle) {
            }

            @Override
            public void onNoData(BaseModle<QuestionReadBean> baseModle) {
            }
        }, UserManager.getInstance().getUserId());
    }

    //红点显示消息
    public void onEvent(MessageDotBean bean) {
        if (bean.isShowDot()) {
            messageDotView.setVisibility(View.VISIBLE);
        } else {
            messageDotView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLivingStatusChanged(boolean status) {
    }

    @Override
    public void onUserChanged(User user) {
        refreshUserState();
    }

    private void setFeedbackInfo(){

        try{
            JSONObject info = new JSONObject();
            if(TextUtils.isEmpty(UserManager.getInstance().getUser().getNickName())){
                // Without a nickname the device id is sent as the nickname and no userid is added.
                // Any exception, such as JSON errors or a SecurityException from getDeviceId, is
                // caught so the dialog still opens.
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                info.put("nickname", telephonyManager.getDeviceId());
            }else{
                info.put("nickname", UserManager.getInstance().getUser().getNickName());
                info.put("userid", UserManager.getInstance().getUserId());
            }
            FeedbackAPI.setAppExtInfo(info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getLiveTitle() {
        return "";
    }

    @Override
    public String getLiveSubtitle() {
        return null;
    }

    /**
     * Read by LiveLauncher when the live entry is tapped; the value comes from updateLivingEntry.
     */
    @Override
    public String getLiveRoomId() {
        return liveRoomId;
    }
}
