/*
 * Checks CompositeWhiteList: while empty it matches nothing, and with launcher and web-agreement
 * lists added it matches the launcher start but neither of the other two intents tried.
 */
package privacy.whitelist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy guide's page filter lets the launcher start through and holds other pages back. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    /**
     * Only create runs, which is enough for matches to see the activity and its intent.
     */
    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(Activity.class, intent).create().get();
    }

    @Test
    public void launcherPassesOtherPagesDoNot() {
        CompositeWhiteList pages = new CompositeWhiteList();
        assertFalse(pages.matches(start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))));

        pages.addWhiteLists(Arrays.asList(new LauncherWhiteList(), new WebAgreementWhiteList(), new LauncherWhiteList()));
        assertTrue(pages.matches(start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))));
        // MAIN without the LAUNCHER category is held back.
        assertFalse(pages.matches(start(new Intent(Intent.ACTION_MAIN))));
        // A VIEW intent carrying a url extra is not let through by WebAgreementWhiteList either.
        assertFalse(pages.matches(start(new Intent(Intent.ACTION_VIEW).putExtra("url", "https://x.example/policy.html"))));
    }
}
