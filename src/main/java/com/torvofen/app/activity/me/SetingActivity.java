/*
 * Settings screen that shows the cache size, two Wi-Fi checkboxes backed by preferences, an about
 * link and a logout action. initViews sets the layout and title, initData creates SetingPresenter,
 * bindListeners fills the views from current state (login status, cache size, preferences), and
 * loadData attaches the click and change handlers. Logout passes through a confirm dialog to
 * presenter.logout, whose success callback onLogoutSuccess clears the user and opens MainActivity_
 * with key_mian_type 3. Clearing the cache also needs confirmation and runs the deletion off the
 * main thread.
 */
package com.torvofen.app.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.utils.PrefUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.activity.me.presenter.SetingPresenter;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.cache.CacheManager;
import com.torvofen.app.customview.ConfirmDialog;
import com.torvofen.app.manager.UserManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SetingActivity extends BaseActivity implements SetingContract.View2
{

    /**
     * View fields are assigned by id lookup after setContentView in initViews and are null before
     * that.
     */
    LinearLayout backLayout;
    TextView titleText;
    CheckBox downloadWifiCheck;

    CheckBox seeWifiCheck;

    RelativeLayout clearCacheLayout;

    RelativeLayout aboutLayout;


    TextView quitText;

    TextView cacheSizeText;


    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_seting);
        titleText.setText("设置");
    }

    SetingPresenter presenter;

    @Override
    protected void initData()
    {
        presenter = new SetingPresenter(this, this);
    }

    @Override
    public void bindListeners()
    {
        // A GONE view receives no clicks, so the logout dialog can be reached only while a user is
        // logged in.
        if (UserManager.getInstance().isLogin())
        {
            quitText.setVisibility(View.VISIBLE);
        } else
        {
            quitText.setVisibility(View.GONE);
        }
        String cache = CacheManager.getCacheSize(this);
        // A size still given in bytes is shown as 0M
        if (cache.contains("bytes"))
        {
            cacheSizeText.setText("0M");
        } else
        {
            cacheSizeText.setText(cache);
        }
        // The download checkbox is checked while the "is_start_234cache" preference is off
        boolean isOpen = PrefUtil.getBoolean(this, "is_start_234cache", false);
        // Even if the change listener were already attached, it would store !(!isOpen), which is
        // the same value, so this initial setChecked leaves the preference unchanged.
        downloadWifiCheck.setChecked(!isOpen);
        // The wifisee preference defaults to true, so the box starts checked when nothing is
        // stored. It is stored in the same sense as the checkbox, unlike the download preference.
        boolean isWifisee = PrefUtil.getBoolean(this, "wifisee", true);
        seeWifiCheck.setChecked(isWifisee);
    }

    @Override
    public void loadData()
    {

        // Back ends only this screen and returns no result.
        RxView.clicks(backLayout).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                finish();
            }
        });
        RxView.clicks(aboutLayout).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                Intent intent = new Intent(SetingActivity.this, AboutUsActivity_.class);
                startActivity(intent);
            }
        });
        RxView.clicks(quitText).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                ConfirmDialog.create(SetingActivity.this, "", "确定要退出当前账号吗？", false, new ConfirmDialog.DialogListener()
                {
                    @Override
                    public void onCancel()
                    {

                    }

                    @Override
                    public void onConfirm()
                    {
                        // The user id becomes a String by concatenation; for example, 42 becomes
                        // "42".
                        presenter.logout(SetingActivity.this, UserManager.getInstance().getUserId() + "");
                    }
                }).show();
            }
        });
        RxView.clicks(clearCacheLayout).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                ConfirmDialog.create(SetingActivity.this, "", "要清除缓存吗？", false, new ConfirmDialog.DialogListener()
                {
                    @Override
                    public void onCancel()
                    {

                    }

                    @Override
                    public void onConfirm()
                    {
                        // The clear runs on an io thread and the result is observed on the main
                        // thread, so the view updates in onNext happen on the main thread.
                        Observable.create(new Observable.OnSubscribe<String>()
                        {
                            @Override
                            public void call(Subscriber<? super String> subscriber)
                            {
                                CacheManager.clearCache(SetingActivity.this);
                                // The empty string is only a completion signal; onNext does not
                                // read its value.
                                subscriber.onNext("");
                                subscriber.onCompleted();
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>()
                                {
                                    @Override
                                    public void onNext(String s)
                                    {
                                        // The label is set to "0M" directly instead of being read
                                        // again from CacheManager.getCacheSize.
                                        cacheSizeText.setText("0M");
                                        showShortToast("清除成功");
                                    }

                                    @Override
                                    public void onError(Throwable throwable)
                                    {

                                    }

                                    @Override
                                    public void onCompleted()
                                    {

                                    }
                                });
                    }
                }).show();
            }
        });
        downloadWifiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The preference stores the inverse of the box: checking writes false and
                // unchecking writes true, which matches the !isOpen read in bindListeners.
                PrefUtil.putBoolean(SetingActivity.this, "is_start_234cache", !isChecked);

            }
        });
        seeWifiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                PrefUtil.putBoolean(SetingActivity.this, "wifisee", isChecked);
            }
        });
    }

    @Override
    public void onLogoutSuccess()
    {
        // This runs only after presenter.logout reports success, and the local user is cleared
        // before navigating away.
        UserManager.getInstance().clearUser(this);
        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("key_mian_type", 3);
        startActivity(intent);
    }
}
