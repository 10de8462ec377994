/*
 * Shows a share panel for a course link, then returns a result code to the launching player
 * screen. The user picks one of four ShareSDK targets (WeChat Moments, WeChat friends, QQ, Sina
 * Weibo) and can edit a prefilled message. onCreate formats the message from the sku name and the
 * shortened title, loads the user's avatar or a default image, preselects the first target and
 * builds shareURL from skuId. Clicks update choose and the icons through restoreImageView, and the
 * share button calls jumpShare, which dispatches on choose. ShareListener posts SUCCESS, FAILE or
 * CANCLE to handler, which shows a toast and calls backToPlayer(SHARE_OK); onResume does the same
 * once a share has started.
 */
package com.evdanix.living_sdk.living;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.account.login.config.LoginConfig;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.living_sdk.living.util.HeadViewMap;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.util.StringUtils;

import de.greenrobot.event.EventBus;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.duiaextral.ImageLoaderHelper;

import java.util.HashMap;

public class ShareActivity extends Activity implements View.OnClickListener {

    /** ========================社会化分享 */
    public static final int SHARE_BACK = 5526;
    public static final int SHARE_OK = 5524;
    public static final int SHARE_FAILE = 5525;

    private int skuID;
    private String skuName;
    public String whereFrom;
    /** 界面控件的赋值 */
    private ImageView living_share_photo;
    private EditText living_share_text;
    private ImageView living_share_py;
    private ImageView living_share_wx;
    private ImageView living_share_qq;
    private ImageView living_share_wb;

    private RelativeLayout living_share;
    private ImageView living_share_gb;
    private TextView tv_dialog_title;
    public String shareURL;

    /**
     * Set once a share has been launched; onResume then closes the panel with SHARE_OK when the
     * user comes back.
     */
    public boolean ifClickedShare = false;

    private UserCache userCache;

    private Context ctx;
    private String Urladdress;
    private String title;

