/*
 * Builds an overlay panel from a layout and keeps it hidden until showSelf is called. It works
 * like the other RelCommonObserver panel but uses a view Animation instead of a frame animation.
 * showSelf stores the listener, shows the panel, resets the counter text, starts one scale
 * animation shared by three star images and queues timed messages to a RefHandler holding this
 * view. The post button reports 1 to the listener, matching observer type 1, and the close button
 * or detaching from the window calls release.
 */
package com.evdanix.living_sdk.living.ui.view.reference;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;

public class RefRelView extends RelativeLayout implements com.evdanix.living_sdk.living.ui.view.reference.RelCommonObserver {

    private Context context;
    /**
     * Written into tvNum on every showSelf; getLeftNum parses the text back, so this field itself
     * never changes.
     */
    int zlnum = 200;// 资料显示的初始数量
    RelativeLayout relSelf;
    ImageView imgClose, imgPost;
    TextView tvNum;
    /**
     * Public, null before the first showSelf and replaced with a freshly loaded instance on every
     * later call.
     */
    public Animation mZlAnim;// 资料动画
    private ImageView x1, x2, x3;
    RefHandler refHandler;
    RelREFContract.RelPostListener relPostListener;
    public RefRelView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public RefRelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    /**
     * Handler first, views before listeners, and the panel ends hidden, so nothing shows until
     * showSelf.
     */
    private void init() {
        refHandler = new RefHandler(this);
        initView();
        postClick();
        postClose();
        closeRel();
    }
    @Override
    public void initView() {
        View view = View.inflate(context, R.layout.get_ziliao, this);
        relSelf = (RelativeLayout) view.findViewById(R.id.frame_ziliao);
        imgClose = (ImageView) view.findViewById(R.id.close_ziliao);
        tvNum = (TextView) view.findViewById(R.id.mian_txtnum_zl);
        imgPost = (ImageView) view.findViewById(R.id.mian_img3);
        x1 = (ImageView) view.findViewById(R.id.mian_xing1);
        x2 = (ImageView) view.findViewById(R.id.mian_xing2);
        x3 = (ImageView) view.findViewById(R.id.mian_xing3);
        setClickable(true);
    }
    @Override
    public void postClick() {
        imgPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                relPostListener.postbuttonCallBack(1);
            }
        });
    }
    @Override
    public void postClose() {
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                release();
            }
        });
    }
    @Override
    public void closeRel() {
        setVisibility(GONE);
    }
    @Override
    public void release() {
        // Cancelling the shared instance stops it on all three star images at once.
        if (mZlAnim != null) {
            mZlAnim.cancel();
        }
        setVisibility(GONE);
        // Clears every child, so any later showSelf call fails its child-count check and does
        // nothing.
        removeAllViews();
    }
    @Override
    public boolean isRelVisible() {
        return getVisibility() == VISIBLE;
    }
    @Override
    public TextView getNumLeft() {
        return tvNum;
    }
    @Override
    public int getLeftNum() {
        // Throws NumberFormatException when the shown text is not a plain integer.
        return Integer.parseInt(tvNum.getText().toString());
    }
    @Override
    public AnimationDrawable getCouponAnim() {
        return null;
    }
    @Override
    public Animation getRefAnim() {
        return mZlAnim;
    }
    @Override
    public int getObserverType() {
        return 1;
    }
    @Override
    public void showSelf(RelREFContract.RelPostListener relPostListener) {
        // The child count drops to zero only after release, so a released panel cannot be shown
        // again.
        if (getChildCount() >= 1) {
            this.relPostListener = relPostListener;
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            startAnim();
        }
    }
    private void startAnim() {
        tvNum.setText(zlnum + "");
        // 资料动画
        mZlAnim = AnimationUtils.loadAnimation(context, R.anim.ziliao_scale);
        // The same Animation object drives all three images so they scale in step, and start is
        // called once on that shared object.
        x1.setAnimation(mZlAnim);
        x2.setAnimation(mZlAnim);
        x3.setAnimation(mZlAnim);
        mZlAnim.start();

        // 资料信息
        int m = 3000;
        // Posts 40 messages 3000 ms apart, at delays of 3000, 6000 and so on up to 120000 ms. The
        // first 39 use code 5, and the last, at 120000 ms, uses code 51.
        for (int i = 0; i < 40; i++) {
            if (i == 39) {
                refHandler.sendEmptyMessageDelayed(51, m);
            } else {
                refHandler.sendEmptyMessageDelayed(5, m);
            }
            m += 3000;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
