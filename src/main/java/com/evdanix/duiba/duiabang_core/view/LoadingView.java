/*
 * Full-size loading indicator that inflates duiabang_loading_layout and plays a frame animation on
 * its image while visible. startLoading sets the animation as the image background, starts it and
 * shows the view. stopLoading stops it and hides the view, and releaseImage hands the image to
 * ImageReleaser.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdanix.duiba.duiabang_core.R;

import p5.ImageReleaser;

/**
 * Loading View
 */

public class LoadingView extends LinearLayout {

    private ImageView loadingImage;
    private AnimationDrawable animationDrawable;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    public void initView(){
        LayoutInflater la = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        la.inflate(R.layout.duiabang_loading_layout,this);
        loadingImage= (ImageView) findViewById(R.id.loading_imgv);
    }

    /**开始动画**/
    public void startLoading(){
        try{
            // The background is reassigned on every call and the field is refreshed from it. Any
            // exception is printed and swallowed, and the view's visibility is left as it was.
            loadingImage.setBackgroundResource(R.drawable.duiabang_loading_anim);
            animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            animationDrawable.start();
            setVisibility(View.VISIBLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**结束动画**/
    public void stopLoading(){
        // animationDrawable is assigned only in startLoading, so this call must follow a
        // successful startLoading.
        animationDrawable.stop();
        setVisibility(View.GONE);
    }

    public void releaseImage(){
        ImageReleaser.release(loadingImage);
    }
}
