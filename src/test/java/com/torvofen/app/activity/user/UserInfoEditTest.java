/*
 * Runs the profile screen end to end against a local test server: a new account is registered and
 * signed in, then the nickname editor and the city list are each opened from the profile screen.
 * Each child screen is built from the intent the profile screen started for a result. Its result
 * code and intent are then handed back with receiveResult, because the screens are built
 * separately rather than by the platform. Every check waits first, since saving and showing the
 * new values happens after the hand-off. A server is started before each test and closed after it,
 * so no state carries between tests.
 */
package com.torvofen.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.registerAndSignIn;
import static testing.Ui.type;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.bean.City;
import com.torvofen.app.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.AppServer;

/** The older home's profile: a nickname changed on the edit screen is saved by the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest {
    /**
     * Mobile number the account is registered and signed in with on the test server.
     */
    private static final String MOBILE = "13800000004";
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
    public void changedNicknameIsSavedAndShown() throws Exception {
        // The account must be signed in before the profile screen is built, because the checks
        // later read the nickname from the user that UserManager holds.
        registerAndSignIn(server, MOBILE);

        Activity info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
        info.findViewById(R.id.userinfo_rl_nickname).performClick();
        // The click starts the editor for a result. The shadow keeps that request, so the editor
        // is built from the same intent and its extras, and the same intent is passed back with
        // the result.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(UserInfoEditActivity_.class, request.intent).setup().get();
        // The name is typed with a leading and a trailing space, yet the checks below expect "Amy
        // Lin", so the saved value is trimmed.
        type(edit, R.id.useredit_et_editetxt, " Amy Lin ");
        edit.findViewById(R.id.tv_bar_right).performClick();
        // A finishing editor shows the save click completed and a result was set.
        assertTrue(edit.isFinishing());

        Intent result = shadowOf(edit).getResultIntent();
        // Delivers the editor's result code and intent to the profile screen as if it had
        // returned. The request's own intent is used so the profile screen matches it to the
        // request it made.
        shadowOf(info).receiveResult(request.intent, shadowOf(edit).getResultCode(), result);
        TextView nickname = info.findViewById(R.id.userinfo_tv_nickname);
        // The new name reaches UserManager only after the save completes, so the test waits for it
        // before checking both the user and the text view.
        waitFor(() -> "Amy Lin".equals(UserManager.getInstance().getUser().getNickName()));
        assertEquals("Amy Lin", UserManager.getInstance().getUser().getNickName());
        assertEquals("Amy Lin", nickname.getText().toString());

        info.findViewById(R.id.userinfo_rl_city).performClick(); // 上海 picked on the city list is shown by its name
        request = shadowOf(info).getNextStartedActivityForResult();
        CityActivity cities = Robolectric.buildActivity(CityActivity_.class, request.intent).setup().get();
        // Runs the main looper's pending work so the city list has its rows before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((StickyListHeadersListView) cities.findViewById(R.id.city_slist_city)).getWrappedList();
        // Scans rows from 0 until one's city is 上海. Every row up to it is cast to City, and the
        // loop has no upper bound, so it relies on the city being listed.
        int shanghai = 0;
        while (!"上海".equals(((City) list.getItemAtPosition(shanghai)).getCity())) shanghai++;
        // The found position is passed both as the position and as the row id.
        list.performItemClick(null, shanghai, shanghai);
        // Same hand-off as for the nickname, using the city list's result code and intent.
        shadowOf(info).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        TextView city = info.findViewById(R.id.userinfo_tv_city);
        waitFor(() -> "上海".equals(city.getText().toString()));
        assertEquals("上海", city.getText().toString());
    }
}
