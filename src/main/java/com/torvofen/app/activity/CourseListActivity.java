/*
 * Shows a paged list of courses for either an industry or a position, chosen by the extras that
 * industryIntent or positionIntent put in the intent, under a banner that either greets a VIP user
 * or offers a button to open membership. bindListeners reads the extras and requests the first
 * page. Each later page comes from the recycler's load-more callback. loadCourses picks one of
 * four API calls by the list flag and login state, then appends the results to the adapter. The
 * view fields are filled by the CourseListActivity_ subclass when setContentView runs, which is
 * why both intent builders target that subclass.
 */
package com.torvofen.app.activity;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.AppUtil;
import com.torvofen.app.R;
import com.torvofen.app.adapter.CourseAdapter;
import com.torvofen.app.activity.me.PayWebActivty_;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.Course;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.CourseListView;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.util.NetworkUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CourseListActivity extends BaseActivity implements CourseListView {

    /**
     * Extra keys shared by the intent builders at the bottom of the class and the reads in
     * bindListeners; if only one side changes, the reads fall back to their defaults.
     */
    private static String directionIdExtra = "directionId";
    private static String positionIdExtra = "positionId";
    private static String industryIdExtra = "industryId";
    private static String courseListFlagExtra = "courseListIntentFlag";
    //方向Id
    private int directionId = 0;
    /**
     * Position id, used only when courseListFlag is 1.
     */
    private int positionId = 0;
    //行业类别Id
    private int industryId = 0;

    //判断是行业首页类别请求，还是职位推荐类别请求 0:行业首页类别请求 1:职位推荐类别请求
    private int courseListFlag = -1;

    TextView titleView;

    LinearLayout backButton;

    TextView helloText;

    UltimateRecyclerView courseRecycler;

    TextView openVipView;

    RelativeLayout noCourseLayout;

    RelativeLayout noNetLayout;

    private CourseAdapter adapter;
    private List<Course> courses;
    private rx.Subscriber<BaseModle<List<Course>>> subscription;
    private int placeHolder = 0;

    /**
     * Last page requested. loadCourses increments it before each request, so the first request
     * asks for page 1, and onRetryClick resets it to 0 to start over.
     */
    private int pageNumber = 0;
    /**
     * Items per page, sent with every request.
     */
    private int pageSize = 10;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_course_list);
        // This works only because the subclass's setContentView override has just filled
        // titleView; right after a plain setContentView the field would still be null.
        titleView.setText(getString(R.string.course_list_title));
        // Only the no-network layout is shown here; requests still go out from bindListeners, and
        // a successful page hides this layout again in showCourses.
        if (!NetworkUtils.isNetworkConnected(this)) {
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the banner reflects a membership bought on the payment page
        // that openVipView opens.
        refreshVipState();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        courses = new ArrayList<>();
        adapter = new CourseAdapter(this);

        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseRecycler.setHasFixedSize(false);
        courseRecycler.setEmptyView(R.layout.item_course_footer, 0);
        courseRecycler.reenableLoadmore();

        courseRecycler.setAdapter(adapter);

        // Extras missing from the intent fall back to 0, and the flag falls back to -1, which
        // makes loadCourses show the no-course layout instead of requesting.
        Intent courseListIntent = getIntent();
        if (courseListIntent != null) {
            directionId = courseListIntent.getIntExtra(directionIdExtra, 0);
            courseListFlag = courseListIntent.getIntExtra(courseListFlagExtra, -1);
            positionId = courseListIntent.getIntExtra(positionIdExtra, 0);
            industryId = courseListIntent.getIntExtra(industryIdExtra, 0);
        }
        // First page request. The adapter created above is also used by the item click listener in
        // loadData, so bindListeners must run before loadData.
        loadCourses();
    }

    @Override
    public void loadData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each load-more event asks for the next page; for example, after the first load
        // pageNumber is 1, so this requests page 2.
        courseRecycler.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                loadCourses();
            }
        });

        //开通
        com.jakewharton.rxbinding.view.RxView.clicks(openVipView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    // Taps pass through throttleFirst, so at most one per second opens the payment
                    // page, and bindToLifecycle ends the subscription with the activity's
                    // lifecycle.
                    @Override
                    public void call(Void aVoid) {
                        MobclickAgent.onEvent(CourseListActivity.this,"kj_kechenglb_kthy");
                        Intent v = new Intent(CourseListActivity.this, PayWebActivty_.class);
                        v.putExtra("title", "开通会员");
                        // The membership page URL carries the user id only when the user is logged
                        // in; both variants send client=1.
                        if (UserManager.getInstance().isLogin()) {
                            v.putExtra("url", ApiConfig.getWebBaseUrl() + "vip_open.html?userId=" + UserManager.getInstance().getUserId() + "&client=1");
                        }else {
                            v.putExtra("url", ApiConfig.getWebBaseUrl() + "vip_open.html?client=1");
                        }
                        startActivity(v);
                    }
                });

        noCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        adapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(CourseListActivity.this,"kj_kechengliebiao_kechengfm");
                // Builds the player request from the tapped course; the series id -1 and the sku
                // id 1 are the same for every course in this list.
                Course course = adapter.getItem(position);
                UserVideoInfo userVideoInfo = new UserVideoInfo();
                userVideoInfo.setUserId(UserManager.getInstance().getUser().getId());
                userVideoInfo.setCourseId(course.getId());//课程ID
                userVideoInfo.setDicCodeId(-1);//系列ID
                userVideoInfo.setSkuId(1);
                // Player broadcasts use an action made from "video" followed by this app's package
                // name.
                userVideoInfo.setBroadCastAction("video" + CourseListActivity.this.getPackageName());//广播action
                // When VIP info is absent the player gets false, the same as for a non-VIP user.
                if(UserManager.getInstance().getUser().getVipInfo()!=null) {
                    userVideoInfo.setVipUser(UserManager.getInstance().getUser().getVipInfo().isVip());// 是否是通用会员，不是写false
                }else {
                    userVideoInfo.setVipUser(false);
                }
                userVideoInfo.setDeleteXiaoNeng(false);//不用小能
                userVideoInfo.setDeleteBaoban(false);//不用保班界面
                userVideoInfo.setLoginOfDownload(true);//登录授权下载(下载需要登录验证)
                userVideoInfo.setIsAllowDownload(true);//是否允许下载离线课程
                userVideoInfo.setShowChapterName(false);//是否显示章节名
                userVideoInfo.setDeleteShare(false);//是否删除分享按钮
                userVideoInfo.setIsToListActivity(1);//判断进入课程列表
                AppUtil.getInstance().startVideo(CourseListActivity.this, userVideoInfo, 0);
            }
        });
    }

    @Override
    public void onRefreshStatus(boolean show) {

    }

    @Override
    public void onUserChanged(User user) {
    }

    /**
     * Shows the VIP greeting only when the user is logged in, VIP info is present and it marks the
     * user as VIP; every other case, including a logged-out user, shows the open-membership
     * prompt.
     */
    public void refreshVipState() {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUser().getVipInfo() != null
                    && UserManager.getInstance().getUser().getVipInfo().isVip()) {
                showVipUser();
            } else {
                showOpenVipPrompt();
            }
        } else {
            //还没有登录
            showOpenVipPrompt();
        }
    }

    //显示vip用户
    public void showVipUser() {
        helloText.setText("尊贵的会员，您好！");
        openVipView.setVisibility(View.GONE);
    }

    //显示开通VIP提示信息
    public void showOpenVipPrompt() {
        helloText.setText("开通会员，免费观看所有课程");
        openVipView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the next page and routes the result back through the HttpSubscriber callbacks,
     * which run on the main thread because of observeOn.
     */
    private void loadCourses() {
        showLoading(null);
        // Incremented before the request, so the first call asks for page 1 and each later call
        // asks for the following page.
        pageNumber++;
        // A new subscriber is made for every page, and the field keeps only the latest one.
        subscription = new HttpSubscriber<BaseModle<List<Course>>>(this,false) {
            @Override
            public void onCancelled() {
                dismissLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void showCourses(BaseModle<List<Course>> listBaseModle) {
                // A null model or a null result list adds nothing and leaves both layouts as they
                // are.
                if (listBaseModle != null && listBaseModle.getResInfo() != null) {
                    adapter.addCourses(listBaseModle.getResInfo());
                    noNetLayout.setVisibility(View.GONE);
                    // The empty view appears only when this page is empty and the adapter still
                    // reports no items; for example, page 3 returning 0 items after 20 have loaded
                    // leaves the list showing.
                    if (listBaseModle.getResInfo().size() == 0 && adapter.getItemCount() == 0) {
                        noCourseLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, BaseModle<List<Course>> listBaseModle) {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(BaseModle<List<Course>> listBaseModle) {
                dismissLoadingDialog();
            }

            @Override
            public void showEmpty(BaseModle<List<Course>> listBaseModle) {
                // The no-course layout is shown whatever items are already loaded.
                dismissLoadingDialog();
                noCourseLayout.setVisibility(View.VISIBLE);
            }
        };

        // Flag 0 means the industry list and flag 1 the position list. Logged-in users get the
        // per-user endpoint with their id and everyone else gets the public one; each call takes
        // directionId plus the industry or position id.
        if (courseListFlag == 0) {
            if (UserManager.getInstance().isLogin()) {
                ApiConfig.getApiService().getUserIndustryCourses(UserManager.getInstance().getUserId(), directionId, industryId, pageNumber, pageSize)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(subscription);

            } else {
                ApiConfig.getApiService().getIndustryCourses(directionId, industryId, pageNumber, pageSize)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(subscription);
            }
        } else if (courseListFlag == 1) {
            if (UserManager.getInstance().isLogin()) {
                ApiConfig.getApiService().getUserPositionCourses(UserManager.getInstance().getUserId(), directionId, positionId, pageNumber, pageSize)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(subscription);
            } else {
                ApiConfig.getApiService().getPositionCourses(directionId, positionId, pageNumber, pageSize)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(subscription);
            }
        } else {
            // Any other flag, such as the -1 default when the activity was started without an
            // intent builder, makes no request and shows the no-course layout.
            noCourseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the intent for an industry list; flag 0 makes loadCourses call the industry
     * endpoints, and positionId stays at its default of 0.
     */
    public static Intent industryIntent(Context context, int industryId, int directionId) {
        Intent intent = new Intent(context, CourseListActivity_.class);
        intent.putExtra(industryIdExtra, industryId);
        intent.putExtra(directionIdExtra, directionId);
        intent.putExtra(courseListFlagExtra, 0);
        return intent;
    }

    /**
     * Position counterpart of industryIntent: flag 1 selects the position endpoints, and
     * industryId stays at 0.
     */
    public static Intent positionIntent(Context context, int positionId, int directionId) {
        Intent intent = new Intent(context, CourseListActivity_.class);
        intent.putExtra(positionIdExtra, positionId);
        intent.putExtra(directionIdExtra, directionId);
        intent.putExtra(courseListFlagExtra, 1);
        return intent;
    }

    /**
     * Reached through the no-network layout's click, which the subclass wires up; it clears the
     * list and restarts at page 1.
     */
    void onRetryClick(View view) {
        pageNumber = 0;
        adapter.clear();
        loadCourses();
    }
}
