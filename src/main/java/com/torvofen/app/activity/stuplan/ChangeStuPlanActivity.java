/*
 * Lists the user's study plans and lets the user switch, delete or add a plan. Each server action
 * goes through StuPlanPresenter, and the results come back through the StuPlanView callbacks
 * below. After a plan is switched, removed or made current, the new plan id is saved in the local
 * User, and a PlanCurrentBean is posted on EventBus. Switch and delete pass the row position
 * through the presenter, so the callback reads the same adapter row; this only works if the list
 * has not changed in between.
 */
package com.torvofen.app.activity.stuplan;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.adapter.StuPlanListAdapter;
import com.torvofen.app.activity.customstuplan.CustomStuPlanActivity_;
import com.torvofen.app.activity.customstuplan.SJNCustomStuPlanActivity_;
import com.torvofen.app.activity.stuplan.presenter.StuPlanPresenter;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.ChangeStuPlanListBean;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.PlanValidateBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.UserManager;
import com.evdanix.video.SpaceItemDecoration;
import com.torvofen.app.util.DialogUtil;
import com.torvofen.app.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.functions.Action1;

public class ChangeStuPlanActivity extends BaseActivity implements StuPlanContract.StuPlanView {

    TextView titleView;

    LinearLayout backLayout;

    RecyclerView planRecyclerView;

    Button addButton;

    StuPlanListAdapter adapter;
    StuPlanPresenter presenter;

    private String logTag = "ChangeStuPlanActivity";


    @Override
    public void initViews() {
       // setContentView has to run before titleView is used, because ChangeStuPlanActivity_
       // overrides it to fill titleView and the other view fields; otherwise the next line would
       // hit null.
       setContentView(R.layout.activity_change_stu_plan);
       titleView.setText("编辑学习计划");
    }

    @Override
    protected void initData() {
        presenter = new StuPlanPresenter(this, this);
    }

    @Override
    public void bindListeners() {
        adapter = new StuPlanListAdapter(this);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        planRecyclerView.addItemDecoration(new SpaceItemDecoration(5));
        planRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(logTag,"请求列表");
        // Runs every time the screen comes back, for example after the custom-plan screen adds a
        // plan, so the list shows the server's state. It uses the presenter created in initData.
        presenter.loadPlanList(ChangeStuPlanActivity.this, UserManager.getInstance().getUserId());
    }

    @Override
    public void loadData() {

        com.jakewharton.rxbinding.view.RxView.clicks(backLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        // tapping an item switches to that plan
        adapter.setOnItemClickListener(new ItemClickCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's server id goes to the server, and its position comes back to
                // onPlanSwitched, which then marks that row.
                presenter.switchPlan(ChangeStuPlanActivity.this,adapter.getData().get(position).getId(),position);
            }
        });
        adapter.setOnItemActionListener(new StuPlanListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, ChangeStuPlanListBean bean) {
                presenter.deletePlan(ChangeStuPlanActivity.this,bean.getId(),position);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.validateAddPlan(ChangeStuPlanActivity.this, UserManager.getInstance().getUserId(),
                        String.valueOf(System.currentTimeMillis()));
            }
        });

    }

    @Override
    public void showPlanList(ArrayList<ChangeStuPlanListBean> planListBeans) {

        // With no plans left there is nothing to edit, so the screen posts PlanCurrentBean and
        // closes. The return keeps the code below away from an empty or null list.
        if(planListBeans == null || planListBeans.size() <1){
            EventBus.getDefault().post(new PlanCurrentBean());
            finish();
            return;
        }

        User user = UserManager.getInstance().getUser();
        LogUtils.log(logTag,"设置列表");
        adapter.setData(planListBeans);
        // A planId of 0 means no current plan is stored locally; onPlanRemoved sets this when the
        // checked plan is deleted. In that case the last row becomes current, e.g. the row at
        // index 2 when there are three plans.
        if(user.getPlanId() == 0 && planListBeans.size() > 0){
            LogUtils.log(logTag,"设置当前计划");
            presenter.setCurrentPlan(ChangeStuPlanActivity.this,planListBeans.get(planListBeans.size()-1).getId());
        }
    }

    @Override
    public void onPlanValidated(PlanValidateBean planValidateBean) {
        // Only when isExists is true does the custom-plan screen open; it is a separate activity
        // for one particular package name. Otherwise DialogUtil shows its dialog.
        if (planValidateBean.isExists()) {

            Intent intent ;
            if(getPackageName().equals("com.shejiniu.app")){
                 intent = new Intent(ChangeStuPlanActivity.this, SJNCustomStuPlanActivity_.class);
            }else{
                 intent = new Intent(ChangeStuPlanActivity.this, CustomStuPlanActivity_.class);
            }
            intent.putExtra("key_is_first_add_stu_plan", false);
            startActivity(intent);
        } else {
            DialogUtil.show(this);
        }
    }

    @Override
    public void onPlanRemoved(PlanValidateBean planValidateBean, int position) {
        // Nothing changes unless isExists is true. If the deleted row was the checked one, the
        // stored planId is reset to 0, so showPlanList picks a new current plan after the reload.
        if (planValidateBean.isExists()) {
            if (adapter.getData().get(position).isCheck()) {
                User user = UserManager.getInstance().getUser();
                user.setPlanId(0);
                UserManager.getInstance().saveUser(user);
            }
            presenter.loadPlanList(this, UserManager.getInstance().getUserId());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlanSwitched(int position) {
        showLongToast("已经切换成" + adapter.getData().get(position).getDescribe() + "学习计划。");
        // All check marks are cleared first, so only the new row is checked afterwards.
        for (ChangeStuPlanListBean bean : adapter.getData()) {
            bean.setCheck(false);
        }
        User user = UserManager.getInstance().getUser();
        //本地用户信息更改
        user.setPlanId(adapter.getData().get(position).getId());
        UserManager.getInstance().saveUser(user);

        //UI刷新
        adapter.getData().get(position).setCheck(true);
        adapter.notifyDataSetChanged();

        EventBus.getDefault().post(new PlanCurrentBean());
    }


    @Override
    public void onCurrentPlanSet(int planId) {
        LogUtils.log(logTag,"设置当前计划成功");
        // Reached after showPlanList asked the presenter to set a current plan. No bean's check
        // flag is changed here; the adapter is only redrawn.
        User user = UserManager.getInstance().getUser();
        user.setPlanId(planId);
        UserManager.getInstance().saveUser(user);
        // Posted after saveUser, as in onPlanSwitched.
        EventBus.getDefault().post(new PlanCurrentBean());
        adapter.notifyDataSetChanged();
    }


}
