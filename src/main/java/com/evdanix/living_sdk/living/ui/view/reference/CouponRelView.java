/*
 * Builds an overlay panel from a layout and keeps it hidden until showSelf is called. showSelf
 * stores the listener, makes the panel visible, resets the counter text, starts a frame animation
 * and queues timed messages to a CouponHandler created with this view. The post button reports 0
 * to the listener, and the close button or detaching from the window tears the panel down. The
 * RelCommonObserver methods expose the counter, the animation and observer type 0 to other code.
 */
package com.evdanix.living_sdk.living.ui.view.reference;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;

public class CouponRelView extends RelativeLayout implements com.evdanix.living_sdk.living.ui.view.reference.RelCommonObserver {

    private Context context;
    /**
     * Written into tvNum each time the panel is shown; getLeftNum later reads the counter back
     * from that text, not from this field.
     */
    int yhnum = 200; // 优惠券显示的初始数量
    RelativeLayout relSelf;
    ImageView imgClose,imgPost,imgAnim;
    TextView tvNum;
    CouponHandler couponHandler;
    RelREFContract.RelPostListener relPostListener;
    private AnimationDrawable mYhqAnim;

    public CouponRelView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CouponRelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Order matters here: the handler must exist before any message is posted, the views must be
     * inflated before click listeners are attached, and the panel ends hidden.
     */
    private void init() {
        couponHandler = new CouponHandler(this);
        initView();
        postClick();
        postClose();
        closeRel();
    }

    @Override
    public void initView() {
        View view = View.inflate(context, R.layout.get_youhuiquan, this);
        relSelf = (RelativeLayout) view.findViewById(R.id.frame_youhuiquan);
        imgClose = (ImageView) view.findViewById(R.id.close_yhq);
        tvNum = (TextView) view.findViewById(R.id.mian_txtnum_yh);
        imgPost = (ImageView) view.findViewById(R.id.mian_img7);
        imgAnim = (ImageView) view.findViewById(R.id.qianbi1);
        setClickable(true);
    }

    @Override
    public void postClick() {
        imgPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports 0, which matches getObserverType. relPostListener is set only by
                // showSelf.
                relPostListener.postbuttonCallBack(0);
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
        // mYhqAnim stays null until startAnim has run, so a panel that was never shown goes
        // straight to removing its children.
        if (mYhqAnim != null) {
            if (mYhqAnim.isRunning()) {
                mYhqAnim.stop();
            }
            removeView(imgAnim);
        }
        // Once no children are left, a later showSelf does nothing because its child-count check
        // fails.
        removeAllViews();
        setVisibility(GONE);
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
        // Throws NumberFormatException if the counter text is not a plain integer.
        return Integer.parseInt(tvNum.getText().toString());
    }

    @Override
    public AnimationDrawable getCouponAnim() {
        return mYhqAnim;
    }

    @Override
    public Animation getRefAnim() {
        return null;
    }

    @Override
    public int getObserverType() {
        return 0;
    }

    @Override
    public void showSelf(RelREFContract.RelPostListener relPostListener) {
        // Children exist only between inflation and release, so a released panel cannot be shown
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
        tvNum.setText(yhnum + "");
        // 优惠券动画
        imgAnim.setBackgroundResource(R.drawable.youhuiquan_list);
        mYhqAnim = (AnimationDrawable) imgAnim.getBackground();
        mYhqAnim.start();

        // Message 3 fires 1250 ms after the animation starts.
        couponHandler.sendEmptyMessageDelayed(3, 1250);

        // 优惠券信息
        int m = 3000;
        // Queues 40 messages 3000 ms apart. i = 0 fires at 3000 ms and i = 38 at 117000 ms, each
        // as code 6. i = 39 fires at 120000 ms as code 61, so only the last message carries a
        // different code.
        for (int i = 0; i < 40; i++) {
            if (i == 39) {
                couponHandler.sendEmptyMessageDelayed(61, m);
            } else {
                couponHandler.sendEmptyMessageDelayed(6, m);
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
