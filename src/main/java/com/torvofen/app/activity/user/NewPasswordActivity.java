/*
 * Lets the user set a new password for a mobile number, using a verification code. createIntent
 * packs the mobile and code as extras and targets NewPasswordActivity_, which binds the views;
 * bindListeners reads the extras back. A throttled OK click validates both fields locally and
 * stops at the first failing rule. Only then does it call resetPassword, which submits to the API
 * off the main thread and closes the screen on success.
 */
package com.torvofen.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.customview.ClearEditText;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.util.PwdUtils;
import com.torvofen.app.util.PwdVisibilityUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class NewPasswordActivity extends BaseActivity {


    TextView titleText;
    LinearLayout backLayout;
    Button okButton;
    ClearEditText passwordInput;
    ClearEditText checkPasswordInput;
    TextView passwordError;
    TextView checkPasswordError;
    CheckBox showPasswordCheckBox;
    CheckBox showCheckPasswordCheckBox;

    /**
     * These default to empty, but bindListeners overwrites both with getStringExtra, which yields
     * null when an extra is missing.
     */
    String verificationCode = "";
    String mobile = "";



    void initTitle() {
        titleText.setText(getString(R.string.text_title_setnewpwd));
    }

    /**
     * The extra keys here must match the ones bindListeners reads. The target must be the
     * subclass, because only it binds the views.
     */
    public static Intent createIntent(Context context, String mobile, String verificationCode) {
        Intent i = new Intent(context, NewPasswordActivity_.class);
        i.putExtra("new_password_ver_code", verificationCode);
        i.putExtra("new_password_mobile", mobile);
        return i;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_new_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        verificationCode = getIntent().getStringExtra("new_password_ver_code");
        mobile = getIntent().getStringExtra("new_password_mobile");
    }

    @Override
    public void loadData() {
        // Only the first click in each second reaches validation, so rapid taps do not send
        // repeated reset requests.
        RxView.clicks(okButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {
                onOkClick(null);
            }

            public void onOkClick(Void v) {
                // Clears earlier messages first, so only the rule that fails this time is shown.
                // Neither field is trimmed, so a trailing space in just one field makes them
                // differ.
                hideErrors();
                String password = passwordInput.getText().toString();
                String checkPassword = checkPasswordInput.getText().toString();
                // Rules run in this order: empty, shorter than 6, rejected by PwdUtils.isIllegal
                // (same message as the length rule), empty confirmation, mismatch. For example,
                // "abc" stops at the length rule. "abcdef" against "abcdeg" reaches the mismatch
                // rule if PwdUtils accepts it.
                if (TextUtils.isEmpty(password)) {
                    showPasswordError(getString(R.string.error_pwd_null));
                    return;
                } else if (password.length() < 6) {
                    showPasswordError(getString(R.string.error_pwd_length_no));
                    return;
                } else if (PwdUtils.isIllegal(password)) {
                    showPasswordError(getString(R.string.error_pwd_length_no));
                    return;
                } else if (TextUtils.isEmpty(checkPassword)) {
                    showCheckPasswordError(getString(R.string.error_checkpwd_null));
                    return;
                }else if (!password.equals(checkPassword)) {
                    showCheckPasswordError(getString(R.string.error_checkpwd_diff));
                    return;
                } else {
                    resetPassword(mobile, password, verificationCode);
                }
            }
        });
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
        showCheckPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    PwdVisibilityUtils.showPassword(checkPasswordInput);
                } else {
                    PwdVisibilityUtils.hidePassword(checkPasswordInput);
                }
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String mobile, String newPassword, String verificationCode) {
        // This method takes mobile, password, code, but the service call takes mobile, code,
        // password. The request runs on the io scheduler and delivers its result on the main
        // thread, tied to the activity's lifecycle.
        ApiConfig.getService().resetPassword(mobile, verificationCode, newPassword)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModle>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast; the screen stays open so the user
                        // can try again.
                        showShortToastRes(R.string.text_request_fail);
                    }

                    @Override
                    public void onNext(BaseModle baseModle) {
                        handleResult(baseModle);
                    }

                    public void handleResult(BaseModle baseModle) {
                        // State 200 counts as success: a toast, then finish. Any other state shows
                        // the server's stateInfo text, and a null body is silently ignored.
                        if (baseModle != null) {
                            if (baseModle.getState() == 200) {
                                showShortToast(getString(R.string.text_newpwd_success));
                                finish();
                            } else {
                                showShortToast(baseModle.getStateInfo());
                            }
                        }
                    }
                });
    }

    void onBackClick(View v) {
        finish();
    }

    private void hideErrors() {
        // Both error lines go back to hidden and empty, and INVISIBLE keeps their space.
        passwordError.setVisibility(View.INVISIBLE);
        checkPasswordError.setVisibility(View.INVISIBLE);
        passwordError.setText("");
        checkPasswordError.setText("");
    }

    private void showPasswordError(String msg) {
        passwordError.setText(msg);
        passwordError.setVisibility(View.VISIBLE);
    }

    private void showCheckPasswordError(String msg) {
        checkPasswordError.setText(msg);
        checkPasswordError.setVisibility(View.VISIBLE);
    }


}
