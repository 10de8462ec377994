/*
 * Walks the user through a paged study-plan setup: an optional gender page, then a job page, then
 * an industry page. Each choice is saved straight into UserManager's user before the pager moves
 * on. The job choice fills the industry page. The industry choice ends the flow, either by asking
 * CustomStuPlanPresenter to create a plan for a logged-in user or by jumping to the finish screen
 * for a guest. The presenter answers through the ContractView callbacks at the bottom, and the
 * view fields are assigned by CustomStuPlanActivity_ once the layout is set.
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
import com.torvofen.app.bean.IndustryBean;
import com.torvofen.app.bean.ListPlanItemBean;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.PositionBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.adapter.FragmentPagerAdapterImpl;
import com.torvofen.app.util.AccessUtils;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.fragment.customstuplan.ChoiceGenderFragment;
import com.torvofen.app.fragment.customstuplan.ChoiceGenderFragment_;
import com.torvofen.app.fragment.customstuplan.ChoiceIndustryFragment;
import com.torvofen.app.fragment.customstuplan.ChoiceIndustryFragment_;
import com.torvofen.app.fragment.customstuplan.ChoiceJobFragment;
import com.torvofen.app.fragment.customstuplan.ChoiceJobFragment_;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.functions.Action1;

public class CustomStuPlanActivity extends BaseActivity implements CustomStuPlanContract.ContractView {
    /**
     * Package-private so CustomStuPlanActivity_ can assign it in onViewChanged; it stays null
     * until a layout is set.
     */
    ViewPager viewPager;
    TextView percentText;
    TextView skipButton;
    TextView backButton;

    ArrayList<Fragment> fragments;
    ChoiceGenderFragment genderFragment;

    ChoiceJobFragment jobFragment;
    ChoiceIndustryFragment industryFragment;
    CustomStuPlanPresenter presenter;
    /**
     * Read from the intent in bindListeners, and true when the extra is absent.
     */
    boolean isFirstAddPlan;
    ArrayList<ListPlanItemBean> planItems;
    /**
     * planName is the name handed to the finish screen; jobName keeps the job description so the
     * industry step can append it.
     */
    private String planName = "";
    private String jobName = "";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_custom_stu_plan);
        fragments = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // Must exist before bindListeners, which calls attachView on it.
        presenter = new CustomStuPlanPresenter(this, this);
    }

    @Override
    public void bindListeners() {
        isFirstAddPlan = getIntent().getBooleanExtra("key_is_first_add_stu_plan", true);
        genderFragment = new ChoiceGenderFragment_();

        jobFragment = new ChoiceJobFragment_();
        industryFragment = new ChoiceIndustryFragment_();

        // Only the first setup gets the gender page and a skip button. Later runs start on the job
        // page and get a back button instead.
        if (isFirstAddPlan) {
            fragments.add(genderFragment);
            skipButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

        fragments.add(jobFragment);
        fragments.add(industryFragment);
        viewPager.setAdapter(new FragmentPagerAdapterImpl(getSupportFragmentManager(), fragments));
        // Starts as "1/3" with the gender page and as "1/2" without it.
        percentText.setText("1/" + fragments.size());
        presenter.attachView(this);
    }

    @Override
    public void loadData() {
        //点击跳过按钮直接返回首页
        RxView.clicks(skipButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Skipping clears all three selection ids to empty strings before leaving, so no
                // partial choice stays on the stored user.
                User user = UserManager.getInstance().getUser();
                user.setDirectionId("");
                user.setIndustryId("");
                user.setPositionId("");
                UserManager.getInstance().saveUser(user);
                Intent intent = new Intent(CustomStuPlanActivity.this, MainActivity_.class);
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
                // position is zero-based, so the second of three pages shows "2/3".
                percentText.setText((position + 1) + "/" + fragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        genderFragment.setListener(new ChoiceGenderFragment.GenderListener() {
            @Override
            public void onGenderSelected(String sex) {
                // Index 1 is the job page. This listener fires only when the gender page exists at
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
                // With the gender page, index 2 is the industry page. Without it the pager has two
                // pages, and ViewPager clamps 2 to the last index, 1, which is still the industry
                // page.
                viewPager.setCurrentItem(2);
                User user = UserManager.getInstance().getUser();
                user.setDirectionId(bean.getDirectionId() + "");
                user.setPositionId(bean.getId() + "");
                UserManager.getInstance().saveUser(user);
                // The industry page is filled from the chosen job, so its list always matches the
                // last job picked.
                industryFragment.showIndustries(bean.getIndustryBeens(), bean.getDirectionDesc());
                jobName = bean.getCategoryDesc();
                planName = bean.getCategoryDesc();
            }
        });


        industryFragment.setListener(new ChoiceIndustryFragment.IndustryListener() {
            @Override
            public void onIndustrySelected(IndustryBean bean) {
                User user = UserManager.getInstance().getUser();
                user.setIndustryId(bean.getId() + "");
                UserManager.getInstance().saveUser(user);
                // Example: industry description "X" plus job description "Y" gives the plan name
                // "XY".
                planName = bean.getCategoryDesc() + jobName;
                // Logged-in users get the plan created through the presenter. Guests go straight
                // to the finish screen with only the name, and their chosen ids stay on the stored
                // user.
                if (UserManager.getInstance().isLogin()) {
                    presenter.createPlan(CustomStuPlanActivity.this, user.getId(), NetworkUtils.toInt(user.getDirectionId()),
                            NetworkUtils.toInt(user.getIndustryId()), NetworkUtils.toInt(user.getPositionId()));

                } else {
                    Intent intent = new Intent(CustomStuPlanActivity.this, CustomStuPlanFinishActivty_.class);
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
        // A null or empty list leaves the job page unchanged, but planItems is still overwritten
        // with it.
        if (items != null && items.size() > 0) {
            jobFragment.setJobs(items);
        }
    }

    @Override
    public void submitPlan(int planId) {
        User user = UserManager.getInstance().getUser();
        // The selection ids are cleared before deciding, so they are empty on both branches.
        user.setDirectionId("");
        user.setIndustryId("");
        user.setPositionId("");
        UserManager.getInstance().saveUser(user);
        // A stored plan id of 0 passes the new id to presenter.addPlan; any other value goes
        // straight to the finish screen.
        if (user.getPlanId() == 0) {
            presenter.addPlan(CustomStuPlanActivity.this, planId);
        } else {
            Intent intent = new Intent(CustomStuPlanActivity.this, CustomStuPlanFinishActivty_.class);
            intent.putExtra("key_planname", planName);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void showFirstPage() {
        AccessUtils.reset();
        // Page 0 is the gender page on a first setup, and the job page otherwise.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPlanCreated(int planId) {
        User user = UserManager.getInstance().getUser();
        user.setPlanId(planId);
        UserManager.getInstance().saveUser(user);
        // Posted with no data, as a signal to EventBus subscribers that a plan id has just been
        // stored on the user.
        EventBus.getDefault().post(new PlanCurrentBean());
        Intent intent = new Intent(CustomStuPlanActivity.this, CustomStuPlanFinishActivty_.class);
        intent.putExtra("key_planname", planName);
        startActivity(intent);
        finish();
    }

}
