/*
 * Fills LoginActivity's view fields and wires its back button. During super.onCreate, this
 * activity's OnViewChangedNotifier is the current one and the activity is registered on it; the
 * previous notifier is restored afterwards. Each setContentView override notifies after the layout
 * is attached, which runs onViewChanged to look up every view by id. So the fields are usable as
 * soon as initViews has set the layout.
 */
package com.torvofen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.customview.ClearEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent. A view of the wrong type fails with
        // ClassCastException at the explicit cast in onViewChanged.
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerBinder runs while this notifier is current, so the listener lands on this
        // activity's notifier and not on the one restored afterwards.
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
        // This runs on every setContentView call, so setting a second layout rebinds all fields.
        // An id missing from the layout leaves that field null.
        loginButton = ((Button) hasViews.internalFindViewById(R.id.login_bt_login));
        mobileInput = ((ClearEditText) hasViews.internalFindViewById(R.id.login_et_mobile));
        passwordInput = ((ClearEditText) hasViews.internalFindViewById(R.id.login_et_pwd));
        mobileError = ((TextView) hasViews.internalFindViewById(R.id.login_tv_numerror));
        passwordError = ((TextView) hasViews.internalFindViewById(R.id.login_tv_pwderror));
        forgetPasswordText = ((TextView) hasViews.internalFindViewById(R.id.login_tv_forget));
        registerText = ((TextView) hasViews.internalFindViewById(R.id.login_tv_register));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        wechatIcon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.login_sdv_wx));
        qqIcon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.login_sdv_qq));
        duiaIcon = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.login_sdv_duia));
        showPasswordCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.login_cb_pwdshowtype));
        {
            View view_backLayout = backLayout;
            // No back handler is attached when the layout has no action_bar_back view.
            if (view_backLayout!= null) {
                view_backLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.onBackClick(view);
                    }

                }
                );
            }
        }
    }

}
