/*
 * Draws the pull-to-refresh header for a SmartRefreshLayout: a static start image, a
 * frame-animated image and a status label from duiabang_list_headerview. onStateChanged shows the
 * static image and the prompt while pulling, and onReleased swaps to the animated image and starts
 * it. onFinish stops the animation, shows success or failure text and asks for a 500ms pause
 * before the header springs back. The animation drawable is created once in the constructor and
 * reused on every refresh.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.duiba.duiabang_core.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class DuiabangRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView animationImage;
    private ImageView startImage;
    private TextView stateText;
    private AnimationDrawable animationDrawable;

    public DuiabangRefreshHeader(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, which does all the inflation.
        this(context,null);
    }

    public DuiabangRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuiabangRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.duiabang_list_headerview,this);
        stateText= (TextView) findViewById(R.id.tv_refreshstate);
        animationImage= (ImageView) findViewById(R.id.iv_animation);
        startImage= (ImageView) findViewById(R.id.iv_animationstart);
        // Set in code and then cast to AnimationDrawable. onReleased and onFinish use the field
        // without a null check, so this resource has to stay an animation list.
        animationImage.setImageResource(R.drawable.duiabang_head_refreshing_animation);
        animationDrawable = (AnimationDrawable) animationImage.getDrawable();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // A fixed Translate style; unlike the footer, no XML attribute changes it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        // The animation starts when the finger is released, not on the Refreshing state.
        startImage.setVisibility(GONE);
        animationImage.setVisibility(VISIBLE);
        animationDrawable.start();

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if(success){
            stateText.setText("刷新完成");
        }else{
            stateText.setText("刷新失败");
        }
        animationDrawable.stop();
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch(newState){
            // Returning to None resets the images, so the next pull starts again with the static
            // image. Refreshing and ReleaseToRefresh only change the text and leave the animation
            // that onReleased started running.
            case None:
            case PullDownToRefresh:
                startImage.setVisibility(View.VISIBLE);
                animationImage.setVisibility(View.GONE);
                stateText.setText("下拉刷新");
                break;
            case Refreshing:
                stateText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                stateText.setText("下拉刷新");
                break;
        }
    }

}
