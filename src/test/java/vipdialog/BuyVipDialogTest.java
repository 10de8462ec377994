/*
 * Shows the buy-membership dialog in MainActivity by sending the buyVipDialog method call through
 * the cached Flutter engine, and checks both modes. In paid mode the main button opens
 * KjsPayWebViewActivity and the close icon only dismisses; in free mode the main button only
 * dismisses, also after the activity is recreated. A dialog counts as open once its fragment has a
 * view and its Lottie view has a loaded composition.
 */
package vipdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.helper.AppStartHelper;
import com.torvofen.app.ui.KjsPayWebViewActivity;
import com.torvofen.app.ui.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/** The home asks for the buy-membership dialog: it opens with its animation, "buy" opens the pay page, close closes it. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipDialogTest {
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

    private static BuyVipDialog open(MainActivity home) throws InterruptedException {
        // Needs the engine cached under kjs_flutter_engine by the home's setup;
        // FlutterEngineCache.get returns null otherwise and this throws. The call's result is
        // ignored.
        FlutterEngineCache.getInstance().get("kjs_flutter_engine").getDartExecutor()
                .dispatchMethodCall("com.kuaijishi.flutter/MethodChannel", new MethodCall("buyVipDialog", null), result -> { });
        testing.Ui.waitFor(() -> find(home) != null && find(home).getView() != null
                && ((LottieAnimationView) find(home).getView().findViewById(R.id.kjs_buy_vip_lav)).getComposition() != null);
        return find(home);
    }

    /**
     * First BuyVipDialog among the home's fragments, or null once it is dismissed.
     */
    private static BuyVipDialog find(MainActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyVipDialog) return (BuyVipDialog) f;
        }
        return null;
    }

    @Test
    public void dialogOpensWithItsAnimationAndItsButtonsWorkInBothModes() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        BuyVipDialog dialog = open(home);
        assertNotNull(dialog);
        LottieAnimationView animation = dialog.getView().findViewById(R.id.kjs_buy_vip_lav);
        assertNotNull(animation.getComposition());

        dialog.getView().findViewById(R.id.kjs_buy_vip_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the shadow's record, so the later check sees
        // only what came after this point.
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(KjsPayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The buy button also dismisses the dialog.
        assertNull(find(home));

        BuyVipDialog again = open(home);
        again.getView().findViewById(R.id.kjs_buy_vip_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(home));
        // Null means the close icon started nothing, since the pay intent was already taken above.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Free mode, as a sign-in that was given a free membership asks for it: its own
        // animation, and the button only closes, also after the screen is recreated (turned).
        AppStartHelper.INSTANCE.showBuyVipDialog(false);
        testing.Ui.waitFor(() -> find(home) != null && find(home).getView() != null);
        // recreate builds a new MainActivity, so the dialog is looked up again in its fragment
        // manager, where the restored fragment now lives.
        MainActivity turned = controller.recreate().get();
        testing.Ui.waitFor(() -> find(turned) != null && find(turned).getView() != null
                && ((LottieAnimationView) find(turned).getView().findViewById(R.id.kjs_buy_vip_lav)).getComposition() != null);
        find(turned).getView().findViewById(R.id.kjs_buy_vip_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(turned));
        // The free-mode button closes without starting the pay page.
        assertNull(shadowOf(turned).getNextStartedActivity());
    }
}
