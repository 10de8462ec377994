/*
 * Runs the login screen. It offers account login through the presenter and third-party sign-in: QQ
 * and WeChat go through ShareSDK, and Duia goes through ThirdLoginLauncher. The click streams set
 * up in loadData call presenter.login or one of the login* methods. Each third-party method
 * records loginType first, because the ShareSDK callbacks hand that value to
 * presenter.loginWithPlatform when authorization finishes. The presenter reads input back through
 * getMobile and getPassword and reports results through the error and visibility methods of
 * LoginContract.View2. A finished registration comes back through onActivityResult, which logs in
 * with the mobile and password it returns.
 */
package com.torvofen.app.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.duia_login.DuiaLoginCallback;
import com.evdanix.duia_login.LoginConfig;
import com.evdanix.duia_login.ThirdLoginLauncher;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.activity.user.contract.LoginContract;
import com.torvofen.app.activity.user.presenter.LoginPresenter;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.customview.ClearEditText;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.PwdVisibilityUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements PlatformActionListener, LoginContract.View2 {

    /**
     * These view fields are only assigned by the LoginActivity_ subclass when the layout is set,
     * so they stay null if this class is started directly.
     */
    Button loginButton;
    ClearEditText mobileInput;
    ClearEditText passwordInput;
    TextView mobileError;
    TextView passwordError;
    TextView forgetPasswordText;
    TextView registerText;
    TextView titleText;
    LinearLayout backLayout;
    SimpleDraweeView wechatIcon;
    SimpleDraweeView qqIcon;
    SimpleDraweeView duiaIcon;
    CheckBox showPasswordCheckBox;

    /**
     * Records which sign-in flow ran last: 0 before any flow, otherwise one of the three constants
     * below. Only the login* methods write it, so it keeps its value after a flow ends.
     */
    private int loginType = 0;
    private final int loginTypeDuia = 1;
    private final int loginTypeQq = 2;
    private final int loginTypeWechat = 3;

    LoginPresenter presenter;

    public void openFoundPassword() {
        Intent intent = new Intent(this, FoundPasswordActivity_.class);
        startActivity(intent);
    }

    /**
     * Request code 1 is the value onActivityResult checks before logging in automatically after
     * registration.
     */
    public void openRegister() {
        Intent intent = new Intent(this, RegisterActivity_.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent means the registration screen sent nothing back, so nothing happens.
        // Otherwise either of the two accepted result codes triggers an account login with the
        // returned mobile and password extras.
        if (data != null) {
            if (requestCode == 1) {
                if (resultCode == 0x101 || resultCode == 0x102) {
                    String mobile = data.getStringExtra("LOGIN_MOBILE");
                    String password = data.getStringExtra("LOGIN_PASSWORD");
                    presenter.loginWithAccount(LoginActivity.this, mobile, password);
                }
            }
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login);
        titleText.setText(getString(R.string.text_login));
    }

    @Override
    protected void initData() {
        // The presenter is only assigned here, and every click handler and platform callback
        // dereferences it.
        presenter = new LoginPresenter(this, this);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {
        // Each click stream passes the first click and drops further clicks within one second, so
        // a double tap cannot start two logins or open two screens. bindToLifecycle ties each
        // subscription to the activity's lifecycle.
        RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS)
                .compose(LoginActivity.this.bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.login(LoginActivity.this);
            }
        });
        RxView.clicks(forgetPasswordText).compose(LoginActivity.this.bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openFoundPassword();
            }
        });
        RxView.clicks(registerText).compose(LoginActivity.this.bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openRegister();
            }
        });
        RxView.clicks(qqIcon).compose(LoginActivity.this.bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loginQq();
            }
        });
        RxView.clicks(wechatIcon).compose(LoginActivity.this.bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loginWechat();
            }
        });
        RxView.clicks(duiaIcon).compose(LoginActivity.this.bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loginDuia();
            }
        });
        // The toggle affects only passwordInput; the mobile field is never masked.
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    PwdVisibilityUtils.showPassword(passwordInput);
                } else {
                    PwdVisibilityUtils.hidePassword(passwordInput);
                }
            }
        });

        //手机号输入完成自动隐藏错误提示
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a trimmed length of exactly 11 hides the error; 10 or 12 characters leave a
                // shown error in place. This watcher never shows the error itself.
                if (mobileInput.getText().toString().trim().length() == 11) {
                    hideMobileError();
                }
            }
        });

    }

    @Override
    public String getMobile() {
        // The mobile number is trimmed so pasted surrounding spaces do not reach validation.
        // getPassword below is not trimmed, so spaces count as password characters.
        return mobileInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void showMobileError(String massage) {
        mobileError.setVisibility(View.VISIBLE);
        mobileError.setText(massage);
    }

    @Override
    public void showPasswordError(String massage) {
        passwordError.setVisibility(View.VISIBLE);
        passwordError.setText(massage);
    }

    @Override
    public void hideMobileError() {
        // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift when
        // errors toggle.
        mobileError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hidePasswordError() {
        passwordError.setVisibility(View.INVISIBLE);
    }

    public void loginQq() {
        // loginType is set before authorize so onComplete passes the right type to the presenter.
        // The loading dialog shown here is closed by whichever ShareSDK callback arrives.
        loginType = loginTypeQq;
        Platform platform = ShareSDK.getPlatform(getApplicationContext(), QQ.NAME);
        platform.setPlatformActionListener(this);
        platform.authorize();
        showLoadingDialog(null, false);
    }

    public void loginWechat() {
        // Unlike loginQq, no loading dialog is shown here. Results still come back through the
        // same three listener callbacks.
        loginType = loginTypeWechat;
        Platform platform = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        platform.authorize();
    }

    public void loginDuia() {
        loginType = loginTypeDuia;
        // init runs on every attempt, immediately before login.
        ThirdLoginLauncher.init(this);
        ThirdLoginLauncher.login(new DuiaLoginCallback() {
            @Override
            public void onSuccess(String token) {
                LogUtils.logInfo("DuiaLogin", "Success");
                // A parse failure is only printed; the token still goes to loginWithDuia either
                // way.
                try {
                    LoginConfig.parse(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoadingDialog();
                presenter.loginWithDuia(LoginActivity.this, token);
            }

            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                showShortToastRes(R.string.text_fail_auth);
                LogUtils.logInfo("DuiaLogin", "Error");
            }

            @Override
            public void onCancel() {
                dismissLoadingDialog();
                showShortToastRes(R.string.text_cancel_auth);
                LogUtils.logInfo("DuiaLogin", "Cancel");
            }
        }, LoginConfig.loginOption);
    }

    @Override
    public void setWechatVisible(boolean visible) {
        if (visible) {
            wechatIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the icon's space from the layout, so a hidden sign-in option leaves no
            // gap.
            wechatIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setQqVisible(boolean visible) {
        if (visible) {
            qqIcon.setVisibility(View.VISIBLE);
        } else {
            qqIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDuiaVisible(boolean visible) {
        if (visible) {
            duiaIcon.setVisibility(View.VISIBLE);
        } else {
            duiaIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false);
    }

    void onBackClick(View v) {
        finish();
    }

    @Override
    public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
        // ShareSDK callbacks may arrive off the main thread, so each one posts its work with
        // runOnUiThread before touching dialogs or the presenter. A null platform only closes the
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                if (platform != null) {
                    presenter.loginWithPlatform(LoginActivity.this, loginType, platform);
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logError("wxLoginerr", throwable.toString());
                dismissLoadingDialog();
                // The error is identified by its exception's simple class name. The three WeChat
                // client names get a message asking the user to install or update WeChat; every
                // other error, including any QQ error, gets the generic authorization-failure
                // text.
                String name = throwable.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(name)
                        || "WechatTimelineNotSupportedException".equals(name)
                        || "WechatFavoriteNotSupportedException".equals(name)) {
                    showShortToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                } else {
                    showShortToastRes(R.string.text_fail_auth);
                }
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                showShortToastRes(R.string.text_cancel_auth);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the activity after a Duia attempt closes any loading dialog. loginType is
        // never reset, so every later resume does the same until a different flow is chosen.
        if (loginType == loginTypeDuia) {
            dismissLoadingDialog();
        }
    }
}
