package com.evdanix.video.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evdanix.video.R;
import com.evdanix.video.utils.PrefUtil;

/**
 * The share prompt of the offline player. refresh() records the time it is shown under
 * "lastShow" (the player prompts again only once the online Share_Interval has passed since);
 * "do not remind" stores -1 there, which stops the prompt for good. Sharing goes to WeChat, or
 * posts message 2184 when WeChat is not installed. Whenever the pop-up closes it posts message 3,
 * on which the player resumes a paused video.
 */
public class SharePopup extends PopupWindow {

    public static final int MSG_NO_WECHAT = 2184;
    public static final int MSG_CLOSED = 3;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity activity;
    private final Handler handler;

    public SharePopup(Activity activity, Handler handler) {
        super(LayoutInflater.from(activity).inflate(R.layout.video_pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.handler = handler;
        setFocusable(true);
        setOutsideTouchable(false);
        View content = getContentView();
        content.findViewById(R.id.tv_share_popup_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat();
            }
        });
        content.findViewById(R.id.tv_share_popup_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.putLong(SharePopup.this.activity, "lastShow", -1);
                dismiss();
            }
        });
        content.findViewById(R.id.tv_share_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                SharePopup.this.handler.sendEmptyMessage(MSG_CLOSED);
            }
        });
    }

    /** Called each time before the pop-up shows: remembers when it was last shown. */
    public void refresh() {
        if (PrefUtil.getLong(activity, "lastShow", 0) != -1) {
            PrefUtil.putLong(activity, "lastShow", System.currentTimeMillis());
        }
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
