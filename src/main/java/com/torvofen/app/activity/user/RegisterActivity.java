/*
 * Registers a new account from a mobile number, SMS code and password, using the same code-request
 * flow as the completion screen. That flow is a 60-second countdown on the code button, with the
 * send time, mobile and captcha persisted under register_ keys, and the countdown rebuilt when the
 * screen is set up or resumed. Submission validates fields in order, then calls register with or
 * without the sex of the user held by UserManager, and reports outcomes through an HttpSubscriber.
 * Failed or rejected registrations record an analytics event. Success returns the mobile and
 * password to the caller with result code 257 and finishes.
 */
package com.torvofen.app.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.activity.WebActivity_;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.User;
import com.torvofen.app.bean.VerCode;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.PwdUtils;
import com.torvofen.app.util.PwdVisibilityUtils;
import com.torvofen.app.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements TextWatcher to watch the mobile field; the package-private view fields are not
 * assigned anywhere in this class.
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {

    EditText mobileEdit;
    TextView getVerCodeView;
    EditText pwdEdit;
    EditText verCodeEdit;
    TextView mobileErrorView;
    TextView verCodeErrorView;
    TextView pwdErrorView;
    Button submitButton;

    TextView titleView;
    LinearLayout backLayout;
    LinearLayout agreementLayout;
    CheckBox pwdToggleBox;


    /**
     * An unsubscribed RxJava Subscriber cannot be subscribed again, so startCountdown swaps in a
     * new one each time a countdown begins.
     */
    private Subscriber countdownSubscription;
    /**
     * 0 means no countdown is running; both onTextChanged and the tick handler test for it.
     */
    private int countdownSeconds = 0;
    private final int countdownTotal = 60;//验证码发送时间间隔
    private long lastSendTime = 0;//发送验证码时的时间戳
    /**
     * The register_ prefix keeps this screen's send record apart from the completion screen's in
     * the same kjs_sp preferences file.
     */
    private final String lastSendTimeKey = "register_getvercode_lasttime";
    private final String mobileKey = "register_getvercode_mobile";
    private final String captchaKey = "register_getvercode_captcha";
    private String captchaCode = "SuperVerCode";
    private String verifyToken = "";

    @Override
    protected void initData() {}

    @Override
    public void initViews() {
        setContentView(R.layout.activity_register);
        titleView.setText(getString(R.string.text_register));
        // Restores the countdown once views exist. onResume calls it again, and the early return
        // in startCountdown stops that from starting a second interval.
        restoreCountdown();
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void loadData() {
        mobileEdit.addTextChangedListener(this);
        // Taps on the code button are throttled to one per 3 seconds and tied to the activity
        // through bindToLifecycle; the submit button below has no throttle.
        RxView.clicks(getVerCodeView).throttleFirst(3, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onVerCodeButtonClick(aVoid);
            }

            public void onVerCodeButtonClick(Void aVoid) {
                onGetVerCodeClick();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        // Opens WebActivity_ with the agreement title and URL as extras.
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(RegisterActivity.this, WebActivity_.class);
                intent1.putExtra("title","用户协议");
                intent1.putExtra("url","http://h5.example/common/html/userTcp.html");
                startActivity(intent1);
            }
        });
        pwdToggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PwdVisibilityUtils.showPassword(pwdEdit);
                } else {
                    PwdVisibilityUtils.hidePassword(pwdEdit);
                }
            }
        });
    }

    /**
     * After every error label is cleared, checks stop at the first failure. The mobile must be
     * present and exactly 11 characters, the code present, and the password present, at least 6
     * characters and accepted by PwdUtils. The last two password checks share one message.
     */
    private void validateAndSubmit() {
        clearErrors();
        String mobile = mobileEdit.getText().toString();
        String verCode = verCodeEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showMobileError(getString(R.string.text_mobile_null));
        } else if (mobile.length() != 11) {
            showMobileError(getString(R.string.text_mobile_invalid));
        } else if (TextUtils.isEmpty(verCode)) {
            showVerCodeError(getString(R.string.error_vercode_null));
        } else if (TextUtils.isEmpty(pwd)) {
            showPwdError(getString(R.string.error_pwd_null));
        } else if (pwd.length() < 6) {
            showPwdError(getString(R.string.error_pwd_length_no));
        } else if (PwdUtils.isInvalidPassword(pwd)) {
            showPwdError(getString(R.string.error_pwd_length_no));
        } else {
            submitRegister(mobile, verCode, pwd);
        }
    }

    /**
     * Requests a code only for an 11-character mobile; a 12-character entry, which onTextChanged
     * still enables the button for, shows the invalid message.
     */
    private void onGetVerCodeClick() {
        String mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showMobileError(getString(R.string.text_mobile_null));
        } else if (mobile.length() != 11) {
            showMobileError(getString(R.string.text_mobile_invalid));
        } else {
            sendVerCode(mobile);
        }
    }

    /**
     * Runs on every resume so a countdown interrupted by leaving the screen continues from the
     * stored send time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreCountdown();
    }

    // Resumes the countdown if the last code was sent less than a full interval ago
    private void restoreCountdown() {
        // limit is the whole seconds since the stored send; sent 20 s ago gives 40 seconds left.
        // With no record, 0 is stored, limit is huge and the test fails. A future send time makes
        // 60 - limit exceed 60 and fails as well.
        lastSendTime = readLastSendTime();
        int limit = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        if (countdownTotal - limit >= 0 && countdownTotal - limit <= countdownTotal) {
            countdownSeconds = countdownTotal - limit;
        } else if (countdownSeconds > 0) {
            countdownSeconds = 0;
            startCountdown();
        }
        if (countdownSeconds > 0) {
            startCountdown();
        }
    }

    private void startCountdown() {
        // While a countdown is live, later calls return here until it unsubscribes at zero.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            return;
        }
        if (countdownSubscription != null && countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        if (countdownSubscription == null) {
            countdownSubscription = new Subscriber<Object>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {}

                @Override
                public void onNext(Object o) {
                    // Post-decrement shows the current value and then lowers it: from 60 the label
                    // reads 60 to 1 over sixty ticks, and the next tick resets it. The button is
                    // enabled again only for an exactly 11-character mobile.
                    if (countdownSeconds == 0) {
                        getVerCodeView.setText(getString(R.string.text_get_vercode));
                        if (!TextUtils.isEmpty(mobileEdit.getText().toString()) && mobileEdit.getText().toString().length()==11){
                            getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt);
                            getVerCodeView.setEnabled(true);
                            LogUtils.debug("Enabled", "true");
                        }

                        countdownSubscription.unsubscribe();
                    } else {
                        getVerCodeView.setText(getString(R.string.format_text_re_get_ver_code, countdownSeconds--));
                        getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt_unclickable);
                    }
                }
            };
        }
        // The first tick fires immediately and then once a second; delivery on the main thread
        // lets onNext update views.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownSubscription);
    }

    /**
     * Persists the send time, mobile and captcha so restoreCountdown can work out the remaining
     * seconds after the screen is recreated.
     */
    private void saveSendRecord(String mobile, String captcha) {
        lastSendTime = System.currentTimeMillis();
        SpUtils.put(this, "kjs_sp", lastSendTimeKey, lastSendTime);
        SpUtils.put(this, "kjs_sp", mobileKey, mobile);
        SpUtils.put(this, "kjs_sp", captchaKey, captcha);
    }

    private long readLastSendTime() {
        // Yields 0 when no send has been stored.
        return (Long) SpUtils.get(this, "kjs_sp", lastSendTimeKey, (long) 0);
    }

    void onBackClick(View v) {
        finish();
    }

    /**
     * Clears old error labels first. State 200 disables the button, starts a full 60-second
     * countdown, keeps the captcha and saves the send record; state 400 puts the server message
     * under the mobile field. Other states and a null result show nothing, and a failed request
     * re-enables the button and toasts a failure.
     */
    private void sendVerCode(final String mobile) {
        clearErrors();
        ApiConfig.getApi().getVerCode(mobile,1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getVerCodeView.setEnabled(true);
                        LogUtils.debug("Enabled", "true");
                        showShortToastRes(R.string.text_request_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleVerCodeResult((BaseModle<VerCode>) o);
                    }

                    public void handleVerCodeResult(BaseModle<VerCode> result) {
                        if (result!= null) {
                            if (result.getState()==200) {
                                getVerCodeView.setEnabled(false);
                                LogUtils.debug("Enabled","false");
                                countdownSeconds = countdownTotal;
                                startCountdown();
                                captchaCode = result.getResInfo().getCaptcha();
                                saveSendRecord(mobile, captchaCode);
                                showShortToast(getString(R.string.text_captcha_send_success));
                            }else if (result.getState()==400) {

                                showMobileError(result.getStateInfo());
                            }
                        }
                    }
                });
    }



    /**
     * Sex comes from the user UserManager currently holds. With no user or an empty value the
     * three-argument register is called; otherwise the four-argument one is used.
     */
    private void submitRegister(String mobile, String verCode, String password) {
        User user = UserManager.getInstance().getUser();
        String sex = "";
        if (user != null) {
            sex = user.getSex();
        }
        // Every outcome handler below except onCompleted dismisses the loading dialog; which one
        // runs is decided inside HttpSubscriber.
        HttpSubscriber subscriber = new HttpSubscriber(RegisterActivity.this, true){

            @Override
            public void onOtherResult(Object o) {
                hideLoading((BaseModle<User>) o);
            }

            @Override
            public void onRequestError(Throwable e, Object o) {
                onFailure(e, (BaseModle<User>) o);
            }

            @Override
            public void onNoNetwork() {
                RegisterActivity.this.dismissLoadingDialog();
                RegisterActivity.this.showShortToastRes(R.string.no_network);
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onStateError(Object o) {
                onErrorState((BaseModle<User>) o);
            }

            @Override
            public void onSuccess(Object o) {
                onRegisterSuccess((BaseModle<User>) o);
            }

            public void hideLoading(BaseModle<User> result) {
                RegisterActivity.this.dismissLoadingDialog();
            }


            // buildResult sets the result before finish so the caller receives it.
            public void onRegisterSuccess(BaseModle<User> result) {
                RegisterActivity.this.dismissLoadingDialog();
                RegisterActivity.this.showShortToastRes(R.string.text_register_success);
                RegisterActivity.this.buildResult();
                RegisterActivity.this.finish();
            }

            // A request failure dismisses the dialog and records the kj_regist_fail event without
            // showing a toast.
            public void onFailure(Throwable e, BaseModle<User> result) {
                RegisterActivity.this.dismissLoadingDialog();
                MobclickAgent.onEvent(RegisterActivity.this,"kj_regist_fail");
            }

            // A rejected state shows the server's message and records the same failure event.
            public void onErrorState(BaseModle<User> result) {
                RegisterActivity.this.dismissLoadingDialog();
                RegisterActivity.this.showShortToast(result.getStateInfo());
                MobclickAgent.onEvent(RegisterActivity.this,"kj_regist_fail");
            }
        };

        // The dialog is shown before either request is subscribed, so it covers the whole request.
        showLoadingDialog(null, false);



        if (TextUtils.isEmpty(sex)) {
            ApiConfig.getApi().register(mobile,verCode,password)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        } else {
            ApiConfig.getApi().register(mobile,verCode,password,sex)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }

    /**
     * Hands the entered mobile and password back under LOGIN_MOBILE and LOGIN_PASSWORD with result
     * code 257, where the completion screen uses 258.
     */
    private void buildResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("LOGIN_MOBILE", mobileEdit.getText().toString());
        resultIntent.putExtra("LOGIN_PASSWORD", pwdEdit.getText().toString());
        RegisterActivity.this.setResult(257, resultIntent);
    }

    private void clearErrors() {
        showMobileError("");
        showVerCodeError("");
        showPwdError("");
    }

    private void showMobileError(String error) {
        mobileErrorView.setText(error);
    }

    private void showVerCodeError(String error) {
        verCodeErrorView.setText(error);
    }

    private void showPwdError(String error) {
        pwdErrorView.setText(error);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    // The code button is only enabled for an 11-digit number while no countdown runs
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the field also clears every error label.
        if(s.length() == 0){
            clearErrors();
        }

        // Uses the trimmed field text rather than s; 11 or more characters enable the button only
        // when countdownSeconds is 0, so typing during a countdown cannot cut it short.
        if(mobileEdit.getText().toString().trim().length()<11){
            getVerCodeView.setEnabled(false);
            LogUtils.debug("Enabled", "false");
            getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt_unclickable);
        }else if(countdownSeconds==0){
            getVerCodeView.setEnabled(true);
            LogUtils.debug("Enabled", "true");
            getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
