/*
 * Runs one guide check object through a fixed order of stored states. The order matters, because
 * each step keeps the preferences the earlier steps wrote. First the check is needed before
 * anything is stored. Agreeing through AppPreferences makes it not needed. Then the shared
 * "duia_share_common" entries decide it: the stored update's effectiveDate is compared with the
 * stored login_effectiveDate stamp.
 */
package app.guard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evdanix.tool_core.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The privacy guide's check: needed until agreed, and again when a newer agreement takes effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyCheckTest {

    @Test
    public void guideIsNeededUntilAgreedAndAgainForANewerAgreement() {
        Check guide = new FallbackCheck();
        assertTrue(guide.check());

        AppPreferences.setPrivateGuide489(true);
        assertFalse(guide.check());

        // An agreement update dated 1000 after a stamp of 900 asks again; a stamp of 1200 does not.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("duia_share_common", Context.MODE_PRIVATE).edit()
                .putString("login_private_guide_update", "{\"effectiveDate\":1000}")
                .putLong("login_effectiveDate", 900).commit();
        assertTrue(guide.check());
        app.getSharedPreferences("duia_share_common", Context.MODE_PRIVATE).edit()
                .putLong("login_effectiveDate", 1200).commit();
        assertFalse(guide.check());

        // The stamp of 1200 is still stored here. Text that is not JSON must leave the guide not
        // needed rather than throw.
        app.getSharedPreferences("duia_share_common", Context.MODE_PRIVATE).edit()
                .putString("login_private_guide_update", "not json").commit();
        assertFalse(guide.check());
    }
}
