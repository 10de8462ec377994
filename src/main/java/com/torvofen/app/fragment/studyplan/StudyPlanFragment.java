/*
 * Runs the study-plan screen: a ListView of the current plan's courses, with a header pager
 * holding the study-time and calendar pages and a footer row of learner avatars, plus QQ-group and
 * custom-plan entry points. StudyPlanPresenter is given this fragment as its view, and the
 * ContractView methods here fill the screen. refreshPlan is triggered two seconds after each
 * resume, when the fragment is shown again, and on each PlanCurrentBean posted on EventBus.
 * showCurrentPlan chooses between the plan and empty layouts. For a real plan it requests courses
 * and learners, which reach the list, the footer and the study-time page.
 */
package com.torvofen.app.fragment.studyplan;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.AppUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.activity.customstuplan.CustomStuPlanActivity_;
import com.torvofen.app.activity.customstuplan.SJNCustomStuPlanActivity_;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.adapter.PlanAdapter;
import com.torvofen.app.adapter.PlanPagerAdapter;
import com.torvofen.app.adapter.StuHeadAdapter;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.CoursesBean;
import com.torvofen.app.bean.LectureBean;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.customview.ItemSpacingDecoration;
import com.torvofen.app.fragment.studyplan.presenter.StudyPlanPresenter;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.DialogHelper;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：学习计划
 */
public class StudyPlanFragment extends BaseFragment implements StudyPlanContract.ContractView {


    //学习计划
    ListView planListView;

    //计划描述
    TextView planTitleView;

    //以加入学习的人
    RecyclerView stuHeadList;

    //以加入学习的人的描述
    TextView describeView;

    //学习计划adapter
    PlanAdapter planAdapter;

    /**
     * Hidden in both branches of showCurrentPlan.
     */
    LinearLayout hiddenLayout;

    //空布局
    RelativeLayout emptyLayout;

    //计划layout
    LinearLayout planLayout;

    //presenter
    StudyPlanPresenter presenter;

    /**
     * Tapping it opens the QQ group whose key comes from online config.
     */
    RelativeLayout qqGroupLayout;

    /**
     * Hidden once the QQ group link has been started.
     */
    ImageView closeIcon;

    StuHeadAdapter stuHeadAdapter;

    Button customPlanButton;

    ImageView  qqIcon;

    /**
     * Lives in the list header, not in the fragment's own layout; its page changes drive
     * updateDots.
     */
    ViewPager  viewPager;

    /**
     * dot1 marks page 0 and dot2 marks page 1; see updateDots.
     */
    View dot1;

    View dot2;

    //fragment集合
    ArrayList<Fragment> pages;

    /**
     * Kept so the ContractView callbacks can push lecture data, course ids and the first-visit
     * layout into the first pager page.
     */
    StudyTimeFragment studyTimeFragment;

    StudyCalendarFragment  studyCalendarFragment;

