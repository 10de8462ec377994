/*
 * Runs a first start with no privacy flag set. The launcher intent builds SplashActivity; its
 * privacy-guide dialog is found and agreed to, and the intent the splash then starts is resolved
 * and used to build MainActivity. Robolectric records started intents instead of launching them,
 * so each next screen is built from the shadow's record. Between steps, idle pumps the main looper
 * for a fixed time, and show prints each screen's visible view tree and saves a PNG of it.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.helper.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The start as a first-time user meets it: the launcher shows the privacy guide; agreeing runs the
 * splash through to the Flutter home host. Each screen's views and texts are printed, and a PNG of
 * each is written under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Unlike the other tests, the privacy-guide flag is not set here, so the guide is expected
        // to show.
        server = AppServer.start().pointAppHere();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * As a do-while it pumps at least once and always for the full span; unlike Ui.waitFor there
     * is no condition to stop early.
     */
    private static void idle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
    }

    @Test
    public void privacyGuideThenSplashThenHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Gives the splash time to show its guide dialog before findDialog looks.
        idle(200);

        DialogFragment guide = findDialog(splash);
        assertNotNull("the privacy guide shows on the first start", guide);
        show("privacy guide", guide.getDialog().getWindow().getDecorView());
        show("splash", splash.getWindow().getDecorView());

        // button1 is the AlertDialog's positive button, the agree choice here.
        View agree = guide.getDialog().findViewById(android.R.id.button1);
        assertNotNull(agree);
        agree.performClick();
        // A longer wait, so the splash can go on to start the home after agreeing.
        idle(1500);
        assertTrue(AppPreferences.isPrivateGuide489());

        // The splash opens the home through the app's own link (com.torvofen.app://main).
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the next page", next);
        // Resolved through the package manager, so the link must match MainActivity's declaration;
        // a null target throws on the next line.
        ComponentName target = next.resolveActivity(splash.getPackageManager());
        assertEquals(MainActivity.class.getName(), target.getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(200);
        show("home", home.getWindow().getDecorView());
        assertTrue(splash.isFinishing());
    }

    /**
     * First DialogFragment whose dialog exists, or null, which the caller's assertNotNull turns
     * into its failure message.
     */
    private static DialogFragment findDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Prints the view tree with its texts and writes a PNG of it. */
    private static void show(String name, View root) throws Exception {
        System.out.println("=== " + name);
        print(root, "  ");
        // Measured EXACTLY and laid out before drawing, so every PNG is 480×800 whatever the
        // view's own size.
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory. Each run of non-word characters becomes _, so privacy
        // guide is written as privacy_guide.png. PNG ignores the quality value 100.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name.replaceAll("\\W+", "_") + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Skips a view that is not VISIBLE together with its whole subtree; each level indents two
     * more spaces, and a TextView's text is printed in quotes.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
