package com.evdanix.video.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.video.R;

/**
 * The forced-share pop-up of the cache screens: caching goes on once the user shares to WeChat.
 * Without WeChat installed it posts message 2184 to the handler given (the screen then tells the
 * user to install WeChat). It cannot be closed otherwise; the screens ignore back while it shows.
 */
public class Pop_Force_Share extends PopupWindow {

    public static final int MSG_NO_WECHAT = 2184;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity activity;
    private final Handler handler;

    public Pop_Force_Share(Activity activity, Handler handler) {
        super(LayoutInflater.from(activity).inflate(R.layout.video_pop_force_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.handler = handler;
        setFocusable(true);
        setOutsideTouchable(false);
        TextView share = (TextView) getContentView().findViewById(R.id.tv_force_share_wx);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat();
            }
        });
    }

    /** Lays the pop-up out for portrait: the full width, its own height. */
    public void changePortView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void shareToWechat() {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            handler.sendEmptyMessage(MSG_NO_WECHAT);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.video_force_share_text));
        activity.startActivity(intent);
        dismiss();
    }
}
