/*
 * Draws the load-more footer for a SmartRefreshLayout list: a text label plus an optional
 * frame-animated progress image inflated from duiabang_list_footview. The refresh layout drives it
 * through the RefreshFooter callbacks. onStateChanged sets the label while dragging,
 * onStartAnimator shows and starts the animation while loading, and onFinish stops it, shows the
 * result text and tells the layout how long to wait before springing back. setNoMoreData switches
 * on a sticky all-loaded mode in which those three callbacks leave the view untouched. Background
 * color and vertical padding come from XML attributes and the view's own padding during
 * construction.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.evdanix.duiba.duiabang_core.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class DuiabangLoadMoreFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Label texts are public, static and not final, so reassigning one changes what every footer
     * instance shows from its next label update onward.
     */
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "努力加载中";
    public static String REFRESH_FOOTER_REFRESHING = "正在刷新...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多内容了>_<!";

    protected TextView titleText;
    protected ImageView progressView;
    /**
     * Returned by getSpinnerStyle(); initView may replace the Translate default with the
     * srlClassicsSpinnerStyle attribute.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private AnimationDrawable animationDrawable;

    /**
     * Null until onInitialized(); setPrimaryColor checks for that before asking the kernel to
     * redraw the background.
     */
    protected RefreshKernel refreshKernel;
    /**
     * Milliseconds returned from onFinish() after a load; the srlFinishDuration attribute can override
     * it.
     */
    protected int finishDuration = 500;
    /**
     * Stays 0 until setPrimaryColor runs; onInitialized passes whatever value is current to the
     * kernel.
     */
    protected int primaryColor = 0;
    /**
     * While true, onStartAnimator(), onFinish() and onStateChanged() leave the label and progress
     * view alone; only setNoMoreData() changes this
     * flag.
     */
    protected boolean allLoaded = false;
    /**
     * Vertical padding that onMeasure restores when the height is not exact; initView overwrites
     * both defaults before the first measure.
     */
    protected int paddingTopOrig = 10;
    protected int paddingBottomOrig = 10;

    public DuiabangLoadMoreFooter(Context context) {
        super(context);
        initView(context, null, 0);

    }

    public DuiabangLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DuiabangLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Shared by all three constructors. The progress image's drawable is cast to
     * AnimationDrawable, so the layout's image needs an animation-list drawable or none at all,
     * which leaves the field null and makes the stop paths use the rotation fallback instead.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        new DensityUtil();
        LayoutInflater.from(context).inflate(R.layout.duiabang_list_footview, this);
        titleText = (TextView) findViewById(R.id.tv_loadmore);
        progressView = (ImageView) findViewById(R.id.iv_animation_loadmore);
        animationDrawable = (AnimationDrawable) progressView.getDrawable();
        // Hidden at runtime until loading starts; in the layout editor it stays visible for
        // preview.
        if(!isInEditMode()){
            progressView.setVisibility(GONE);
        }
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        finishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        // The attribute's integer is used directly as an index into SpinnerStyle.values(); the
        // default is Translate's own ordinal, so with no attribute the style stays Translate.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal())];
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }

        // Recycled only after all three attributes are read; the TypedArray must not be touched
        // after this.
        ta.recycle();

        // Any side left at 0 gets 10dp converted to pixels, and a side that already has padding
        // keeps it. Either way both values are saved for onMeasure. For example, XML paddingTop of
        // 20px with no bottom padding yields a top of 20px and a bottom of 10dp.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopOrig = DensityUtil.dp2px(context, 10), getPaddingRight(), paddingBottomOrig = DensityUtil.dp2px(context, 10));
            } else {
                setPadding(getPaddingLeft(), paddingTopOrig = DensityUtil.dp2px(context, 10), getPaddingRight(), paddingBottomOrig = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopOrig = getPaddingTop(), getPaddingRight(), paddingBottomOrig = DensityUtil.dp2px(context, 10));
            } else {
                paddingTopOrig = getPaddingTop();
                paddingBottomOrig = getPaddingBottom();
            }
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // Keeps the kernel for later setPrimaryColor calls and hands it the current color, so a
        // color set before attachment still reaches the layout.
        this.refreshKernel = kernel;
        this.refreshKernel.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // While all content is loaded the progress image stays hidden and the no-more text
        // remains.
        if (!allLoaded) {
            progressView.setVisibility(VISIBLE);
            if (animationDrawable != null) {
                // 标识处于刷新状态
                post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only when the flag actually changes, so repeated calls with the same value leave
        // the label alone; true is returned in every case.
        if (allLoaded!=noMoreData) {
            allLoaded = noMoreData;
            if (noMoreData) {
                titleText.setText(REFRESH_FOOTER_ALLLOADED);
            }else {
                titleText.setText(REFRESH_FOOTER_PULLUP);
            }
            // Without an AnimationDrawable, the progress image is reset by animating its rotation
            // back to 0 over 300ms.
            if (animationDrawable != null) {
                animationDrawable.stop();
            }else {
                progressView.animate().rotation(0f).setDuration(300);
            }
            progressView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // In all-loaded mode nothing changes and 0 is returned, so the layout adds no delay before
        // the footer goes back.
        if (!allLoaded) {
            // 加载动画停止
            if (animationDrawable != null) {
                animationDrawable.stop();
            }else {
                progressView.animate().rotation(0f).setDuration(300);
            }
            progressView.setVisibility(GONE);

            if (success) {
                titleText.setText(REFRESH_FOOTER_FINISH);
            } else {
                titleText.setText(REFRESH_FOOTER_FAILED);
            }
            return finishDuration;// 延迟finishDuration毫秒之后再弹回
        }
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!allLoaded) {
            // Maps the layout's state to a label. None and PullUpToLoad both show the pull-up
            // text; any other state keeps the current text, including the result text set by
            // onFinish.
            switch (newState) {
                case None:
                    titleText.setText(REFRESH_FOOTER_PULLUP);

                case PullUpToLoad:
                    titleText.setText(REFRESH_FOOTER_PULLUP);
                    break;
                case Loading:
                    titleText.setText(REFRESH_FOOTER_LOADING);
                    break;
                case ReleaseToLoad:
                    titleText.setText(REFRESH_FOOTER_RELEASE);
                    break;
            }
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An exact height drops the vertical padding to 0 so the content gets the whole fixed
        // height; any other mode puts back the padding saved in initView. This runs on every
        // measure pass, so top and bottom padding set from outside is overwritten.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopOrig, getPaddingRight(), paddingBottomOrig);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置Footer背景色
     */
    public DuiabangLoadMoreFooter setPrimaryColor(@ColorInt int primaryColor) {
        // Colors this view at once and, when the kernel is already known, asks it to redraw the
        // footer background; returns this for chaining.
        this.primaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (this.refreshKernel != null) {
            this.refreshKernel.requestDrawBackgroundFor(this, this.primaryColor);
        }
        return this;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getProgressView() {
        return progressView;
    }
}
