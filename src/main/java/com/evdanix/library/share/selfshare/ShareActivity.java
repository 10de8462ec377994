/*
 * Hosts the share panel in its own activity. onCreate reads the SelfModuleShare singleton and its
 * filtered item list. showShareView then adds a SelfShareView to r_parent and slides the panel up.
 * A tapped item is checked for an installed client, then either handed to the module's
 * SelfCallback or shared through SelfShareHelper. Before sharing, storage permission is requested
 * when the helper reports a local image share. Cancel, a tap outside the panel, and a completed
 * selection all go through hideShareView, which slides the panel out and finishes the activity.
 */
package com.evdanix.library.share.selfshare;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;

import com.evdanix.library.share.R;

import java.util.HashMap;
import java.util.List;

public class ShareActivity extends FragmentActivity {

    List<SelfShareItem> shareItems;
    SelfModuleShare shareModule;
    SelfShareView shareView;

    ViewGroup rootParent;

    /**
     * Starts the view one of its own heights below its resting place and moves it up over 300 ms.
     */
    public static void animateIn(View view,int shareType) {

        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -0.0f);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(300);
        set.addAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(set);

    }

    /**
     * Moves the view down by its own height over 300 ms, and marks it GONE right after starting
     * the animation.
     */
    public static void animateOut(View view, int shareType) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(300);
        set.addAnimation(translateAnimation);
        view.startAnimation(set);
        view.setVisibility(View.GONE);
    }

    /**
     * Set at the end of showShareView and cleared by hideShareView, so a second hide, such as a
     * cancel followed by an outside tap, does not finish twice.
     */
    boolean shown = false;

    private void showShareView() {
        if (shareModule == null) {
            return;
        }

        if (shareView == null) {
            // Built once; the listener reads the shareItems and shareModule fields when it runs,
            // not copies taken now.
            shareView = new SelfShareView(this, shareItems, new SelfShareView.ShareItemListener() {
                @Override
                public void onItemSelected(final int index) {
                    final SelfShareItem shareItem = shareItems.get(index);
                    boolean isInstalled = new PlatformInstallChecker().isPlatformInstalled(getApplicationContext(), shareItem.getPlatName());
                    // The checker has already shown a toast; the panel stays open so the user can
                    // choose another item.
                    if (!isInstalled) {
                        return;
                    }

                    if (shareItems.get(index).isSelfCallBack()) {
                        if (shareModule != null && shareModule.selfCallback != null) {
                            // The index is passed rather than the item, so the receiver must know
                            // the list order from getPlatformsList.
                            shareModule.selfCallback.callBack(index);
                        }
                        hideShareView();
                    } else {
                        if (SelfShareHelper.isLocalImageShare(shareModule, shareItem)) {
                            // Permission is requested from the app's top activity, not from this
                            // activity directly. On denial nothing happens and the panel stays
                            // open.
                            PermissionUtils.requestStoragePermissionOnTop(new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        doShare(shareModule, shareItem);
                                        hideShareView();
                                    }
                                }
                            });
                        } else {
                            doShare(shareModule, shareItem);
                            hideShareView();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    hideShareView();
                }
            });
        }
        // Detaches the view from any earlier parent before adding it; removeAllViews empties that
        // entire old parent.
        ViewGroup parent = (ViewGroup) shareView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        try {
            rootParent.setVisibility(View.VISIBLE);
            rootParent.clearAnimation();
            rootParent.addView(shareView);
            animateIn(shareView.getPortraitView(), 0);
            // Clicks that land on this full-size view outside its child controls close the panel.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideShareView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SelfModuleShare", ">>>>>>>>>分享sdk有问题，联系张三解决，谢谢>>>>>>>>>>>>");
        }
        shown = true;
    }

    /**
     * 执行分享
     */
    private void doShare(@NonNull final SelfModuleShare module, @NonNull SelfShareItem item) {


        // Wraps the module's listener so that results reach it only if one is set when the share
        // finishes.
        SelfShareHelper.share(getApplicationContext(), module, item, new SelfShareBackListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                if (module != null && module.shareSdkBackListener != null) {
                    module.shareSdkBackListener.onComplete(platform, action, hashMap);
                }
            }

            @Override
            public void onFailure() {
                if (module != null && module.shareSdkBackListener != null) {
                    module.shareSdkBackListener.onFailure();
                }
            }
        });

    }

    /**
     * Finishes right after starting the slide-out, so the activity closes while the animation
     * runs.
     */
    public void hideShareView() {
        if (!shown) {
            return;
        }
        rootParent.setVisibility(View.VISIBLE);
        try {

            if (shareView != null) {
                animateOut(shareView.getPortraitView(), 0);
            }
        } catch (Exception e) {
            Log.e("SelfModuleShare", ">>>>>>>>>>>>>>分享sdk有问题，联系张三解决，谢谢>>>>>>>>>>>>");
        }

        shown = false;
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duia_share_activity_share);
        rootParent = findViewById(R.id.r_parent);
        // getInstance never yields null. If nothing was configured, the list comes from ShareSDK's
        // default platforms.
        shareModule = SelfModuleShare.getInstance();
        if (shareModule != null) {
            shareItems = shareModule.getPlatformsList();
        }
        showShareView();
    }
}
