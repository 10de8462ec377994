/*
 * Binds NewPasswordActivity's views, hooks up its back button and sets its title. During
 * super.onCreate this activity's own OnViewChangedNotifier is current and the activity is
 * registered on it; the previous notifier is restored afterwards. Every setContentView variant
 * notifies once the layout is in place, so onViewChanged runs inside the setContentView call made
 * by initViews.
 */
package com.torvofen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.customview.ClearEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewPasswordActivity_
    extends NewPasswordActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById gives null for an unknown id. The cast then fails only for a view of the
        // wrong type.
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerBinder must run between these two replaceNotifier calls, so the listener is
        // attached to this activity's notifier rather than the outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        registerBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerBinder(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout missing any of these ids leaves that field null. loadData dereferences okButton
        // and both checkboxes, so those ids in particular must exist.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        okButton = ((Button) hasViews.internalFindViewById(R.id.newpwd_bt_ok));
        passwordInput = ((ClearEditText) hasViews.internalFindViewById(R.id.newpwd_et_pwd));
        checkPasswordInput = ((ClearEditText) hasViews.internalFindViewById(R.id.newpwd_et_checkpwd));
        passwordError = ((TextView) hasViews.internalFindViewById(R.id.newpwd_tv_pwderror));
        checkPasswordError = ((TextView) hasViews.internalFindViewById(R.id.newpwd_tv_checkpwderror));
        showPasswordCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.newpwd_cb_pwdshowtype));
        showCheckPasswordCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.newpwd_cb_checkpwdshowtype));
        {
            View view_backLayout = backLayout;
            if (view_backLayout!= null) {
                view_backLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewPasswordActivity_.this.onBackClick(view);
                    }

                }
                );
            }
        }
        // This is called last because initTitle dereferences titleText, so it cannot move above
        // the lookups.
        initTitle();
    }

}
