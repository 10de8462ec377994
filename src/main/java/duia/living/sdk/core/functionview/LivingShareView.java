/*
 * Shows a share panel for a live or recorded lesson and turns a button press into a share
 * broadcast. One layout holds a portrait button set and a landscape button set. initView binds
 * every button to onClick, then calls updataView so only the panel for the current orientation is
 * visible. onClick checks the network, stores the chosen channel in a field and may force portrait
 * before calling the static onShare, which builds the title, URL and type from the LVDataTransfer
 * singleton. dismiss hides the panel through whichever injected host, set by
 * setLivingFunctionLayout or setControlView, is non-null, and a configuration change also
 * dismisses it.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.ServerUrls;
import com.evdanix.tool_core.helper.ToastHelper;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.skin.load.SkinManager;

import app.pay.UrlBuilder;

import utils.AppMarketUtils;

public class LivingShareView extends FrameLayout implements ViewClickListener {
    /**
     * Assigned only by the one-argument constructor; the other two constructors leave it null.
     */
    Context context;
    private LinearLayout mLl_share_p;
    private LinearLayout mLl_share_l;
    protected ImmersionBar mImmersionBar;
    TextView tv_cancel_p;
    TextView tv_share_sina_p;
    TextView tv_share_weixin_p;
    TextView tv_share_qq_p;
    TextView tv_share_moments_p;
    private LivingFunctionLayout mLivingFunctionLayout;
    private ControlView mControlView;
    private LinearLayout ll_layout_p;
    View view_line_p;
    /**
     * Last chosen share channel key, empty until a share button is pressed. onClick writes it and
     * the delayed Runnable reads it when it fires, which is why it is a field rather than a local.
     */
    String channel = "";

    public LivingShareView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }


    public LivingShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivingShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this FrameLayout, so the found views are children of this view. The
     * portrait buttons and cancel are kept as fields for skinUpdate, while the landscape buttons
     * stay local because only click binding needs them. Every button routes through ClickHelper to
     * the same onClick. updataView runs last because it needs mLl_share_p and mLl_share_l already
     * found.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_dialog_share, this);
        TextView tv_share_weixin = (TextView) view.findViewById(R.id.tv_share_weixin);
        TextView tv_share_sina = (TextView) view.findViewById(R.id.tv_share_sina);
        TextView tv_share_moments = (TextView) view.findViewById(R.id.tv_share_moments);
        TextView tv_share_qq = (TextView) view.findViewById(R.id.tv_share_qq);
        tv_share_weixin_p = (TextView) view.findViewById(R.id.tv_share_weixin_p);
        tv_share_sina_p = (TextView) view.findViewById(R.id.tv_share_sina_p);
        tv_share_moments_p = (TextView) view.findViewById(R.id.tv_share_moments_p);
        tv_share_qq_p = (TextView) view.findViewById(R.id.tv_share_qq_p);
        tv_cancel_p = (TextView) view.findViewById(R.id.tv_cancel_p);
        mLl_share_p = (LinearLayout) view.findViewById(R.id.ll_share_p);
        ll_layout_p = (LinearLayout) view.findViewById(R.id.ll_layout_p);
        mLl_share_l = (LinearLayout) view.findViewById(R.id.ll_share_l);
        view_line_p = (View) view.findViewById(R.id.view_line_p);
        ClickHelper.bindClick(tv_share_weixin, this);
        ClickHelper.bindClick(tv_share_qq, this);
        ClickHelper.bindClick(tv_share_moments, this);
        ClickHelper.bindClick(tv_share_sina, this);
        ClickHelper.bindClick(tv_cancel_p, this);
        ClickHelper.bindClick(tv_share_weixin_p, this);
        ClickHelper.bindClick(tv_share_qq_p, this);
        ClickHelper.bindClick(tv_share_moments_p, this);
        ClickHelper.bindClick(tv_share_sina_p, this);
        updataView();
    }

    @Override
    public void onClick(View v) {
        // Cancel is handled before the network check, so the panel can still be closed while
        // offline.
        int id = v.getId();
        if (id == R.id.tv_cancel_p) {
            dismiss();
            return;
        }
        // A share press without a connection shows a toast using the current skin flag and returns
        // without dismissing, so the panel stays open.
        boolean isConection = LivingUtils.hasNetWorkConection(ApplicationsHelper2.getContext());
        if (!isConection) {
            ToastHelper.showSkinToast(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "当前网络不可用");
            return;
        }
        // Each portrait button and its landscape twin map to the same channel key. An id matching
        // none of these leaves channel at its previous value.
        if (id == R.id.tv_share_weixin || id == R.id.tv_share_weixin_p) {
            channel = "duia.share.WECHAT";
            // When ScreenUtils.isOrientation() returns false and a control view is set, the
            // activity owning the control root view is asked to go portrait. That context must be
            // a DActivity or the cast throws.
            if (!ScreenUtils.isOrientation()) {
                if (mControlView != null) {
                    ((DActivity) (mControlView.getControlRootView().getContext())).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else if (id == R.id.tv_share_sina || id == R.id.tv_share_sina_p) {
            channel = "duia.share.sina";
        } else if (id == R.id.tv_share_qq || id == R.id.tv_share_qq_p) {
            channel = "duia.share.QQ";
        } else if (id == R.id.tv_share_moments || id == R.id.tv_share_moments_p) {
            channel = "duia.share.FRIENDCIRCLE";
            if (!ScreenUtils.isOrientation()) {
                if (mControlView != null) {
                    ((DActivity) (mControlView.getControlRootView().getContext())).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        //微信及朋友圈分享延迟1秒执行
        if (id == R.id.tv_share_weixin || id == R.id.tv_share_weixin_p
                || id == R.id.tv_share_moments || id == R.id.tv_share_moments_p
        ) {
            // The Handler is bound to the thread running onClick. The Runnable reads mControlView
            // and channel when it fires one second later, so a second press within that second
            // changes the channel it sends. The sina and QQ buttons share at once in the else
            // branch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShare(mControlView, channel);
                }
            }, 1000);
        } else
            onShare(mControlView, channel);
        // Runs immediately in both branches, so for the delayed channels the panel is already
        // hidden when onShare fires.
        dismiss();
    }

    /**
     * Static, so it needs no panel instance; it reads everything from the LVDataTransfer singleton
     * and sends one share broadcast. url_action is live_broadcast for a LivingControlView and
     * record for anything else, including null. The first matching containAction test picks
     * url_src and url_type. If none matches, url_src stays the open-info URL ending in
     * skuID/courseId and url_type is 1.
     */
    public static void onShare(ControlView mControlView, String channel) {
        // A title longer than nine characters is cut to its first nine plus "...", so a
        // twelve-character title becomes nine characters and three dots. A title of nine or fewer
        // characters passes unchanged.
        String title = LVDataTransfer.getInstance().getLvData().title;
        //title超过9个字符时截取前9个字符
        if (StringUtils.subStrNull(title).length() > 0 && title.length() > 9)
            title = title.substring(0, 9) + "...";
        //第三方在线分享
        String url_action = "";
        String url_src = "";
        int url_type = 1;
        // Live branch: action 1 keeps the open-info URL with type 2. Action 2 switches to the
        // mlist live URL, with type 3 if action 16384 is also present and 1 otherwise. Action
        // 524288 uses the mlist URL with type 4. For example, a session holding 2 and 16384 but
        // not 1 yields the mlist URL and type 3.
        if (mControlView instanceof LivingControlView) {
            url_action = "live_broadcast";
            url_src = ServerUrls.getShareOpenInfoUrl() + LVDataTransfer.getInstance().getLvData().skuID + "/" + LVDataTransfer.getInstance().getLvData().courseId;
            if (LVDataTransfer.getInstance().getLvData().containAction(1)) {
                url_type = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(2)) {
                url_src = UrlBuilder.getBaseUrl("mlist") + "live" + "/" + LVDataTransfer.getInstance().getLvData().skuID;
                if (LVDataTransfer.getInstance().getLvData().containAction(16384)) {
                    url_type = 3;
                } else {
                    url_type = 1;
                }
            } else if (LVDataTransfer.getInstance().getLvData().containAction(524288)) {
                url_src = UrlBuilder.getBaseUrl("mlist") + "live" + "/" + LVDataTransfer.getInstance().getLvData().skuID;
                url_type = 4;
            } else {
                url_type = 1;
            }
        } else {
            // Record branch mirrors the live one with its own flags: 4 gives type 2, 16 gives the
            // mlist URL (type 3 with 16384, else 1), and 1048576 gives the mlist URL with type 4.
            url_action = "record";
            url_src = ServerUrls.getShareOpenInfoUrl() + LVDataTransfer.getInstance().getLvData().skuID + "/" + LVDataTransfer.getInstance().getLvData().courseId;
            if (LVDataTransfer.getInstance().getLvData().containAction(4)) {
                url_type = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(16)) {
                url_src = UrlBuilder.getBaseUrl("mlist") + "live" + "/" + LVDataTransfer.getInstance().getLvData().skuID;
                if (LVDataTransfer.getInstance().getLvData().containAction(16384)) {
                    url_type = 3;
                } else {
                    url_type = 1;
                }
            } else if (LVDataTransfer.getInstance().getLvData().containAction(1048576)) {
                url_src = UrlBuilder.getBaseUrl("mlist") + "live" + "/" + LVDataTransfer.getInstance().getLvData().skuID;
                url_type = 4;
            } else {
                url_type = 1;
            }
        }
        // This class does not perform the share itself. It hands channel, action, title, skuName,
        // URL, type and className to a broadcast sent through the application context.
        LivingBroadcastElement.sendShareBroadcast(ApplicationsHelper2.getContext(), channel, url_action, title, LVDataTransfer.getInstance().
                getLvData().skuName, url_src, url_type, LVDataTransfer.getInstance().getLvData().className);
    }

    /**
     * Chooses the panel from the application's current orientation, not from this view's own
     * configuration. Portrait shows the bottom-aligned panel, full width and 188 dp tall. Any
     * other orientation shows the right-aligned panel, 280 dp wide and full height.
     */
    public void updataView() {
        int orientation = ApplicationsHelper2.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLl_share_p.setVisibility(View.VISIBLE);
            mLl_share_l.setVisibility(View.GONE);
            RelativeLayout.LayoutParams portraitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppMarketUtils.dpToPx(188.0F));
            portraitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLl_share_p.setLayoutParams(portraitParams);
        } else {
            mLl_share_p.setVisibility(View.GONE);
            mLl_share_l.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams portraitParams = new RelativeLayout.LayoutParams(AppMarketUtils.dpToPx(280.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
            portraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLl_share_l.setLayoutParams(portraitParams);
        }

    }


    /**
     * A rotation closes the panel instead of calling updataView, so the visible panel is never
     * switched while it is open.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }

    /**
     * 分享弹出框消失
     */
    public void dismiss() {
        // Both hosts are optional. With neither set this does nothing, and with both set each one
        // is told to hide.
        if (mLivingFunctionLayout != null)
            mLivingFunctionLayout.hideFunctionLayout();
        if (mControlView != null)
            mControlView.hideFunctionLayout();
    }

    public void setLivingFunctionLayout(LivingFunctionLayout mLivingFunctionLayout) {
        this.mLivingFunctionLayout = mLivingFunctionLayout;
    }

    public void setControlView(ControlView mControlView) {
        this.mControlView = mControlView;
    }

    /**
     * Restyles only the portrait panel with the current skin's colors and icons, so in landscape
     * the call changes nothing. Like updataView, it reads orientation from the application
     * context.
     */
    public void skinUpdate() {
        int orientation = ApplicationsHelper2.getContext().getResources().getConfiguration().orientation;
        if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            mLl_share_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_ffffff_n000000));
            ll_layout_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_f6f6f6_n000000));
            tv_share_weixin_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_share_sina_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_share_moments_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_share_qq_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_cancel_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_ffffff_n000000));
            tv_cancel_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
            view_line_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_f6f6f6_n212222));

            tv_share_moments_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_share_moments), null, null);
            tv_share_weixin_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_share_weixin), null, null);
            tv_share_sina_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_shre_sina), null, null);
            tv_share_qq_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_shre_qq), null, null);
        }
    }
}
