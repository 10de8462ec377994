/*
 * Collects a mobile number, SMS code and password to complete an account that arrives with a
 * nickname, id, type and image URL in its intent extras, and submits them all through ApiConfig's
 * prefectInfo. Requesting a code starts a 60-second countdown on the code button. It also stores
 * the send time, mobile and captcha in shared preferences under screen-specific keys, so onResume
 * can rebuild the countdown after the screen is left or recreated. Both buttons pass through
 * 3-second click throttles, and input is checked field by field before any request goes out. On a
 * 200 state the screen hands the mobile and password back to its caller with result code 258 and
 * finishes.
 */
package com.torvofen.app.activity.user;

import android.content.Context;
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
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.util.PwdUtils;
import com.torvofen.app.util.PwdVisibilityUtils;
import com.torvofen.app.util.SpUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements TextWatcher for the mobile field and OnClickListener for the agreement row; the view
 * fields are package-private and stay null here until the PrefectInfoActivity_ subclass assigns
 * them after setContentView.
 */
public class PrefectInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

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
     * An unsubscribed RxJava Subscriber cannot be subscribed again, so startCountdown replaces
     * this one rather than reusing it.
     */
    private Subscriber countdownSubscription;
    /**
     * Seconds still to show on the code button; 0 means no countdown is running, and onTextChanged
     * re-enables the button only in that state.
     */
    private int countdownSeconds = 0;
    private final int countdownTotal = 60;//验证码发送时间间隔
    private long lastSendTime = 0;//发送验证码时的时间戳
    /**
     * The prefect_ prefix keeps this screen's send record apart from the register screen's, which
     * writes to the same kjs_sp preferences file.
     */
    private final String lastSendTimeKey = "prefect_getvercode_lasttime";
    private final String mobileKey = "prefect_getvercode_mobile";
    private final String captchaKey = "prefect_getvercode_captcha";
    private String captchaCode = "SuperVerCode";
    private String verifyToken = "";
    /**
     * Filled from the intent extras in bindListeners and passed unchanged to prefectInfo.
     */
    private String nickName = "";
    private int userType = 0;
    private String userId = "";
    private String imgUrl = "";

    @Override
    protected void initData() {}

    @Override
    public void initViews() {
       // PrefectInfoActivity_ overrides setContentView to bind the view fields, so titleView is
       // usable only after this call.
       setContentView(R.layout.activity_prefect_info);
       titleView.setText(getString(R.string.text_prefect));
    }

    @Override
    public void bindListeners() {
        // The extra keys match those written by createIntent; a missing string extra leaves its
        // field null instead of the empty default, and a missing type leaves 0.
        Intent intent = getIntent();
        nickName = intent.getStringExtra("nickName");
        userType = intent.getIntExtra("type",0);
        userId = intent.getStringExtra("id");
        imgUrl = intent.getStringExtra("img_url");
    }

    @Override
    public void loadData() {
        mobileEdit.addTextChangedListener(this);
        agreementLayout.setOnClickListener(this);
        // Switches the password field between shown and hidden text as the checkbox toggles.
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
        // throttleFirst passes the first tap and drops any others in the next 3 seconds, so a
        // quick double tap submits once; bindToLifecycle ties the subscription to this activity.
        RxView.clicks(submitButton).throttleFirst(3, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSubmitClick(aVoid);
            }

            public void onSubmitClick(Void aVoid) {
                validateAndSubmit();
            }
        });
        RxView.clicks(getVerCodeView).throttleFirst(3, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onVerCodeButtonClick(aVoid);
            }

            public void onVerCodeButtonClick(Void aVoid) {
                onGetVerCodeClick();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a countdown started before the user left picks up from the
        // stored send time.
        restoreCountdown();
    }

    /**
     * After clearErrors empties all three labels, the checks run in order and only the first
     * failure is shown; an empty code with a 5-character password reports only the code. The
     * mobile must be exactly 11 characters as typed. A password under 6 characters and one
     * rejected by PwdUtils get the same message.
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
            submitPrefectInfo(mobile, verCode, pwd);
        }
    }

    /**
     * Repeats the mobile checks before asking for a code, so a 12-character entry, which
     * onTextChanged still enables the button for, shows the invalid message.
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

    // Resumes the countdown if the last code was sent less than a full interval ago
    private void restoreCountdown() {
        // limit is the whole seconds since the stored send; sent 15 s ago gives 60 - 15 = 45
        // seconds left. With no record the stored time is 0, limit is huge and the test fails. A
        // send time in the future makes 60 - limit exceed 60 and also fails.
        lastSendTime = readLastSendTime();
        int limit = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        if (countdownTotal - limit >= 0 && countdownTotal - limit <= countdownTotal) {
            countdownSeconds = countdownTotal - limit;
        } else if (countdownSeconds > 0) {
            countdownSeconds = 0;
            startCountdown();
        }
        // Exactly 60 elapsed seconds gives 0 here, so no countdown starts.
        if (countdownSeconds > 0) {
            startCountdown();
        }
    }

    private void startCountdown() {
        // Returns while a countdown is live, so a repeat call from onResume or a new send never
        // runs two intervals at once.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            return;
        }
        // A finished subscriber is dropped so that a fresh one can be created and subscribed
        // below.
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
                    // Each tick shows the count and then decrements it. Starting from 60 the
                    // labels read 60 down to 1, and the 61st tick, about 60 seconds later,
                    // restores the default label and unsubscribes.
                    if (countdownSeconds == 0) {
                        getVerCodeView.setText(getString(R.string.text_get_vercode));
                        // The button is re-enabled only when the mobile holds exactly 11
                        // characters; otherwise it waits for onTextChanged.
                        if (!TextUtils.isEmpty(mobileEdit.getText().toString()) && mobileEdit.getText().toString().length()==11){
                            getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt);
                            getVerCodeView.setEnabled(true);
                        }

                        countdownSubscription.unsubscribe();
                    } else {
                        getVerCodeView.setText(getString(R.string.format_text_re_get_ver_code, countdownSeconds--));
                        getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt_unclickable);
                    }
                }
            };
        }
        // interval emits its first tick at once and then every second; ticks are delivered on the
        // main thread, where onNext may touch views.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownSubscription);
    }

    /**
     * Persists the send so restoreCountdown can compute the remaining seconds after the activity
     * is resumed or recreated; the in-memory lastSendTime is updated too.
     */
    private void saveSendRecord(String mobile, String captcha) {
        lastSendTime = System.currentTimeMillis();
        SpUtils.put(this, "kjs_sp", lastSendTimeKey, lastSendTime);
        SpUtils.put(this, "kjs_sp", mobileKey, mobile);
        SpUtils.put(this, "kjs_sp", captchaKey, captcha);
    }

    private long readLastSendTime() {
        // Falls back to 0 when nothing was stored, which restoreCountdown treats as no recent
        // send.
        return (Long) SpUtils.get(this, "kjs_sp", lastSendTimeKey, (long) 0);
    }

    /**
     * Package-private so PrefectInfoActivity_ can attach it to the back layout.
     */
    void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the agreement row is registered with this listener, in loadData, and it opens
        // WebActivity_ with a title and URL extra.
        switch (v.getId()) {
            case R.id.prefect_ll_agreement:
                Intent intent1 = new Intent(this, WebActivity_.class);
                intent1.putExtra("title","用户协议");
                intent1.putExtra("url","http://h5.example/common/html/userTcp.html");
                startActivity(intent1);
                break;

        }
    }

    /**
     * State 200 disables the button, starts a full 60-second countdown, keeps the returned captcha
     * and persists the send record; any other state toasts the server's message. A null result
     * does nothing, and a failed request re-enables the button and toasts a failure.
     */
    private void sendVerCode(final String mobile) {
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
                        showShortToastRes(R.string.text_request_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleVerCodeResult((BaseModle<VerCode>) o);
                    }

                    public void handleVerCodeResult(BaseModle<VerCode> result) {
                        if (result != null) {
                            if (result.getState() == 200) {
                                getVerCodeView.setEnabled(false);
                                countdownSeconds = countdownTotal;
                                startCountdown();
                                captchaCode = result.getResInfo().getCaptcha();
                                saveSendRecord(mobile, captchaCode);
                                showShortToast(getString(R.string.text_captcha_send_success));

                            }else {
                                showShortToast(result.getStateInfo());
                            }
                        }
                    }
                });
    }



    /**
     * The loading dialog shown first is dismissed on error and on any delivered result. On state
     * 200, buildResult runs before finish so the caller receives the result.
     */
    private void submitPrefectInfo(String mobile, String verCode, String password) {
        showLoadingDialog(null, false);
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                showShortToastRes(R.string.text_request_fail);
            }

            @Override
            public void onNext(Object o) {
                handleSubmitResult((BaseModle<User>) o);
            }

            public void handleSubmitResult(BaseModle<User> result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (result.getState() == 200) {
                        showShortToastRes(R.string.text_prefect_success);
                        buildResult();
                        finish();
                    }else {
                        showShortToast(result.getStateInfo());
                    }
                }
            }
        };
        // Sends the three validated fields together with the nickname, type, id and image URL read
        // from the intent.
        ApiConfig.getApi().prefectInfo(mobile,verCode,password,userType,userId,nickName,imgUrl)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Returns the entered mobile and password under LOGIN_MOBILE and LOGIN_PASSWORD with result
     * code 258.
     */
    private void buildResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("LOGIN_MOBILE", mobileEdit.getText().toString());
        resultIntent.putExtra("LOGIN_PASSWORD", pwdEdit.getText().toString());
        PrefectInfoActivity.this.setResult(258, resultIntent);
    }

    /**
     * Writes the extra keys that bindListeners reads; it targets PrefectInfoActivity_ because that
     * subclass binds the views.
     */
    public static Intent createIntent(Context context, String nick_name, String open_id, int type, String img_url) {
        Intent intent = new Intent(context, PrefectInfoActivity_.class);
        intent.putExtra("nickName", nick_name);
        intent.putExtra("id", open_id);
        intent.putExtra("type", type);
        intent.putExtra("img_url", img_url);
        return intent;
    }

    /**
     * Setting empty text removes each old message before a new check.
     */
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // The code button is only enabled for an 11-digit number while no countdown runs
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the trimmed field text rather than s. Under 11 characters disables the button, and
        // 11 or more enables it only when no countdown runs, so typing during a countdown cannot
        // cut it short.
        if(mobileEdit.getText().toString().trim().length()<11){
            getVerCodeView.setEnabled(false);
            getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt_unclickable);
        }else if(countdownSeconds==0){
            getVerCodeView.setEnabled(true);
            getVerCodeView.setBackgroundResource(R.drawable.bg_login_bt);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