    public EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duia_living_share);
        ctx = this;
        // ShareSDK is initialized here, before any platform lookup in the share methods.
        ShareSDK.initSDK(ctx);

        eventBus = EventBus.getDefault();

        // The app name is the title for QQ and Weibo; both WeChat targets use the message text as
        // the title instead.
        shareTitle = getResources().getString(R.string.common_app_name);
        Intent intent = getIntent();
        title = StringUtils.subStrNull(intent.getStringExtra("TITLE"));
        // Titles longer than 9 characters are cut to 9 plus "..."; for example, a 12-character
        // title becomes its first 9 characters followed by "...".
        if (!"".equals(StringUtils.subStrNull(title)) && title.length() > 9) {
            title = title.substring(0, 9)+ "...";
        }
        Urladdress = intent.getStringExtra("URL_ADDRESS");
        whereFrom = intent.getStringExtra("wherefrom");
        skuID = intent.getIntExtra("skuId",-1);
        skuName = intent.getStringExtra("skuName");
        // share
        living_share_photo = (ImageView) findViewById(R.id.living_share_photo);
        living_share_text = (EditText) findViewById(R.id.living_share_text);
        living_share_py = (ImageView) findViewById(R.id.living_share_py);
        living_share_wx = (ImageView) findViewById(R.id.living_share_wx);
        living_share_qq = (ImageView) findViewById(R.id.living_share_qq);
        living_share_wb = (ImageView) findViewById(R.id.living_share_wb);
        living_share = (RelativeLayout) findViewById(R.id.living_share);
        living_share_gb = (ImageView) findViewById(R.id.living_share_gb);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        String temp =
                living_share_text.getText().toString();
        // The layout's default text serves as the format pattern, and String.format fills its
        // placeholders in order with skuName and then the shortened title.
        living_share_text.setText(String.format(temp, skuName, title));

        // The Weibo icon is hidden when the login config disables Weibo; its listener is still set
        // below, but a gone view receives no clicks.
        if (!LoginConfig.getInstance().showWeibo) {
            living_share_wb.setVisibility(View.GONE);
        }
        userCache = LivingCache.getInstance().getUserCache();
        // The saved nickname selects the default avatar through HeadViewMap. That default is used
        // when there is no user cache, no photo URL, or the photo fails to load.
        final String nameString = getSharedPreferences("NAME_SHARED", Activity.MODE_PRIVATE).getString("name", "");
        if (userCache==null||TextUtils.isEmpty(userCache.getPhotoUrl())) {
            ImageLoaderHelper.showDefaultImage(HeadViewMap.getInstence().getImage(nameString), living_share_photo);
        } else {


            ImageLoaderHelper.displayImage(null, HttpAsyncUtil.getFileUrl(userCache.getPhotoUrl()), living_share_photo,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            ImageLoaderHelper.showDefaultImage(HeadViewMap.getInstence().getImage(nameString), living_share_photo);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });


        }
        //点击监听事件
        living_share_gb.setOnClickListener(this);
        living_share_py.setOnClickListener(this);
        living_share_wx.setOnClickListener(this);
        living_share_qq.setOnClickListener(this);
        living_share_wb.setOnClickListener(this);
        living_share.setOnClickListener(this);
        // Starts with the first target selected: flag[0] marks its icon as changed,
        // restoreImageView(0) sets choose to 0, and the chosen drawable is shown.
        flag[0] = 1;
        restoreImageView(flag[0] - 1);
        living_share_py.setImageResource(R.drawable.py_choose);

        // The hint text depends on the caller: RecordPlayActivity gets the watch-to-sign-in hint,
        // and any other caller gets the apply-to-speak hint.
        if ("RecordPlayActivity".equals(whereFrom)) {
            tv_dialog_title.setText("分享后，观看5分钟签到");
        } else {
            tv_dialog_title.setText("分享后，可申请上麦");
        }

        // The link shared to every target carries skuID; with no "skuId" extra it contains -1.
        shareURL = "http://www.living.example/videoLive/public/govod/multiGovod?sku=" + skuID	+ "&isSkuIndex=1" ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen after a share was launched, for example from the sharing app,
        // finishes with SHARE_OK whether or not the listener has reported yet.
        if(ifClickedShare){
            backToPlayer(SHARE_OK);
        }
    }

    /**点击事件*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each target stores its index plus one in flag, so restoreImageView knows its icon has
        // been changed. restoreImageView then sets choose and resets every other changed icon.
        if (id == R.id.living_share_py) {
            flag[0] = 1;
            restoreImageView(0);
            living_share_py.setImageResource(R.drawable.py_choose);

        } else if (id == R.id.living_share_wx) {
            flag[1] = 2;
            restoreImageView(1);

            living_share_wx.setImageResource(R.drawable.wx_choose);
        } else if (id == R.id.living_share_qq) {
            flag[2] = 3;
            restoreImageView(2);
            living_share_qq.setImageResource(R.drawable.qq_choose);
        } else if (id == R.id.living_share_wb) {
            flag[3] = 4;
            restoreImageView(3);
            living_share_wb.setImageResource(R.drawable.wb_choose);
        } else if (id == R.id.living_share) {
            // Choices 0 and 1 are the two WeChat targets and need the WeChat app installed; the
            // other targets skip that check.
            if ((choose == 0 || choose == 1)&& !LivingUtil.isWeixinAvilible(this)) {
                LivingToast.showToast(ctx, "未安装微信，请先安装", 0);
            } else {
                // ifClickedShare is set only when a network is present and only after jumpShare
                // returns, so a later onResume can close the panel.
                if (LivingUtils.hasNetWorkConection(this)) {
                    jumpShare();
                    ifClickedShare=true;
                } else {
                    LivingToast.showToast(ctx, getResources().getString(R.string.net_error_tip), 0);
                }
            }

        } else if (id == R.id.living_share_gb) {
            backToPlayer(SHARE_BACK);
        }
    }

    /**
     * The result goes to whichever activity started this one; the intent's component only mirrors
     * whereFrom. The keyboard is hidden before finishing.
     */
    private void backToPlayer(int sscode) {
        Intent intent = null;
        // 进入录播分享
        if ("RecordPlayActivity".equals(whereFrom)) {
            intent = new Intent(ShareActivity.this, RecordPlayActivity.class);
        } else {
            intent = new Intent(ShareActivity.this, LivingSDKActivity.class);
        }
        setResult(sscode, intent);
        if (living_share_text != null) {
            LivingUtil.WeakKeyDialogHide(ctx, living_share_text);
        }
        finish();
    }

    // 判断标识
    int choose;
    /**
     * choose holds the 0-based index of the selected target (0 Moments, 1 WeChat friends, 2 QQ, 3
     * Weibo). flag[i] is nonzero once target i has been selected at least once.
     */
    int flag[] = new int[4];

    // 判断分享方式
    private void jumpShare() {
        // Any choose outside 0 to 3 shares nothing.
        switch (choose) {
            case 0:
                weChatMomentShare();
                // 微信朋友圈
                break;
            case 1:
                // 微信好友
                weChatShare();
                break;
            case 2:
                // QQ
                tencentShare();
                break;
            case 3:
                // 新浪微博
                sinaShare();
                break;
            default:
                break;
        }

    }

    // 将未选中的分享图标还原为默认状态
    private void restoreImageView(int flag) {
        // The parameter shadows the array, hence this.flag for the array. Icons never selected
        // still show their initial drawable and are skipped, and so is the newly chosen one. For
        // example, after picking QQ and then WeChat friends, choose becomes 1 and only the QQ and
        // Moments icons are reset.
        choose = flag;
        for (int i = 0; i < this.flag.length; i++) {
            if (flag == i || this.flag[i] == 0) {
                continue;
            }
            switch (i) {
                case 0:
                    living_share_py.setImageResource(R.drawable.py_init);
                    break;
                case 1:
                    living_share_wx.setImageResource(R.drawable.wx_init);
                    break;
                case 2:
                    living_share_qq.setImageResource(R.drawable.qq_init);
                    break;
                case 3:
                    living_share_wb.setImageResource(R.drawable.wb_init);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * One listener is shared by all four platforms; its callbacks only forward a message code to
     * handler.
     */
    private ShareListener shareListener = new ShareListener();

    /** 微信朋友圈分享 */
    public void weChatMomentShare(){
        WechatMoments.ShareParams weChatMoments = new WechatMoments.ShareParams();
        // Both WeChat targets share as a web page, using the message text as title and body,
        // shareURL as the link and share_picurl as the image.
        weChatMoments.setShareType(Platform.SHARE_WEBPAGE);
        weChatMoments.setTitle(living_share_text.getText().toString());
        weChatMoments.setText(living_share_text.getText().toString());
        weChatMoments.setTitleUrl(shareURL);
        weChatMoments.setImageUrl(getString(R.string.share_picurl));
        weChatMoments.setUrl(shareURL);
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        platform.setPlatformActionListener(shareListener); // 设置分享事件回调
        // execute share
        platform.share(weChatMoments);
    }

    /** 微信好友分享 */
    public void weChatShare(){
        Wechat.ShareParams weChat = new Wechat.ShareParams();
        weChat.setShareType(Platform.SHARE_WEBPAGE);
        weChat.setTitle(living_share_text.getText().toString());
        weChat.setText(living_share_text.getText().toString());
        weChat.setTitleUrl(shareURL);
        weChat.setImageUrl(getString(R.string.share_picurl)); // 网络图片的url:
        weChat.setUrl(shareURL);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(shareListener); // 设置分享事件回调
        // execute share
        platform.share(weChat);

    }

    /** QQ分享 */
    public void tencentShare(){
        QQ.ShareParams qq = new QQ.ShareParams();
        qq.setTitle(shareTitle);
        qq.setText(living_share_text.getText().toString());
        qq.setTitleUrl(shareURL);
        qq.setImageUrl(getString(R.string.share_picurl)); // 网络图片的url：
        qq.setUrl(shareURL);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(shareListener); // 设置分享事件回调
        // execute share
        platform.share(qq);

    }

    /** 新浪微博分享 */
    public void sinaShare(){
        SinaWeibo.ShareParams sina = new SinaWeibo.ShareParams();
        sina.setTitle(shareTitle);
        sina.setText(living_share_text.getText().toString());
        sina.setTitleUrl(shareURL);
        sina.setImageUrl(getString(R.string.share_picurl)); // 网络图片的url:
        sina.setUrl(shareURL);
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.setPlatformActionListener(shareListener); // 设置分享事件回调
        // execute share
        platform.share(sina);

    }

    String shareTitle ;
    /** socials share */
    public class ShareListener implements PlatformActionListener {

        /**
         * Callbacks go through handler, so the toast and finish run on the thread that built
         * handler. That is the main thread here, since the field is set while the activity is
         * constructed.
         */
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            handler.sendEmptyMessage(SUCCESS);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            handler.sendEmptyMessage(FAILE);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            handler.sendEmptyMessage(CANCLE);
        }

    }

    /**
     * These are instance fields, but as final ints with constant initializers they are constant
     * expressions, which lets them serve as case labels in handler.
     */
    public final int SUCCESS = 0;
    public final int FAILE = 1;
    public final int CANCLE = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    LivingToast.showToast(ctx, getResources().getString(R.string.share_completed), 0);
                    break;
                case FAILE:
                    LivingToast.showToast(ctx, getResources().getString(R.string.share_failed), 0);
                    break;
                case CANCLE:
                    LivingToast.showToast(ctx, getResources().getString(R.string.share_canceled), 0);
                    break;
                default:
                    break;
            }
            // Every message, including unknown codes, ends the panel with SHARE_OK, so a failed or
            // cancelled share also returns SHARE_OK.
            backToPlayer(SHARE_OK);
        }

    };



    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, unlike the Back key path in onKeyDown, which returns
        // SHARE_BACK.
        if (living_share_text != null) {
            LivingUtil.WeakKeyDialogHide(ctx, living_share_text);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听手机返回事件--分享
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed here and returns SHARE_BACK to the caller; other keys get the
        // default handling and its return value.
        boolean flag = false;
        switch (keyCode) {
            case (KeyEvent.KEYCODE_BACK):
                backToPlayer(SHARE_BACK);
                flag = true;
                break;

            default:

                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
