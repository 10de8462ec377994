/*
 * Shows a rotating loading indicator with a close button. The constructor inflates the layout into
 * this view, looks up both images, and attaches and starts the rotation; detaching from the window
 * cancels it. Tapping close ends the hosting activity.
 */
package com.bokecc.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bokecc.live.activity.R;

public class DuiaSDKLoadingView extends RelativeLayout {

    private Animation rotateAnimation;

    private ImageView loadingImage;

    private ImageView closeImage;

    public DuiaSDKLoadingView(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, because the close listener casts it to one before calling
     * finish.
     */
    public DuiaSDKLoadingView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly, so the findViewById
        // lookups below resolve inside this view.
        inflater.inflate(R.layout.loading_view, this);

        loadingImage = (ImageView) findViewById(R.id.loadinganim);
        closeImage = (ImageView) findViewById(R.id.close_loading);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);

        closeImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        loadingImage.setAnimation(rotateAnimation);

        rotateAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the rotation from running on after the view leaves the window.
        rotateAnimation.cancel();
    }
}
