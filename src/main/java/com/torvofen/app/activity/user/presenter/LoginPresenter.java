/*
 * Three request paths (by account, by token and by third-party platform) each show loading, run on
 * an IO thread with the reply on the main thread, and end in one LoginSubscriber. That subscriber
 * closes the loading dialog in every callback. On success it stores the user, posts it on
 * EventBus, returns RESULT_OK and closes the screen. A reply with state 201 and a user body
 * instead opens PrefectInfoActivity_ with the account's nick name, type, id and image URL. The
 * login method checks the typed fields before starting the account path.
 */
package com.torvofen.app.activity.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torvofen.app.R;
import com.torvofen.app.activity.user.PrefectInfoActivity_;
import com.torvofen.app.activity.user.contract.LoginContract;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.User;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import de.greenrobot.event.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Logs in with a mobile number and password, with the vendor's account token, or with a QQ or
 * WeChat account. A logged-in user is kept by UserManager, announced on EventBus, and the login
 * screen closes.
 */
public class LoginPresenter {

    /** The answer to a third-party login whose account has no mobile number bound yet. */
    public static final int STATE_NEED_MOBILE = 201;

    private final BaseActivity activity;
    private final LoginContract.View2 view;

    /**
     * The constructor already calls into the view, so the view must accept these calls when it is
     * passed here.
     */
    public LoginPresenter(BaseActivity activity, LoginContract.View2 view) {
        this.activity = activity;
        this.view = view;
        // A third-party login is offered only where its client is installed.
        view.setWechatVisible(ShareSDK.getPlatform(activity.getApplicationContext(), Wechat.NAME).isClientValid());
        view.setQqVisible(ShareSDK.getPlatform(activity.getApplicationContext(), QQ.NAME).isClientValid());
        view.setDuiaVisible(true);
    }

    /** Checks what the user typed and logs in with it. */
    public void login(BaseActivity activity) {
        String mobile = view.getMobile();
        String password = view.getPassword();
        // Both errors are cleared first, so a retry shows only the problem found now.
        view.hideMobileError();
        view.hidePasswordError();
        // Checks run in order and stop at the first problem: an empty mobile, then one that is not
        // 11 digits, then an empty password, then one shorter than 6. For example, 10 digits gives
        // the invalid-mobile error whatever the password, and 11 digits with a 5-character
        // password gives the length error; 6 characters pass.
        if (TextUtils.isEmpty(mobile)) {
            view.showMobileError(activity.getString(R.string.text_mobile_null));
        } else if (mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
            view.showMobileError(activity.getString(R.string.text_mobile_invalid));
        } else if (TextUtils.isEmpty(password)) {
            view.showPasswordError(activity.getString(R.string.error_pwd_null));
        } else if (password.length() < 6) {
            view.showPasswordError(activity.getString(R.string.error_pwd_length_no));
        } else {
            loginWithAccount(activity, mobile, password);
        }
    }

    public void loginWithAccount(BaseActivity activity, String mobile, String password) {
        // Account and token logins give the subscriber login type 0, and that is the type extra a
        // 201 reply would carry.
        view.showLoading(null);
        ApiConfig.getApi().login(mobile, password)
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(activity, 0));
    }

    public void loginWithDuia(BaseActivity activity, String token) {
        view.showLoading(null);
        ApiConfig.getApi().loginByToken(token)
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(activity, 0));
    }

    /** loginType: 1 the vendor's account, 2 QQ, 3 WeChat. */
    public void loginWithPlatform(BaseActivity activity, int loginType, Platform platform) {
        view.showLoading(null);
        // Only the platform's name goes to the server, with the login type.
        ApiConfig.getApi().thirdLogin(loginType, platform.getName())
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(activity, loginType));
    }

    private class LoginSubscriber extends HttpSubscriber<BaseModle<User>> {

        private final BaseActivity activity;
        private final int loginType;

        LoginSubscriber(BaseActivity activity, int loginType) {
            // Passes false to HttpSubscriber; each callback below closes the loading dialog
            // itself.
            super(activity, false);
            this.activity = activity;
            this.loginType = loginType;
        }

        @Override
        public void onSuccess(BaseModle<User> data) {
            activity.dismissLoadingDialog();
            // The user is stored before it is posted, and before the result is set and the screen
            // finishes.
            UserManager.getInstance().saveUser(data.getResInfo());
            EventBus.getDefault().post(data.getResInfo());
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override
        public void onFailure(BaseModle<User> data) {
            activity.dismissLoadingDialog();
            // State 201 with a null body falls through to the toast.
            if (data.getState() == STATE_NEED_MOBILE && data.getResInfo() != null) {
                // The third-party account gets a mobile number and password first.
                User user = data.getResInfo();
                Intent intent = new Intent(activity, PrefectInfoActivity_.class);
                intent.putExtra("nickName", user.getNickName());
                intent.putExtra("type", loginType);
                // The id becomes a string by concatenation, so 42 becomes "42".
                intent.putExtra("id", user.getId() + "");
                intent.putExtra("img_url", user.getImgurl());
                activity.startActivity(intent);
            } else {
                activity.showShortToast(data.getStateInfo());
            }
        }

        @Override
        public void onNoData(BaseModle<User> data) {
            // Here a no-data reply counts as a failed login and closes the dialog like the other
            // outcomes.
            activity.dismissLoadingDialog();
            activity.showShortToastRes(R.string.text_request_fail);
        }

        @Override
        public void onException(Throwable e, BaseModle<User> data) {
            activity.dismissLoadingDialog();
            activity.showShortToastRes(R.string.text_request_fail);
        }
    }
}
