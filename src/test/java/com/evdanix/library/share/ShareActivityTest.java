/*
 * Drives ShareSdkUtil.shareWithListener into its share sheet and taps the WeChat cell. Each test
 * passes the share title, text, link and image, then builds the ShareActivity intent the call
 * starts. It finds WeChat's position in SelfModuleShare's platform list and clicks that grid
 * position. The last lambda receives the platform and params the sheet hands over, and the
 * ShareListener records complete or failure callbacks. With the WeChat package installed the
 * params arrive and the sheet finishes; without it a toast shows and the sheet stays open.
 */
package com.evdanix.library.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.library.share.selfshare.SelfModuleShare;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.library.share.selfshare.SelfShareItem;
import com.evdanix.library.share.selfshare.ShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A link shared to WeChat from the share sheet reaches the platform; the cancelled share reports nothing. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void acceptPrivacyGuide() {
        AppPreferences.setPrivateGuide489(true);
    }

    @Test
    public void wechatShareFromTheSheetIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        // Installing a PackageInfo under the WeChat package name in the shadow package manager is
        // what separates this test from the second one, which installs nothing.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        List<String> heard = new ArrayList<>();
        List<Platform.ShareParams> shared = new ArrayList<>();
        ShareSdkUtil.shareWithListener(app, "Exam tips", "Five tips", "http://www.learnhub.example/tips",
                "http://img.learnhub.example/tips.png", new ShareSdkUtil.ShareListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        heard.add("complete");
                    }

                    @Override
                    public void onFailure() {
                        heard.add("failure");
                    }
                }, (platform, params) -> {
                    assertEquals(Wechat.NAME, platform.getName());
                    shared.add(params);
                });

        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), sheet.getComponent().getClassName());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, sheet).setup().get();
        GridView grid = activity.findViewById(R.id.grid_content);
        // Starts at -1 and keeps the last matching index. The grid position is taken to equal the
        // index in getPlatformsList, so the two orders must agree.
        int wechatAt = -1;
        List<SelfShareItem> items = SelfModuleShare.getInstance().getPlatformsList();
        for (int i = 0; i < items.size(); i++) {
            if (Wechat.NAME.equals(items.get(i).getPlatName())) wechatAt = i;
        }
        assertFalse(activity.isFinishing());
        // performItemClick with a null view runs the grid's item click listener for that position
        // and id. Anything it posts is drained by the idle on the next line.
        grid.performItemClick(null, wechatAt, wechatAt);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one share reaches the callback with the link as its title URL, and neither
        // listener method is called.
        assertEquals(1, shared.size());
        assertEquals("http://www.learnhub.example/tips", shared.get(0).getTitleUrl());
        assertTrue(heard.isEmpty());
        // After handing the share off, the sheet finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sheetStaysOpenWithoutWechat() {
        Application app = RuntimeEnvironment.getApplication();
        List<Platform.ShareParams> shared = new ArrayList<>();
        // A null ShareListener is passed here, and no WeChat package is installed in this test.
        ShareSdkUtil.shareWithListener(app, "Exam tips", "Five tips", "http://www.learnhub.example/tips",
                "http://img.learnhub.example/tips.png", null, (platform, params) -> shared.add(params));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        List<SelfShareItem> items = SelfModuleShare.getInstance().getPlatformsList();
        int wechatAt = -1;
        for (int i = 0; i < items.size(); i++) {
            if (Wechat.NAME.equals(items.get(i).getPlatName())) wechatAt = i;
        }
        ((GridView) activity.findViewById(R.id.grid_content)).performItemClick(null, wechatAt, wechatAt);
        shadowOf(Looper.getMainLooper()).idle();

        // The toast is a custom one; showedCustomToast matches its text inside the tv_toast view.
        assertTrue(ShadowToast.showedCustomToast("微信未安装，请先安装微信客户端", R.id.tv_toast));
        assertTrue(shared.isEmpty());
        // Unlike the installed case, no params reach the callback and the sheet does not finish.
        assertFalse(activity.isFinishing());
    }
}
