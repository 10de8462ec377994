/*
 * Keeps the profile screen in step with the user held by UserManager. loadUserInfo first shows the
 * saved user, then fetches the server's copy if the network is up. Field edits and avatar uploads
 * share FieldSubscriber, which stores the returned user, refreshes all fields and reports the
 * saved field. Every server copy passes through keepUser, which carries over the saved token and
 * plan before replacing the saved user.
 */
package com.torvofen.app.activity.user.presenter;

import com.torvofen.app.R;
import com.torvofen.app.activity.user.contract.UserInfoContract;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.User;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.NetworkUtils;

import java.io.File;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the logged-in user's profile, offers the choices of the picked fields, sends each changed
 * field (and a new avatar) to the server and keeps the answer in UserManager.
 */
public class UserInfoPresenter {

    private final BaseActivity activity;
    private final UserInfoContract.Callback2 view;

    public UserInfoPresenter(BaseActivity activity, UserInfoContract.Callback2 view) {
        this.activity = activity;
        this.view = view;
    }

    /** Shows the saved profile at once, then the server's. */
    public void loadUserInfo() {
        // UserManager must hold a user here, because showUser reads it with no null check.
        showUser(UserManager.getInstance().getUser());
        // Offline, the saved profile stays shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showNoNet();
            return;
        }
        view.hideNoNet();
        ApiConfig.getApi().getUserInfo(UserManager.getInstance().getUserId())
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<User>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<User> data) {
                        keepUser(data.getResInfo());
                    }

                    // No onFailure is overridden; only an exception shows the no-network state,
                    // over the saved profile already shown.
                    @Override
                    public void onException(Throwable e, BaseModle<User> data) {
                        view.showNoNet();
                    }
                });
    }

    /** The choices of a picked field: 3 sex, 5 education, 7 experience. */
    public void loadOptions(int type) {
        // Only types 3, 5 and 7 have choices; any other type, such as 2, returns without calling
        // the view.
        int array;
        switch (type) {
            case 3:
                array = R.array.userinfo_sex;
                break;
            case 5:
                array = R.array.userinfo_education;
                break;
            case 7:
                array = R.array.userinfo_experience;
                break;
            default:
                return;
        }
        view.onPicked(type, Arrays.asList(activity.getResources().getStringArray(array)));
    }

    public void updateUserInfo(final int type, final String value) {
        // type and value ride along to FieldSubscriber, which reports them back once the server
        // answers.
        ApiConfig.getApi().updateUserInfo(UserManager.getInstance().getUserId(), type, value)
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FieldSubscriber(type, value));
    }

    public void uploadAvatar(File file) {
        // The multipart form carries the user id as a text part and the file as an image/jpeg part
        // named file. The value reported back is the file's absolute path, with type 1, the
        // avatar.
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(UserManager.getInstance().getUserId()));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        ApiConfig.getApi().uploadHeadImg(userId, part)
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FieldSubscriber(1, file.getAbsolutePath()));
    }

    /** Leaving the screen. */
    public void handleBack() {
        activity.finish();
    }

    /**
     * The server's object itself is changed and saved, so both it and the saved user must be
     * non-null.
     */
    private void keepUser(User server) {
        User user = UserManager.getInstance().getUser();
        // The server's profile keeps the login token and plan of the saved user.
        server.setToken(user.getToken());
        server.setPlanId(user.getPlanId());
        server.setPlanName(user.getPlanName());
        UserManager.getInstance().saveUser(server);
        showUser(server);
    }

    /**
     * Pushes all eight fields to the view, whatever changed.
     */
    private void showUser(User user) {
        view.setAvatar(user.getImgurl());
        view.setNickname(user.getNickName());
        view.setSex(user.getSex());
        view.setCity(user.getCity());
        view.setEducation(user.getEducation());
        view.setProfession(user.getProfession());
        view.setExperience(user.getExperience());
        view.setQq(user.getQq());
    }

    private class FieldSubscriber extends HttpSubscriber<BaseModle<User>> {
        private final int type;
        private final String value;

        FieldSubscriber(int type, String value) {
            // Uses the presenter's activity and passes true to HttpSubscriber, unlike the profile
            // fetch.
            super(activity, true);
            this.type = type;
            this.value = value;
        }

        @Override
        public void onSuccess(BaseModle<User> data) {
            // The user is stored and shown before the field is reported as saved.
            keepUser(data.getResInfo());
            view.onFieldSaved(type, value);
        }

        @Override
        public void onFailure(BaseModle<User> data) {
            activity.showShortToast(data.getStateInfo());
            view.onFieldError(type, data.getStateInfo());
        }

        @Override
        public void onException(Throwable e, BaseModle<User> data) {
            activity.showShortToastRes(R.string.text_request_fail);
            // String.valueOf gives the exception's toString, its class name and message.
            view.onFieldError(type, String.valueOf(e));
        }
    }
}
