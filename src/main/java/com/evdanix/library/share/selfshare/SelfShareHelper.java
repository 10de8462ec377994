/*
 * Launches ShareSDK's OnekeyShare from a SelfModuleShare content object and a SelfShareItem. Both
 * public entries first give up with a toast when ShareSDK reports no platforms. share then asks
 * for storage permission only when a local image will be used, and showShare2 builds the
 * OnekeyShare. showShare2 picks an image from a URL, a path, or a cached launcher icon, and sets
 * either one target platform or the hidden list. It routes success and failure to both the given
 * listener and ShareSdkUtil.myListener.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.blankj.utilcode.util.ToastUtils;
import com.evdanix.library.share.R;
import com.evdanix.library.share.ShareSdkUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SelfShareHelper {


    /**
     * Returns without showing anything, and without any callback, when the target app is missing
     * or no image source exists at all.
     */
    private static void showShare2(@NonNull final Context context, @NonNull final SelfModuleShare share, @NonNull final SelfShareItem sharePlatforms, @Nullable final SelfShareBackListener onShareSdkBackListener) {
        String targetPlatformName = sharePlatforms.getPlatName();
        if (!TextUtils.isEmpty(targetPlatformName)) {
            //检查是否安装了目标应用程序
            boolean isInstall = new PlatformInstallChecker().isPlatformInstalled(context, targetPlatformName);
            if (!isInstall) {
                Log.d(SelfShareHelper.class.getSimpleName(), "targerplatform not install");
                return;
            }
        }
        //分享出错时提示失败并回调
        final Handler handler = new Handler() {
            // The no-argument Handler is bound to the looper of the thread that called showShare2.
            // onError posts here so that the Toast and the failure callbacks run on that thread
            // rather than ShareSDK's callback thread.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String failure = context.getString(R.string.duia_share_share_failed);
                // The item's own failure text replaces the default string only when it is
                // non-empty.
                if (!TextUtils.isEmpty(sharePlatforms.getShareFaile())) {
                    failure = sharePlatforms.getShareFaile();
                }
                Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
                if (onShareSdkBackListener != null) {
                    onShareSdkBackListener.onFailure();
                }
                // The passed listener is notified first, then the static ShareSdkUtil.myListener.
                // Either may be null.
                if (ShareSdkUtil.myListener != null) {
                    ShareSdkUtil.myListener.onFailure();
                }
            }
        };
        OnekeyShare share1 = new OnekeyShare();
        //关闭sso授权
        share1.disableSSOWhenAuthorize();
        // title标题
        share1.setTitle(share.title);
        // titleUrl是标题的网络链接
        share1.setTitleUrl(share.getShareUrl());
        // text是分享文本
        share1.setText(share.contentText);
        // Image priority is imgUrl, then imagePath, then a PNG of the launcher icon cached in the
        // app's files directory.
        if (!TextUtils.isEmpty(share.getImgUrl())) {
            share1.setImageUrl(share.getImgUrl());
        } else {
            //判断文件是否存在，不存在保存一份launcherResId的图片
            if (!TextUtils.isEmpty(share.getImagePath())) {
                share1.setImagePath(share.getImagePath());
            } else {
                String filePath = getImageFilePath(context);
                File file = new File(filePath);
                // The cached file is written only when it is absent. An existing file is reused
                // even if launcherResId now names a different icon.
                if (!file.exists()) {
                    // A value of -1 or 0 counts as "no icon".
                    if (share.getLauncherResId() == -1 || share.getLauncherResId() == 0) {
                        Log.d(SelfShareHelper.class.getSimpleName(), "launcherResId or ImagePath or imageUrl mast not null");
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), share.getLauncherResId());
                    if (bitmap != null) {
                        try {
                            file.createNewFile();
                            FileOutputStream out = new FileOutputStream(file);
                            // If compress reports failure, an IOException is thrown so the catch
                            // block deletes the partly written file.
                            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            if (!written) {
                                throw new IOException("icon compress failed");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Deleting the file keeps the exists() check below from attaching a
                            // broken image.
                            file.delete();
                        }
                    }
                    // The bitmap is only needed for encoding, so it is released once the file is
                    // written or the write has failed.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // The file is still missing if decoding returned null or the write failed; the
                // share then goes ahead with no image.
                if (file.exists()) {
                    share1.setImagePath(getImageFilePath(context));
                }
            }
        }

        //隐藏平台
        String[] hiddenPlatforms = share.getHiddenPlatforms();
        // Without a target, the platform menu lists every platform except the hidden ones. With a
        // target, setPlatform skips the menu and the hidden list is ignored.
        if (TextUtils.isEmpty(targetPlatformName)) {
            //显示所有的平台,除了需要隐藏的
            if (hiddenPlatforms != null) {
                for (String p : hiddenPlatforms) {
                    share1.addHiddenPlatform(p);
                }
            }
        } else {
            share1.setPlatform(targetPlatformName);//直接显示目标应用程序
        }
        // shareUrl serves as both titleUrl and url.
        share1.setUrl(share.getShareUrl());
        //回调信息，交给外部自定义各平台的分享内容
        share1.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // The user's callback is read when ShareSDK calls onShare, so leaving it null is
                // allowed.
                if (share.shareContentCustomizeCallback != null) {
                    share.shareContentCustomizeCallback.onShare(platform, paramsToShare);
                }
            }
        });
        share1.setCallback(new PlatformActionListener() {

            @Override
            public void onCancel(Platform platform, int i) {
                // A cancel is only logged; no listener is notified.
                Log.d("ShareSdkUtil", "showShare() onCancel currentThreadName = " + Thread.currentThread().getName());
            }

            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                Log.d("ShareSdkUtil", "showShare() onComplete currentThreadName = " + Thread.currentThread().getName());
                // The success string, or the item's own success text when non-empty, is shown
                // before both listeners get the result map.
                String failure = context.getString(R.string.duia_share_share_success);
                if (!TextUtils.isEmpty(sharePlatforms.getShareSuccess())) {
                    failure = sharePlatforms.getShareSuccess();
                }
                Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
                if (onShareSdkBackListener != null) {
                    onShareSdkBackListener.onComplete(platform, i, hashMap);
                }
                if (ShareSdkUtil.myListener != null) {
                    ShareSdkUtil.myListener.onComplete(platform, i, hashMap);
                }

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSdkUtil", "showShare() onError currentThreadName = " + Thread.currentThread().getName() + " " + android.util.Log.getStackTraceString(throwable));
                // The message value is not read by handleMessage; any message triggers the failure
                // path.
                handler.sendEmptyMessage(1);
            }
        });
        // 启动分享GUI
        share1.show(context);
    }

    /**
     * The path is fixed, so every share reuses the same cached icon file.
     */
    private static String getImageFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "duia_util_share_icon.png";

    }


    /**
     * Returns true when there is no imgUrl and there is either an imagePath or a positive
     * launcherResId. When a target platform is set, only QQ or QZone also counts. For example, a
     * target of "Wechat" with an empty imgUrl and launcherResId 5 gives false, while the same
     * content with no target gives true.
     */
    public static boolean isLocalImageShare(@NonNull SelfModuleShare share, @NonNull SelfShareItem sharePlatforms) {
        String targetPlatformName = sharePlatforms.getPlatName();
        // True whenever any target platform name is set, not only QQ.
        boolean isShareToQQ = !TextUtils.isEmpty(targetPlatformName);
        boolean isShareLocalImageToQQZone = QQ.NAME.equals(targetPlatformName) || QZone.NAME.equals(targetPlatformName);

        boolean isLocalImageShare = TextUtils.isEmpty(share.getImgUrl())
                && (!TextUtils.isEmpty(share.getImagePath()) || share.getLauncherResId() > 0);
        if (isLocalImageShare) {
            if (isShareToQQ) {
                return isShareLocalImageToQQZone;
            }
            return true;
        }

        return false;
    }



    /**
     * If the top activity is a FragmentActivity, storage permission is requested and the share is
     * shown only when it is granted. A refusal ends silently with no callback. Otherwise the share
     * is shown at once.
     */
    private static void requestPermissionThenShow(@NonNull final Context context, @NonNull final SelfModuleShare share, @NonNull final SelfShareItem sharePlatforms, @Nullable final SelfShareBackListener onShareSdkBackListener) {

        android.util.Log.d("ActivityLifecycle", "requestPermissionExcuteShowShare");

        // Storage permission is requested only when getTopActivity() returns a FragmentActivity. Otherwise
        // the share is shown directly.
        if(com.blankj.utilcode.util.ActivityUtils.getTopActivity() instanceof FragmentActivity){
            PermissionUtils.requestStoragePermissionOnTop(new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        showShare2(context,share,sharePlatforms,onShareSdkBackListener);
                    }
                }
            });
        }else {
            showShare2(context,share,sharePlatforms,onShareSdkBackListener);
        }

    }


    /**
     * 调用SHARESDK的分享
     */
    public static void share(@NonNull final Context context, @NonNull final SelfModuleShare share, @NonNull final SelfShareItem shareItem, @Nullable final SelfShareBackListener onShareSdkBackListener) {
        Platform[] platforms = ShareSDK.getPlatformList();
        if (platforms == null || platforms.length == 0) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }

        // Permission is requested only when the image comes from local storage; URL images go
        // straight to showShare2.
        if (isLocalImageShare(share, shareItem)) {
            requestPermissionThenShow(context,share,shareItem,onShareSdkBackListener);
        }else { 
            showShare2(context,share,shareItem,onShareSdkBackListener);
        }
    }

    /**
     * 使用构建好的分享内容显示分享
     */
    public static void shareWithBuilder(Context context, SelfShareBuilder shareSelf) {
        // After the platform check, display is left to the built object's show(context). No
        // install check, image preparation or permission request happens in this method.
        Platform[] platforms = ShareSDK.getPlatformList();
        if (platforms == null || platforms.length == 0) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }
        shareSelf.getShare().show(context);
    }


}
