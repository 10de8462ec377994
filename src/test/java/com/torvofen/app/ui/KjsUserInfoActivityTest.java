/*
 * Two tests run on the user info screen against the local AppServer, each with its own signed-in
 * user. The nickname test carries the edit screen's result back by hand: the edit intent is
 * captured, a separate UserInfoEditActivity is built from it, and its result code and intent are
 * passed to receiveResult. The avatar test writes a red PNG into the app's files, answers the
 * album pick intent with a file URI, waits for the success toast and compares the uploaded bytes
 * with the file.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.AppServer;

/**
 * User info: a blank nickname is refused with the screen's message; a valid one is saved on the server and shown.
 * An avatar picked from the album is uploaded (https, through the stand-in's tunnel) and saved as the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class KjsUserInfoActivityTest {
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
    public void nicknameIsCheckedSavedAndShown() throws Exception {
        server.addUser("token-5", 5, "13800000005", "Wen");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-5\",\"frontUserInfoRsp\":{\"userId\":5,\"nickname\":\"Wen\"}}", LogininfoEntity.class));

        KjsUserInfoActivity info = Robolectric.buildActivity(KjsUserInfoActivity.class).setup().get();
        TextView name = info.findViewById(R.id.kjs_user_info_tv_name);
        // The name is shown right after setup and matches the saved login's nickname.
        assertEquals("Wen", name.getText().toString());

        info.findViewById(R.id.kjs_user_info_tv_edit_name).performClick();
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        // Built from the captured intent, so the edit screen sees the same extras the info screen
        // sent.
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, editIntent).setup().get();
        EditText field = edit.findViewById(R.id.useredit_et_editetxt);

        // The name is whitespace only; the screen must stay open and show the length message.
        field.setText("   ");
        edit.findViewById(R.id.kjs_edit_tv_confirm).performClick();
        assertFalse("a blank nickname is refused", edit.isFinishing());
        assertEquals("昵称要在10个字符以内", ShadowToast.getTextOfLatestToast());

        Thread.sleep(2100); // the confirm button takes one click in 2 s
        field.setText("Lin Wen");
        edit.findViewById(R.id.kjs_edit_tv_confirm).performClick();
        // A valid name finishes the edit screen at once.
        assertTrue(edit.isFinishing());
        ShadowActivity shadowEdit = shadowOf(edit);
        // Separately built activities are not linked, so the edit screen's own result code and
        // intent are passed back here.
        shadowOf(info).receiveResult(editIntent, shadowEdit.getResultCode(), shadowEdit.getResultIntent());

        long deadline = System.currentTimeMillis() + 10_000;
        // Uses contentEquals because getText returns a CharSequence; polls every 20 ms for up to
        // 10 s.
        while (!"Lin Wen".contentEquals(name.getText()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Lin Wen", name.getText().toString());
        // The new nickname must also be in the LoginInfo singleton, not only on screen.
        assertEquals("Lin Wen", LoginInfo.Companion.getINSTANCE().getFrontUserInfo().getNickname());
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndSaved() throws Exception {
        server.addUser("token-6", 6, "13800000006", "Fang");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-6\",\"frontUserInfoRsp\":{\"userId\":6,\"nickname\":\"Fang\"}}", LogininfoEntity.class));
        // The picture lives in the app's files dir and is handed over as a file URI, not a content
        // URI.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        KjsUserInfoActivity info = Robolectric.buildActivity(KjsUserInfoActivity.class).setup().get();
        info.findViewById(R.id.kjs_user_info_iv_icon).performClick();
        // In this dialog, btn_paizhao is the button the test expects to start ACTION_PICK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paizhao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the picture as its data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        long deadline = System.currentTimeMillis() + 15_000;
        // Same polling as above, but for up to 15 s, until the success toast shows.
        while (!"头像修改成功啦".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String path = LoginInfo.Companion.getINSTANCE().getFrontUserInfo().getHeadPortraitSmall();
        // The path doubles as the failure message, so a wrong prefix shows the actual value.
        assertTrue(path, path.startsWith("uploads/"));
        byte[] kept;
        try (InputStream in = new URL("http://img.test.example/" + path).openStream()) {
            kept = in.readAllBytes();
        }
        // The bytes must match the file exactly, so the upload keeps the picture unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), kept);
    }
}
