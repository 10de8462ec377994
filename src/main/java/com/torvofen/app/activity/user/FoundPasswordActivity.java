/*
 * First step of password recovery. The user enters a mobile number, requests a verification code
 * and types it in. The get-code click sends the request. A successful reply keeps the returned
 * captcha and the phone in memory, stores the send time in shared preferences and the captcha
 * through CaptchaUtils, and starts a 60-second countdown shown on the button. The next-step click
 * checks the typed code against the kept captcha, and the typed number against captchaMobile,
 * before opening NewPasswordActivity. onResume rebuilds the countdown from the saved time. The
 * text watcher enables the button only when the number has at least 11 characters and no countdown
 * is running.
 */
package com.torvofen.app.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.VerCode;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.util.CaptchaUtils;
import com.torvofen.app.util.SpUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FoundPasswordActivity extends BaseActivity implements TextWatcher {

    // Views are bound by FoundPasswordActivity_
    TextView getCodeButton;

    EditText mobileEdit;

    EditText vercodeEdit;

    TextView titleText;

    TextView mobileErrorText;

    TextView vercodeErrorText;

    LinearLayout backLayout;

    Button nextButton;

    /**
     * Subscriber driving the countdown ticks; startCountdown keeps at most one subscribed at a
     * time.
     */
    private Subscriber countDownSubscription;

    /**
     * Seconds still to show on the button; 0 means no countdown is running and the button may be
     * re-enabled.
     */
    private int countdown = 0; // in 秒
    private final int COUNTDOWN_SECONDS = 60;

    /**
     * Time in milliseconds of the last successful send, stored under lastTimeKey in the "kjs_sp"
     * preferences file.
     */
    private long lastSendTime = 0;
    private final String lastTimeKey = "foundpwd_getvercode_lasttime";

    /**
     * Set only by a successful send and held only in memory; both stay null until then, so the
     * next-step check fails.
     */
    private String captcha = null;
    private String captchaMobile = null;
    private String mobile = "";

    /**
     * Called from FoundPasswordActivity_.onViewChanged once the views exist, which is why the
     * watcher is attached here and not in initViews.
     */
    public void initTitle() {
        titleText.setText(getString(R.string.text_found_pwd));
        mobileEdit.addTextChangedListener(this);
    }

    private void showVercodeError(String error) {
        vercodeErrorText.setVisibility(View.VISIBLE);
        vercodeErrorText.setText(error);
    }

    private void showMobileError(String error) {
        mobileErrorText.setVisibility(View.VISIBLE);
        mobileErrorText.setText(error);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_found_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreCountdown();
    }

    @Override
    public void loadData() {
        // throttleFirst passes the first click and drops any further clicks in the following 3
        // seconds.
        RxView.clicks(getCodeButton).throttleFirst(3, TimeUnit.SECONDS).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                clearErrors();
                mobile = mobileEdit.getText().toString();
                sendVerCode(mobileEdit.getText().toString());
            }
        });
        RxView.clicks(nextButton).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                clearErrors();
                String vercode = vercodeEdit.getText().toString();
                mobile = mobileEdit.getText().toString();
                // The checks run in this order: empty code, then empty number, then the match. For
                // example, if the number is edited after a code was sent, mobile no longer equals
                // captchaMobile and the code error is shown.
                if (TextUtils.isEmpty(vercode)) {
                    showVercodeError(getString(R.string.error_vercode_null));
                } else if (TextUtils.isEmpty(mobile)) {
                    showMobileError(getString(R.string.text_mobile_null));
                } else if (captcha != null && captcha.equals(vercode) && mobile.equals(captchaMobile)) {
                    startActivity(NewPasswordActivity.createIntent(FoundPasswordActivity.this, mobile, captcha));
                    FoundPasswordActivity.this.finish();
                } else {
                    showVercodeError(getString(R.string.error_vercode_error));
                }
            }
        });
    }

    private void clearErrors() {
        vercodeErrorText.setText("");
        mobileErrorText.setText("");
    }

    private void sendVerCode(final String phone) {
        ApiConfig.getApi().getVerCode(phone, 2)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<BaseModle<VerCode>>(this, false) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onRequestFail() {
                // Every failure path re-enables the button so the user can ask again; only
                // onSuccess leaves it disabled.
                getCodeButton.setEnabled(true);
                showShortToastRes(R.string.text_request_fail);
            }

            @Override
            public void onOtherState(BaseModle<VerCode> data) {
                getCodeButton.setEnabled(true);
            }

            @Override
            public void onException(Throwable e, BaseModle<VerCode> data) {
                getCodeButton.setEnabled(true);
            }

            @Override
            public void onFailure(BaseModle<VerCode> data) {
                getCodeButton.setEnabled(true);
                showMobileError(data.getStateInfo());
            }

            @Override
            public void onSuccess(BaseModle<VerCode> data) {
                getCodeButton.setEnabled(false);
                // The countdown is set to the full 60 before ticking starts, so the first tick
                // shows 60.
                countdown = COUNTDOWN_SECONDS;
                startCountdown();
                captcha = data.getResInfo().getCaptcha();
                captchaMobile = phone;
                saveSendTimeAndSend(phone, captcha);
                showShortToast(getString(R.string.text_captcha_send_success));
            }
        });
    }

    private void restoreCountdown() {
        lastSendTime = getLastSendTime();
        // Example: a send 20 s ago gives 60 - 20 = 40, which is in range, so countdown becomes 40
        // and ticking resumes. A send 90 s ago gives -30, and with no saved time the difference is
        // huge; both fall through. A clock set back makes the difference negative, so 60 minus it
        // exceeds 60 and also falls through. At exactly 60 s, countdown becomes 0 and nothing
        // starts.
        int secondsSinceLastSend = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        if (COUNTDOWN_SECONDS - secondsSinceLastSend >= 0 && COUNTDOWN_SECONDS - secondsSinceLastSend <= COUNTDOWN_SECONDS) {
            countdown = COUNTDOWN_SECONDS - secondsSinceLastSend;
        } else if (countdown > 0) {
            countdown = 0;
            startCountdown();
        }
        if (countdown > 0) {
            startCountdown();
        }
    }

    private void startCountdown() {
        // A live subscriber means ticks are already arriving, so a second interval is not started.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            return;
        }
        // An unsubscribed Subscriber receives no more events, so it is dropped and replaced.
        if (countDownSubscription != null && countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
            countDownSubscription = null;
        }
        if (countDownSubscription == null) {
            countDownSubscription = new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    // At 0 the button gets its original text back. It is re-enabled only when the
                    // number is exactly 11 characters, and unsubscribing ends the interval.
                    // Otherwise the current value is shown and then decremented, so a start at 60
                    // shows 60 down to 1, and the 61st tick, about 60 s later, resets the button.
                    if (countdown == 0) {
                        getCodeButton.setText(getString(R.string.text_get_vercode));
                        if (TextUtils.isEmpty(mobileEdit.getText().toString())
                                || mobileEdit.getText().toString().length() != 11) {

                        } else {
                            getCodeButton.setBackgroundResource(R.drawable.bg_login_bt);
                            getCodeButton.setEnabled(true);
                        }
                        countDownSubscription.unsubscribe();
                    } else {
                        getCodeButton.setText(getString(R.string.format_text_re_get_ver_code, countdown--));
                        getCodeButton.setBackgroundResource(R.drawable.bg_login_bt_unclickable);
                    }
                }
            };
        }
        // The first tick comes at once and then every second; ticks are produced on the
        // computation scheduler and delivered on the main thread, where the views are touched.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(countDownSubscription);
    }

    private void saveSendTimeAndSend(String mobile, String captcha) {
        lastSendTime = System.currentTimeMillis();
        // Persisting the time lets restoreCountdown work out the remaining seconds after the
        // screen is left or recreated.
        SpUtils.put(this, "kjs_sp", lastTimeKey, lastSendTime);
        CaptchaUtils.saveCaptcha(mobile, captcha, this);
    }

    private long getLastSendTime() {
        // Returns 0L when nothing has been saved, which restoreCountdown treats as an expired
        // window.
        return (long) SpUtils.get(this, "kjs_sp", lastTimeKey, 0L);
    }

    void onBackClick(View v) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            clearErrors();
        }
        // With 11 or more trimmed characters, the button is enabled only if no countdown is
        // running; while one runs, the tick subscriber owns its state.
        if (mobileEdit.getText().toString().trim().length() < 11) {
            getCodeButton.setEnabled(false);
            getCodeButton.setBackgroundResource(R.drawable.bg_login_bt_unclickable);
        } else if (countdown == 0) {
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundResource(R.drawable.bg_login_bt);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
