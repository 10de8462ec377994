/*
 * Drives the user info screen through a full camera avatar change against the local AppServer. A
 * signed-in user is set up, and the avatar dialog starts a capture intent. The test writes a PNG
 * behind the capture URI itself, then feeds the camera and crop results back by hand. After the
 * success toast, the saved small head portrait path is fetched from the image host, and its bytes
 * must match the captured bytes exactly.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.R;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.helper.login.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import server.AppServer;

/**
 * User info: a photo from the camera goes through the crop screen, both given a content address, and is uploaded
 * (a class of its own: FileProvider keeps the first cache folder it meets for the life of the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarFromTheCameraTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void photoFromTheCameraIsCroppedAndUploaded() throws Exception {
        server.addUser("token-7", 7, "13800000007", "Hua");
        // Uses the same token and userId as the server user added above, so the saved login and
        // the server's user agree.
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-7\",\"frontUserInfoRsp\":{\"userId\":7,\"nickname\":\"Hua\"}}", LogininfoEntity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        KjsUserInfoActivity info = Robolectric.buildActivity(KjsUserInfoActivity.class).setup().get();
        info.findViewById(R.id.kjs_user_info_iv_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pics).performClick();
        // Idles the main looper so that work posted by the dialog click runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The capture intent must grant write access to the content URI, because the camera side
        // writes the photo there.
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The test plays the camera: it writes an 8x8 blue PNG to the URI it was handed, through
        // the app's own content resolver.
        try (OutputStream out = info.getContentResolver().openOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] taken;
        // The bytes are read back through the same URI, so the final comparison is against what is
        // stored behind it rather than a fresh compress of the bitmap.
        try (InputStream in = info.getContentResolver().openInputStream(photo)) {
            taken = in.readAllBytes();
        }
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.gallery";
        cropper.activityInfo.name = "com.android.gallery.Crop";
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(photo, "image/*"), cropper);
        // The data is null because the photo already sits at the EXTRA_OUTPUT URI.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        Intent cropping = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        assertEquals(photo, cropping.getData());
        assertTrue((cropping.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The crop result is an empty Intent, and nothing touched the file, so the upload reads
        // the unchanged photo; that is why the fetched bytes must equal taken exactly.
        shadowOf(info).receiveResult(cropping, Activity.RESULT_OK, new Intent());

        // Polls for up to 15 s, idling the main looper every 20 ms (at most about 750 rounds),
        // until the success toast shows. On timeout the loop just ends, and the assertions below
        // fail.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!"头像修改成功啦".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String path = LoginInfo.Companion.getINSTANCE().getFrontUserInfo().getHeadPortraitSmall();
        byte[] kept;
        // The stored path is relative; it is appended to the image host and fetched over plain
        // http.
        try (InputStream in = new URL("http://img.test.example/" + path).openStream()) {
            kept = in.readAllBytes();
        }
        assertArrayEquals(taken, kept);
    }
}
