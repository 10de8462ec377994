/*
 * Two-step variant of the plan setup, opened by WelcomeActivity for the first package name it
 * checks. It offers an optional gender page and a job page, with no industry choice. Choosing a
 * job saves the direction and position ids and sets the industry id to "0". It then asks the
 * presenter to create the plan for a logged-in user, or opens the finish screen for a guest. Skip,
 * back, the page counter and the ContractView callbacks behave as in CustomStuPlanActivity.
 */
package com.torvofen.app.activity.customstuplan;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.activity.customstuplan.presenter.CustomStuPlanPresenter;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.ListPlanItemBean;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.PositionBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.adapter.FragmentPagerAdapterImpl;
import com.torvofen.app.util.AccessUtils;
import com.torvofen.app.fragment.customstuplan.ChoiceGenderFragment;
import com.torvofen.app.fragment.customstuplan.ChoiceGenderFragment_;
import com.torvofen.app.fragment.customstuplan.ChoiceJobFragment;
import com.torvofen.app.fragment.customstuplan.ChoiceJobFragment_;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * @describe 定制学习计划界面（只选择性别和职业）
 */
public class SJNCustomStuPlanActivity extends BaseActivity implements CustomStuPlanContract.ContractView {
    /**
     * Not assigned in this class; the view fields must be set before bindListeners, which uses
     * them without checks.
     */
    ViewPager viewPager;
    TextView percentText;
    TextView skipButton;
    TextView backButton;

    ArrayList<Fragment> fragments;
    ChoiceGenderFragment genderFragment;

    ChoiceJobFragment jobFragment;
    CustomStuPlanPresenter presenter;
    boolean isFirstAddPlan;
    ArrayList<ListPlanItemBean> planItems;
    private String planName = "";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_custom_stu_plan);
        fragments = new ArrayList<>();
    }

    @Override
    protected void initData() {
        presenter = new CustomStuPlanPresenter(this, this);
    }

    @Override
    public void bindListeners() {
        // Defaults to true when the extra is absent, which adds the gender page and the skip
        // button.
        isFirstAddPlan = getIntent().getBooleanExtra("key_is_first_add_stu_plan", true);
        genderFragment = new ChoiceGenderFragment_();

        jobFragment = new ChoiceJobFragment_();
        if (isFirstAddPlan) {
            fragments.add(genderFragment);
            skipButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

        fragments.add(jobFragment);
        viewPager.setAdapter(new FragmentPagerAdapterImpl(getSupportFragmentManager(), fragments));
        // "1/2" with the gender page and "1/1" when the job page is the only page.
        percentText.setText("1/" + fragments.size());
        presenter.attachView(this);
    }

    @Override
    public void loadData() {
        //点击跳过按钮直接返回首页
        RxView.clicks(skipButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                User user = UserManager.getInstance().getUser();
                // Skipping clears the three selection ids to empty strings before going to main.
                user.setDirectionId("");
                user.setIndustryId("");
                user.setPositionId("");
                UserManager.getInstance().saveUser(user);
                Intent intent = new Intent(SJNCustomStuPlanActivity.this, MainActivity_.class);
                startActivity(intent);
                finish();
            }
        });

        //点击返回返回前一个页面
        RxView.clicks(backButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        //viewpager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: position 1 of the two pages shows "2/2".
                percentText.setText((position + 1) + "/" + fragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        genderFragment.setListener(new ChoiceGenderFragment.GenderListener() {
            @Override
            public void onGenderSelected(String sex) {
                // Index 1 is the job page; this listener fires only when the gender page sits at
                // index 0.
                viewPager.setCurrentItem(1);
                User user = UserManager.getInstance().getUser();
                user.setSex(sex);
                UserManager.getInstance().saveUser(user);
            }
        });

        jobFragment.setListener(new ChoiceJobFragment.JobListener() {
            @Override
            public void onJobSelected(PositionBean bean) {
                User user = UserManager.getInstance().getUser();
                user.setDirectionId(bean.getDirectionId() + "");
                user.setPositionId(bean.getId() + "");
                // The fixed "0" gives Integer.parseInt below a number to read, where an empty
                // string would throw NumberFormatException.
                user.setIndustryId("0");
                UserManager.getInstance().saveUser(user);
                // With no industry step, the plan name is just the job's category description.
                planName = bean.getCategoryDesc();
                if (UserManager.getInstance().isLogin()) {
                    // Integer.parseInt throws NumberFormatException if a stored id is not a plain
                    // integer.
                    presenter.createPlan(SJNCustomStuPlanActivity.this, user.getId(), Integer.parseInt(user.getDirectionId()),
                            Integer.parseInt(user.getIndustryId()), Integer.parseInt(user.getPositionId()));

                } else {
                    Intent intent = new Intent(SJNCustomStuPlanActivity.this, CustomStuPlanFinishActivty_.class);
                    intent.putExtra("key_planname", planName);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }


    @Override
    public void showPlanList(ArrayList<ListPlanItemBean> items) {
        this.planItems = items;
        // A null or empty list leaves the job page unchanged, but planItems is still replaced.
        if (items != null && items.size() > 0) {
            jobFragment.setJobs(items);
        }
    }

    @Override
    public void submitPlan(int planId) {
        User user = UserManager.getInstance().getUser();
        user.setDirectionId("");
        user.setIndustryId("");
        user.setPositionId("");
        UserManager.getInstance().saveUser(user);
        // A stored plan id of 0 passes the new id to presenter.addPlan; any other value opens the
        // finish screen directly.
        if (user.getPlanId() == 0) {
            presenter.addPlan(this, planId);
        } else {
            Intent intent = new Intent(this, CustomStuPlanFinishActivty_.class);
            intent.putExtra("key_planname", planName);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void showFirstPage() {
        AccessUtils.reset();
        // Page 0 is the gender page on a first setup, and otherwise the only page, the job page.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPlanCreated(int planId) {
        User user = UserManager.getInstance().getUser();
        user.setPlanId(planId);
        UserManager.getInstance().saveUser(user);
        // Posted with no data, as a signal to EventBus subscribers that a plan id has just been
        // stored.
        EventBus.getDefault().post(new PlanCurrentBean());
        Intent intent = new Intent(this, CustomStuPlanFinishActivty_.class);
        intent.putExtra("key_planname", planName);
        startActivity(intent);
        finish();
    }

}
