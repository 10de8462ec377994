/*
 * Last screen of the plan setup. It shows the plan name passed as "key_planname" and stores that
 * name on the user. The finish button just closes the screen for a logged-in user, and for a guest
 * opens the main screen with login on top.
 */
package com.torvofen.app.activity.customstuplan;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.LogUtils;

public class CustomStuPlanFinishActivty extends BaseActivity {
    Button finishButton;
    TextView planNameText;
    private String planName = "";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_custom_stu_plan_finish);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        planName = getIntent().getStringExtra("key_planname");
        // A missing extra gives null, which this concatenation shows as "- null -".
        planNameText.setText("- " + planName+" -");
        User user = UserManager.getInstance().getUser();
        LogUtils.log("planNmae2", planName+"2");
        user.setPlanName(planName);
        UserManager.getInstance().saveUser(user);
    }

    @Override
    public void loadData() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManager.getInstance().getUser();
                LogUtils.log("CustomStuPlanFinishActivty",UserManager.getInstance().isLogin()+"");
                if (UserManager.getInstance().isLogin())
                    finish();
                else {
                     Intent mainIntent = new Intent(CustomStuPlanFinishActivty.this, MainActivity_.class);
                     Intent loginIntent = new Intent(CustomStuPlanFinishActivty.this, LoginActivity_.class);
                     // The last intent ends up on top, so login shows first and backing out of it
                     // lands on main.
                     startActivities(new Intent[]{ mainIntent,loginIntent});

                    finish();

                }
            }
        });
    }

    // 拦截所有按键（包括返回键）
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks every key-down as handled, so the back key cannot close the screen
        // and the finish button is the only way out.
        return true;
    }
}
