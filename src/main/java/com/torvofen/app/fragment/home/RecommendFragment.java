/*
 * Drives the recommendation page of the home screen: an auto-scrolling banner carousel with dot
 * indicators, a two-column course grid, a barrage strip, up to three quick-plan shortcuts and an
 * unread-message banner. It creates RecommendPresenter with itself as the view. It asks the
 * presenter to load in bindListeners and to refresh plan status on resume, on unhide and on plan
 * events. The show and hide methods form the view interface through which results reach the
 * screen. State shared across calls includes plans, set by showFastPlans and read by the shortcut
 * clicks, and indicatorViews, built by showIndicators and recoloured by updateIndicator. The
 * auto-scroll loop, barrage timer, EventBus registration and media player are started or created
 * during setup and stopped or released in the teardown callbacks.
 */
package com.torvofen.app.fragment.home;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.live.ui.room.LiveContract;
import com.bokecc.live.ui.room.LiveLauncher;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.AppUtil;
import com.evdanix.xn.XnHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.adapter.CarouselAdapter;
import com.torvofen.app.adapter.CourseAdapter2;
import com.torvofen.app.activity.MainActivity;
import com.torvofen.app.activity.WebActivity_;
import com.torvofen.app.activity.customstuplan.CustomStuPlanActivity_;
import com.torvofen.app.activity.me.PayWebActivty_;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.BarrageMessage;
import com.torvofen.app.bean.Carousel;
import com.torvofen.app.bean.EventMessage;
import com.torvofen.app.bean.Plan;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.RandomCourse;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.CourseListView;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.customview.BarrageLinearLayout;
import com.torvofen.app.customview.KJSScrollView;
import com.torvofen.app.customview.carousel_recycler.CustomScrollSpeedLinearLayoutManager;
import com.torvofen.app.util.AccessUtils;
import com.evdanix.video.utils.DensityUtil;
import com.torvofen.app.util.ImageUtils;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.SpUtils;
import com.torvofen.app.fragment.home.presenter.RecommendPresenter;
import com.torvofen.app.fragment.home.view.RecommendView;
import com.torvofen.app.http.ApiConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements View.OnClickListener, LiveContract.LiveView, CourseListView, RecommendView {



    RecyclerView courseRecycler;

    LinearLayout loadingLayout;

    RelativeLayout noNetLayout;

    BarrageLinearLayout barrageLayout;

    RecyclerView carouselRecycler;

    RelativeLayout goPlanLayout;


    LinearLayout indicatorLayout;

    TextView statusText;

    KJSScrollView scrollView;

    RelativeLayout fastPlanLayout;

    TextView fastPlanText1;

    TextView fastPlanText2;

    TextView fastPlanText3;

    View fastPlanDivider2;

    View fastPlanDivider3;

    SimpleDraweeView headerImage;

    SimpleDraweeView placeholderImage;

    CheckBox barrageToggle;

    RelativeLayout xiaonengMsgLayout;

    TextView xiaonengMsgText;

    TextView planTitle;

    private CarouselAdapter carouselAdapter;
    private CourseAdapter2 courseAdapter;

    private RecommendPresenter presenter;
    private LinearLayoutManager carouselLayoutManager;
    private ArrayList<View> indicatorViews;

    /**
     * Holds the last non-empty list passed to showFastPlans. The three shortcut clicks read
     * entries 0 to 2 from it.
     */
    private List<Plan> plans;
    /**
     * Starts as "0" and is replaced in onResume by the online config value. Only "1" lets the
     * message banner stay visible.
     */
    String xiaoneng_show="0";
    private Vibrator vibrator;

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshPlanStatus(this);
        MobclickAgent.onEvent(activity,"kj_shouye");
        xiaoneng_show=OnlineConfig.getInstance().getConfigParams(activity,"xiaoneng_show");
        LogUtils.log("xiaoneng_show",xiaoneng_show);
        // Comparing from the literal side tolerates a null config value. With "1", the banner is
        // hidden when UserManager asks for that and is otherwise left as it was, not forced
        // visible. Any other value hides it.
        if("1".equals(xiaoneng_show))
        {
            if(UserManager.getInstance().shouldHideXiaoneng())
            {
                LogUtils.log("xiaoneng","gone1");
                xiaonengMsgLayout.setVisibility(View.GONE);
            }
        }else
        {
            LogUtils.log("xiaoneng","gone3");
            xiaonengMsgLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops any vibration and notification sound still running from onEvent when the page
        // leaves the screen.
        vibrator.cancel();
        messagePlayer.stop();
    }

    @Override
    protected void initViews() {
        presenter = new RecommendPresenter(activity, this);
        // Paired with unregister in onDestroy. While registered, the two onEvent methods receive
        // posted plan and message events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        indicatorViews = new ArrayList<>();
        // onEvent uses this to vibrate on new messages, and onStop cancels it.
        vibrator = (Vibrator)getActivity().getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    protected void bindListeners() {
        // The barrage timer started here is stopped in onDestroyView.
        barrageLayout.setFirstVisibleViewId(R.id.item_barrage_jiantou_sdv);
        barrageLayout.startTimer();

        carouselAdapter = new CarouselAdapter(activity);
        carouselLayoutManager = new CustomScrollSpeedLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        carouselRecycler.setLayoutManager(carouselLayoutManager);
        carouselRecycler.setAdapter(carouselAdapter);
        // Limits each fling to one item; see PositionSnapHelper.
        PositionSnapHelper helper = new PositionSnapHelper();
        helper.attachToRecyclerView(carouselRecycler);


        courseAdapter = new CourseAdapter2(activity);
        courseRecycler.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        courseRecycler.setAdapter(courseAdapter);

        // Requests the first load. The no-network retry in onClick repeats the same call.
        presenter.loadHomeData(this);

        autoScrollHandler.sendEmptyMessage(2);
        // handleMessage acts only on what 1. This delayed message starts the loop that advances
        // the carousel every 3000 ms.
        autoScrollHandler.sendEmptyMessageDelayed(1,3000);


        /**首次启动时隐藏小能消息**/
        int times= (int) SpUtils.get(activity,"kjs_sp","start_times",0);
        // The count defaults to 0 when nothing is stored, so a missing value or a stored 0 or 1
        // hides the banner.
        if(times<=1)
        {
            LogUtils.log("xiaoneng","gone2");
            xiaonengMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

        // The dot index is the first visible adapter position modulo the carousel count. For
        // example, with 3 banners and position 7 visible first, 7 % 3 = 1 selects the second dot.
        // The zero check below avoids dividing by zero before data arrives.
        carouselRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //到顶时的位置
                if(presenter.getCarouselCount()!=0)
                {
                    updateIndicator(carouselLayoutManager.findFirstVisibleItemPosition() % presenter.getCarouselCount());
                }
            }
        });
        // INVISIBLE, unlike GONE, keeps the strip's space, so the layout below does not shift when
        // the box is toggled.
        barrageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    barrageLayout.setVisibility(View.VISIBLE);
                } else {
                    barrageLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Only the position is passed on; the presenter decides what to open.
        carouselAdapter.setOnItemClickListener(new ItemClickCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.onCarouselItemClick(position);
            }
        });

        // The click is counted for analytics before the presenter handles the position.
        courseAdapter.setOnItemClickListener(new ItemClickCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(activity, "kj_shouye_suibiangg");
                presenter.onCourseItemClick(position);
            }
        });

        // All these views share the id switch in onClick.
        fastPlanText1.setOnClickListener(this);
        fastPlanText2.setOnClickListener(this);
        fastPlanText3.setOnClickListener(this);
        goPlanLayout.setOnClickListener(this);
        noNetLayout.setOnClickListener(this);
        fastPlanLayout.setOnClickListener(this);
        xiaonengMsgLayout.setOnClickListener(this);

    }






    /**
     * Without a connection it shows a toast and skips the request entirely.
     */
    void loadRecommendData() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showShortToastRes(R.string.text_request_fail);
            return;
        }
        presenter.loadRecommend(this);
    }

    @Override
    public void showCourses(List<RandomCourse> courses) {
        courseAdapter.setCourses(courses);
    }

    @Override
    public void showBarrage(BarrageMessage message) {
        // Each message gets a newly inflated item view, which is handed to the barrage layout.
        barrageLayout.recycleView(createBarrageView(message));
    }

    private View createBarrageView(BarrageMessage message) {
        View view = View.inflate(activity, R.layout.item_barrage, null);
        TextView contentText = (TextView) view.findViewById(R.id.item_barrage_content_tv);
        SimpleDraweeView sdv=(SimpleDraweeView) view.findViewById(R.id.item_barrage_header_sdv);
        String url=message.getUrl();
        // An empty url falls back to a bundled avatar: an empty sex or "0" selects the first image
        // and any other value the second. Otherwise the url is loaded directly.
        if(TextUtils.isEmpty(url))
        {
            String sex=message.getSex();
            if((TextUtils.isEmpty(sex))||sex.equals("0"))
            {
                sdv.setImageURI(ImageUtils.getResUri(R.mipmap.sy_dm_nantx));
            }else
            {
                sdv.setImageURI(ImageUtils.getResUri(R.mipmap.sy_dm_nvtx));
            }
        }else
        {
            sdv.setImageURI(url);
        }

        contentText.setText(message.getText());
        return view;
    }

    @Override
    public void showCarousel(List<Carousel> carousels) {
        carouselAdapter.setCarousels(carousels);
    }

    @Override
    public void showIndicators(int count) {
        // Both the layout and the list are cleared first, so repeated calls replace the dots
        // instead of adding to them. A count of 0 leaves no dots.
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }
        if (indicatorViews.size() > 0) {
            indicatorViews.clear();
        }
        for (int i = 0; i < count; i++) {
            View tempView = new View(activity);
            indicatorLayout.addView(tempView);
            // The cast holds because addView without params gives the child LinearLayout's default
            // params. Each dot then becomes 5 dp square with a 5 dp left margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tempView.getLayoutParams();
            params.height = DensityUtil.dip2px(activity, 5.0f);
            params.width = DensityUtil.dip2px(activity, 5.0f);
            params.leftMargin = DensityUtil.dip2px(activity,5.0f);
            params.leftMargin = DensityUtil.dip2px(activity,5.0f);
            tempView.setLayoutParams(params);

            indicatorViews.add(tempView);
        }
    }

    @Override
    public void scrollCarouselTo(int position) {
        // Jumps without animation, unlike the smooth scroll in the auto-scroll loop.
        carouselRecycler.scrollToPosition(position);
    }

    @Override
    public void showFastPlans(List<Plan> plans) {
        // A null or empty list hides every shortcut and divider and leaves the previous plans
        // field unchanged.
        if (plans == null || plans.size() == 0) {
            fastPlanDivider2.setVisibility(View.GONE);
            fastPlanDivider3.setVisibility(View.GONE);
            fastPlanText1.setVisibility(View.GONE);
            fastPlanText2.setVisibility(View.GONE);
            fastPlanText3.setVisibility(View.GONE);
            return;
        }
        this.plans = plans;

        // Visibility follows the list size. For example, with 2 plans the first two texts and
        // divider 2 show, while text 3 and divider 3 are hidden.
        if (plans.size() > 0) {
            fastPlanText1.setVisibility(View.VISIBLE);
            fastPlanText1.setText(plans.get(0).getDescribe());
        }
        if (plans.size() > 1) {
            fastPlanText2.setVisibility(View.VISIBLE);
            fastPlanDivider2.setVisibility(View.VISIBLE);
            fastPlanText2.setText(plans.get(1).getDescribe());
        } else {
            fastPlanText2.setVisibility(View.GONE);
            fastPlanDivider2.setVisibility(View.GONE);
        }
        if (plans.size() > 2) {
            fastPlanText3.setVisibility(View.VISIBLE);
            fastPlanDivider3.setVisibility(View.VISIBLE);
            fastPlanText3.setText(plans.get(2).getDescribe());
        } else {
            fastPlanText3.setVisibility(View.GONE);
            fastPlanDivider3.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoNet() {
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNet() {
        noNetLayout.setVisibility(View.GONE);
    }

    @Override
    public void showStatus(String status) {
        statusText.setText(status);
    }

    @Override
    public void openCourse(RandomCourse course) {

        // Builds the player request from the logged-in user and the course. The broadcast action
        // is "video" followed by the package name, so a package "com.example" gives
        // "videocom.example".
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setUserId(UserManager.getInstance().getUser().getId());
        userVideoInfo.setCourseId(course.getId());
        userVideoInfo.setDicCodeId(-1);
        userVideoInfo.setSkuId(1);
        userVideoInfo.setBroadCastAction("video" + this.getContext().getPackageName());
        // A user with no VIP info is treated as non-VIP.
        if (UserManager.getInstance().getUser().getVipInfo() != null) {
            userVideoInfo.setVipUser(UserManager.getInstance().getUser().getVipInfo().isVip());
        } else {
            userVideoInfo.setVipUser(false);
        }
        userVideoInfo.setDeleteXiaoNeng(false);//是否屏蔽小能
        userVideoInfo.setDeleteBaoban(false);
        userVideoInfo.setLoginOfDownload(true);
        userVideoInfo.setIsAllowDownload(true);
        userVideoInfo.setShowChapterName(false);
        userVideoInfo.setDeleteShare(false);
        userVideoInfo.setIsToListActivity(1);//列表样式
        AppUtil.getInstance().startVideo(getActivity(), userVideoInfo, 0);
    }

    @Override
    public void onCarouselClick(Carousel position) {
        // Type 1 opens the link in the web screen with sharing and the banner image. Type 2 treats
        // the link value as a code: "1" opens the membership page, "2" opens the live room, and
        // any other value does nothing. Every other type opens the link without sharing.
        if(position.getType()==1)
        {
            Intent intent = new Intent(activity, WebActivity_.class);
            intent.putExtra("back_mode", 1);
            intent.putExtra("url", position.getLinkurl());
            intent.putExtra("show_share",true);
            intent.putExtra("share_pic_url",position.getImgurl());
            startActivity(intent);
        }else if(position.getType()==2)
        {
           if("1".equals(position.getLinkurl()))
           {
               Intent intent = new Intent(activity, PayWebActivty_.class);
               intent.putExtra("title", "开通会员");
               // A logged-in user's id goes into the query, so id 42 gives
               // vip_open.html?userId=42&client=1 on the API base url.
               if (UserManager.getInstance().isLogin()) {
                   intent.putExtra("url", ApiConfig.getBaseUrl() + "vip_open.html?userId=" + UserManager.getInstance().getUserId() + "&client=1");
               } else {
                   intent.putExtra("url", ApiConfig.getBaseUrl() + "vip_open.html?client=1");
               }
               activity.startActivity(intent);
           }else if("2".equals(position.getLinkurl()))
           {
               /**打开直播间**/
               new LiveLauncher(this,activity).start();
           }
        }else
        {
            Intent intent = new Intent(activity, WebActivity_.class);
            intent.putExtra("back_mode", 1);
            intent.putExtra("url", position.getLinkurl());
            startActivity(intent);
        }
    }


    @Override
    public void hideFastPlan() {
        fastPlanLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFastPlan() {
        fastPlanLayout.setVisibility(View.VISIBLE);
    }

    public void updateIndicator(int focusPos) {
        int indicatorCount = indicatorViews.size();
        // A focus index at or beyond the dot count is ignored, which covers scrolling before
        // showIndicators has built any dots. Otherwise exactly one dot gets the selected
        // background.
        if(focusPos<indicatorCount)
        {
            for (int ii = 0; ii < indicatorCount; ii++) {
                if (ii == focusPos) {
                    indicatorViews.get(ii).setBackgroundResource(R.drawable.bg_home_carousel_index_selected);
                } else {
                    indicatorViews.get(ii).setBackgroundResource(R.drawable.bg_home_carousel_index_unselected);
                }
            }
        }
    }

    @Override
    public void onRefreshStatus(boolean loginSuccess) {

    }

    @Override
    public void onUserChanged(User currentUser) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_rl_nonet:
                // Retries the full home load only when a connection is available.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showShortToastRes(R.string.text_request_fail);
                    return;
                }
                presenter.loadHomeData(this);
                break;
            case R.id.rl_xiaoneng_msg:
                XnHelper.openChat(activity);
                // The banner is hidden once the chat opens and reappears only on the next
                // unread-message event.
                xiaonengMsgLayout.setVisibility(View.GONE);
                break;
            case R.id.home_rl_fastplan:
                openCustomPlan();
                break;
            case R.id.home_tv_fastplan1:
                // Each shortcut uses the plan at the same index. The access check controls whether
                // a plan is created, and the host must be MainActivity for the cast.
                if (AccessUtils.checkAccess(activity)) {
                    Plan p = plans.get(0);
                    ((MainActivity) getActivity()).createPlan(p);
                }
                break;
            case R.id.home_tv_fastplan2:
                if (AccessUtils.checkAccess(activity)) {
                    Plan p = plans.get(1);
                    ((MainActivity) getActivity()).createPlan(p);
                }
                break;
            case R.id.home_tv_fastplan3:
                if (AccessUtils.checkAccess(activity)) {
                    Plan p = plans.get(2);
                    ((MainActivity) getActivity()).createPlan(p);
                }
                break;
            // Logs the analytics event, then switches the host MainActivity to its study plan tab.
            case R.id.home_rl_goplan:
                MobclickAgent.onEvent(activity,"kj_shouye_xuexijihua");
                ((MainActivity) activity).selectStudyPlanTab();
                break;
            default:
                break;
        }
    }

    private void openCustomPlan() {
        // A logged-out user is only sent to the login screen; this code does not open the plan
        // screen afterwards.
        if (!UserManager.getInstance().isLogin()) {
            Intent loginIntent = new Intent(activity, LoginActivity_.class);
            startActivity(loginIntent);
            return;
        }
        Intent intent = new Intent(activity, CustomStuPlanActivity_.class);
        intent.putExtra("key_is_first_add_stu_plan", false);
        startActivity(intent);
    }

    /** 每次滑动最多切换一项 */
    private class PositionSnapHelper extends LinearSnapHelper {

        /**
         * Narrows the base fling target to at most one item past the snap position. A backward
         * fling measures from the last visible item and a forward fling from the first. For
         * example, with items 3 and 4 visible and the snap view at 4, a target of 1 gives
         * snapPosition 4 and returns 3; with the snap view at 3, a target of 5 gives snapPosition
         * 3 and returns 4. If the target is NO_POSITION or there is no snap view, the base result
         * is returned unchanged.
         */
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            View currentView = findSnapView(layoutManager);
            if (targetPosition != RecyclerView.NO_POSITION && currentView != null) {
                int currentPosition = layoutManager.getPosition(currentView);
                int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int snapPosition;
                if (targetPosition < currentPosition) {
                    snapPosition = last;
                } else if (targetPosition > currentPosition) {
                    snapPosition = first;
                } else {
                    snapPosition = currentPosition;
                }

                if (targetPosition < snapPosition) {
                    targetPosition = snapPosition - 1;
                } else if (targetPosition > snapPosition) {
                    targetPosition = snapPosition + 1;
                }
            }
            return targetPosition;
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

    @Override
    public String getLiveRoomId() {
        return "YOUR_LIVE_APP_KEY";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer and the auto-scroll started in bindListeners, together with the view.
        barrageLayout.stopTimer();
        // A null token removes every pending message, including the self-reposting what 1.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter, the EventBus registration and the player at the end of the
        // fragment's life, after the view-level teardown in onDestroyView.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
        messagePlayer.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not call onResume, so plan status is refreshed here when
        // the page is shown again.
        if (!hidden) {
            presenter.refreshPlanStatus(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The null check matters because the pager can call this before the view exists.
            // Making the grid non-focusable keeps it from taking focus when the page becomes
            // visible.
            if (courseRecycler != null) {
                courseRecycler.setFocusable(false);
            }
        }
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Each what 1 message smooth-scrolls to one past the first visible
     * banner and posts itself again 3000 ms later. The loop ends only when onDestroyView clears
     * the queue.
     */
    public Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //到顶时的位置
                int position = carouselLayoutManager.findFirstVisibleItemPosition();
                if (carouselRecycler != null) {
                    carouselRecycler.smoothScrollToPosition(position+1);
                }
                autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
            }

        }
    };


    public void onEvent(PlanCurrentBean planCurrentBean)
    {
        // Any posted PlanCurrentBean triggers the same plan status refresh as onResume.
        LogUtils.log("planCurrentBean","stuPlanEvent222");
        presenter.refreshPlanStatus(this);
    }

    int carouselIndex=0;

    /**小能接收消息*/
    public  void onEvent(EventMessage event)
    {
        // Only message type 1000 is handled, and its bean is cast to an int unread count. A count
        // of 0 or less does nothing.
        if(event.getMessageType()==1000)
        {
            LogUtils.log("xiaoneng","have_new_msg");
            int nreadNum= (int) event.getBean();
            if(nreadNum>0)
            {
                // greenrobot EventBus delivers onEvent on the posting thread, so the view changes
                // are moved to the UI thread. The vibration and sound below still run on the
                // posting thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("xiaoneng","have_new_msg111");
                        xiaonengMsgLayout.setVisibility(View.VISIBLE);
                        xiaonengMsgText.setText("您有"+((int)event.getBean())+"条消息");
                    }
                });
                long[] pattern = {100, 200, 100, 200};   // 停止 开启 停止 开启
                // A repeat index of -1 plays the pattern once.
                vibrator.vibrate(pattern,-1);
                // reset returns the shared player to the idle state that setDataSource requires,
                // whatever state the last sound left it in. prepare then loads the sound
                // synchronously. If any step throws, the error is printed, and the vibration has
                // already started.
                messagePlayer.reset();
                Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                try {
                    messagePlayer.setDataSource(getActivity(), alert);
                    messagePlayer.prepare();
                    messagePlayer.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * One player is reused for every message, stopped in onStop and released in onDestroy.
     */
    private MediaPlayer messagePlayer = new MediaPlayer();


}