    @Override
    protected void initData() {
        // The underscore subclasses are created so their views get bound when the pager attaches
        // them.
        studyTimeFragment = new StudyTimeFragment_();
        studyCalendarFragment = new StudyCalendarFragment_();

        pages  =  new ArrayList<>();
        pages.add(studyTimeFragment);
        pages.add(studyCalendarFragment);

        //头布局
        View headView = View.inflate(activity, R.layout.head_study_plan, null);
        dot1 = headView.findViewById(R.id.v_dot1);
        dot2 = headView.findViewById(R.id.v_dot2);
        viewPager = (ViewPager) headView.findViewById(R.id.vp_study);
        // getChildFragmentManager makes the two pages children of this fragment, so they follow
        // its lifecycle rather than the activity's.
        viewPager.setAdapter(new PlanPagerAdapter(getChildFragmentManager(),pages));
        //加入listView
        planListView.addHeaderView(headView);

        planAdapter = new PlanAdapter(getActivity());

        //qq弹窗
        popupFactory = new DialogHelper();

        //尾布局
        View footView = View.inflate(activity, R.layout.footer_study_plan, null);
        stuHeadList = (RecyclerView) footView.findViewById(R.id.rv_stu_head);
        describeView = (TextView) footView.findViewById(R.id.tv_describe);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stuHeadList.setLayoutManager(manager);

        //设置装饰
        stuHeadList.addItemDecoration(new ItemSpacingDecoration(5));

        stuHeadAdapter = new StuHeadAdapter(activity);
        stuHeadList.setAdapter(stuHeadAdapter);

        //加入listView
        planListView.addFooterView(footView);
        // Registers onEvent with EventBus, paired with unregister in onDestroy. Registering the
        // same object twice makes EventBus throw, so initData must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Index 0 highlights dot1, and any other index highlights dot2, which fits a pager of two
     * pages.
     */
    public void updateDots(int index){
        if(index == 0){
            dot1.setBackgroundResource(R.drawable.shape_dot_select);
            dot2.setBackgroundResource(R.drawable.shape_dot_unselect);
        }else{
            dot1.setBackgroundResource(R.drawable.shape_dot_unselect);
            dot2.setBackgroundResource(R.drawable.shape_dot_select);
        }
    }

    @Override
    protected void initViews() {
        //初始化P层
        presenter = new StudyPlanPresenter(activity,this);
    }

    @Override
    protected void bindListeners() {
        planListView.setAdapter(planAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes and logs an analytics event only when the fragment becomes visible. Hiding it
        // does nothing beyond the superclass.
        if (!hidden) {
            refreshPlan();
            MobclickAgent.onEvent(activity, "kj_xuexijihua");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void loadData() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //qq按钮点击
        RxView.clicks(qqIcon).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow = popupFactory.createPopup(activity);
                // The negative x offset moves the popup's left edge left of the icon by the icon's
                // width plus NetworkUtils.dp2px(11.0F). The popup still drops below the icon.
                popupWindow.showAsDropDown(qqIcon, -qqIcon.getWidth() - NetworkUtils.dp2px(11.0F), 0);

            }
        });

        //加入qq群
        RxView.clicks(qqGroupLayout).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // An empty or missing online value falls back to the built-in key string.
                String key = OnlineConfig.getInstance().getValue(activity,"qqqun_key");
                if (TextUtils.isEmpty(key)) {
                    openQQGroup("YOUR_QQ_GROUP_KEY");
                } else {
                    openQQGroup(key);

                }

            }
        });

        //跳转视频播放界面
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(activity, "kj_xuexijihua_jieduanxx");
                // Header and footer views were added without data, so clicking them gives a null
                // item and the click is ignored.
                CoursesBean coursesBean = (CoursesBean) parent.getAdapter().getItem(position);
                if (coursesBean == null) {
                    return;
                }
                openVideo(coursesBean.getCourseId());
            }
        });

        RxView.clicks(customPlanButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (UserManager.getInstance().isLoggedIn()) {
                    LogUtils.debug("PackageName", activity.getPackageName());
                    Intent intent;
                    // Only the exact package name in this check opens SJNCustomStuPlanActivity_.
                    // Every other package, this app's own included, opens CustomStuPlanActivity_.
                    if (activity.getPackageName().equals("com.shejiniu.app")) {
                        intent = new Intent(activity, SJNCustomStuPlanActivity_.class);
                    } else if (activity.getPackageName().equals("com.torvofen.app")) {
                        intent = new Intent(activity, CustomStuPlanActivity_.class);
                    } else {
                        intent = new Intent(activity, CustomStuPlanActivity_.class);

                    }
                    intent.putExtra("key_is_first_add_stu_plan", false);
                    startActivity(intent);
                } else {
                    // Logged-out users go to the login screen instead.
                    Intent intent = new Intent(activity, LoginActivity_.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        MobclickAgent.onEvent(activity, "kj_xuexijihua");
        //延时刷新计划
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("");
            }
        }).delay(2L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {
                refreshPlan();
            }
        });
        super.onResume();
    }

    @Override
    public void showError(String errorCode, String errorMsg) {

    }

    @Override
    public void showLecture(LectureBean lecture) {
        //填充lecture
        studyTimeFragment.setLecture(lecture);
    }

    @Override
    public void showStudyUsers(ArrayList<String> headImages, int count) {
        stuHeadAdapter.setData(headImages);
        // count fills the footer sentence; 3 gives 有3人正在为达成目标而努力.
        describeView.setText("有" + count + "人正在为达成目标而努力");
    }

    @Override
    public void showCourses(final ArrayList<CoursesBean> courses) {
        //填充课程
        planAdapter.setData(courses);

        //写入本地
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                UserManager.saveCourses(activity, courses);
                subscriber.onNext("success");
            }
        }).compose(StudyPlanFragment.this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {

            }
        });

        // Ids keep course order; courses with ids 5 and 9 give [5, 9] for the study-time page.
        ArrayList<Integer> lectureIds = new ArrayList<>();
        for(CoursesBean coursesBean :courses){
            lectureIds.add(coursesBean.getCourseId());
        }
        studyTimeFragment.setLectureIds(lectureIds);
    }

    @Override
    public void showCurrentPlan(PlanCurrentBean planCurrent) {
        // The plan id is stored on the user even when it is 0. The plan name only replaces the
        // stored one when the description is non-empty.
        planTitleView.setText(planCurrent.getDescribe());
        User user = UserManager.getInstance().getUser();
        user.setPlanId(planCurrent.getId());
        LogUtils.debug("planNmae3", planCurrent.getDescribe()+"3");
        if(!TextUtils.isEmpty(planCurrent.getDescribe())) {
            user.setPlanName(planCurrent.getDescribe());
        }
        UserManager.getInstance().saveUser(user);
        LogUtils.debug("PlanCurrent", String.valueOf(planCurrent.getId()));
        // Here id 0 means no current plan: the else branch shows the empty layout, hides the QQ
        // icon and resets the title.
        if (planCurrent.getId() != 0) {
            LogUtils.debug("PlanCurrent", "show");
            planLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            qqIcon.setVisibility(View.VISIBLE);
            //请求数据
            presenter.loadPlanCourses(this, planCurrent.getId());
            presenter.loadStudyUsers(this, planCurrent.getId(), 20);

            //第一次进入学习计划
            int currentTime = (Integer) SpUtils.get(activity, "kjs_sp", "sp_stuplan_in_time", 0);
            if (currentTime < 1) {
                studyTimeFragment.showFirstInLayout();
            }
            SpUtils.put(activity, "kjs_sp", "sp_stuplan_in_time", currentTime + 1);
            hiddenLayout.setVisibility(View.GONE);
        } else {
            planTitleView.setText("学习计划");
            qqIcon.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            planLayout.setVisibility(View.GONE);
            hiddenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新计划
     */
    public void refreshPlan() {
        // Logged-out users trigger no request, so the screen keeps whatever it last showed.
        if (UserManager.getInstance().isLoggedIn()) {
            presenter.loadCurrentPlan(this, UserManager.getInstance().getUserId());
        }
    }

    /**
     * 计划
     */
    public void onEvent(PlanCurrentBean currentBean) {
        // EventBus calls this for each PlanCurrentBean posted while the fragment is registered,
        // and each one triggers a fresh plan load.
        LogUtils.debug("planCurrentBean","stuPlanEvent");
        refreshPlan();
    }

    PopupWindow popupWindow;

    DialogHelper popupFactory;
    /**
     * 跳转播放界面
     */
    public void openVideo(int cid) {
        // Builds the player's launch settings for course cid. The VIP flag falls back to false
        // when the user has no VIP info.
        UserVideoInfo vu = new UserVideoInfo();
        vu.setUserId(UserManager.getInstance().getUser().getId()); // 用户id
        vu.setCourseId(cid); // 课程id
        vu.setDicCodeId(-1);
        vu.setSkuId(1);
        // For example, the package com.torvofen.app gives "videocom.torvofen.app".
        vu.setBroadCastAction("video" + getContext().getPackageName());
        if (UserManager.getInstance().getUser().getVipInfo() != null) {
            vu.setVipUser(UserManager.getInstance().getUser().getVipInfo().isVip());
        } else {
            vu.setVipUser(false);
        }
        vu.setDeleteXiaoNeng(false);
        vu.setDeleteBaoban(false);
        vu.setLoginOfDownload(true);
        vu.setIsAllowDownload(true);
        vu.setShowChapterName(false);
        vu.setDeleteShare(false);
        vu.setIsToListActivity(1);
        AppUtil.getInstance().startVideo(getActivity(), vu, 0);
    }

    /**
     * 转跳QQ群
     */
    public boolean openQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended as the last query value of the QQ scheme link.
        intent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // If no installed app handles the link, startActivity throws
            // ActivityNotFoundException. It is caught below to show a toast and return false,
            // leaving closeIcon visible.
            startActivity(intent);
            closeIcon.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Toast.makeText(activity, "未安装QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
