/*
 * Exercises screens of the older home that call an AppServer; a user is registered and signed in
 * before every test, and the server is closed after it. The pay page is driven by handing its
 * WebViewClient URLs whose last segment is a URL-encoded JSON command, and each order's state is
 * read back from the server. The notice list, the plan list and the session service are checked by
 * what the server records and by which activity the app starts next. One test registers an
 * EventBus subscriber that reads the saved plan id at the moment a PlanCurrentBean event is
 * posted.
 */
package com.torvofen.app.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.registerAndSignIn;
import static testing.Ui.texts;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.activity.WebActivity_;
import com.torvofen.app.activity.customstuplan.CustomStuPlanActivity_;
import com.torvofen.app.activity.stuplan.ChangeStuPlanActivity_;
import com.torvofen.app.activity.user.OfflineActivity_;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.http.SSOService;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.SpUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * The older home's screens that call its server, for a signed-in user: the pay page's links, the
 * messages' notices, the plan list, and the session check.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeServerCallsTest {
    /**
     * Mobile number used to register in every test of this class.
     */
    private static final String MOBILE = "13800000021";
    private AppServer server;
    /**
     * The Robolectric application, used to build intents, write preferences, send broadcasts and
     * see which activities start.
     */
    private Application app;

    /**
     * Signing in here means every test starts with a fresh server and a logged-in user.
     */
    @Before
    public void signIn() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        app = RuntimeEnvironment.getApplication();
        registerAndSignIn(server, MOBILE);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** What the pay page's web page navigates to: its last path segment is the link's JSON, URL-encoded. */
    private static void followLink(Activity page, String json) throws Exception {
        WebView web = page.findViewById(R.id.web_pay);
        // shouldOverrideUrlLoading is called directly instead of loading a page, so the link is
        // handled as if the page had navigated to it; UTF-8 encoding turns a brace into %7B, for
        // example.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://kjs-h5-test.example/html/pay/" + URLEncoder.encode(json, "UTF-8"));
    }

    @Test
    public void alipayLinkLeavesTheOrderUnpaidAndACancelLinkCancelsIt() throws Exception {
        // The id the server returns is placed into each link's JSON below.
        int orderId = server.study.addOrder("年VIP会员", 3, 298.0);
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Opening the Me tab makes the buy button reachable, and its click starts the pay page.
        main.findViewById(R.id.rb_me).performClick();
        main.findViewById(R.id.tv_immediately_buy).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PayWebActivty_.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PayWebActivty_.class, open).setup().get();

        // A link of type zfb with pageType 1 asks to pay this order; the toast reports the payment
        // as cancelled and the server still marks the order unpaid.
        followLink(page, "{\"type\":\"zfb\",\"pageType\":\"1\",\"id\":\"" + orderId + "\"}");
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", server.study.orderStatus(orderId));

        // pageType 2 with style 1 opens the cancel dialog instead of paying.
        followLink(page, "{\"pageType\":\"2\",\"style\":\"1\",\"id\":\"" + orderId + "\"}");
        // Idling runs the link's handling, so the dialog exists before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel dialog is up; its confirm cancels the order.
        ((PayWebActivty) page).payFinishDialog.contentView.findViewById(R.id.sureCancel).performClick();
        // The success toast appears only after the server answers, so it is awaited before the
        // status is checked.
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cancelled", server.study.orderStatus(orderId));

        // A cancelled order can no longer be paid.
        followLink(page, "{\"type\":\"zfb\",\"pageType\":\"1\",\"id\":\"" + orderId + "\"}");
        // Paying the cancelled order fails on the server, and the page asks for a new order.
        waitFor(() -> "订单提交失败，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单提交失败，请重新下单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesTabListsTheServersNoticesAndATapMarksOneRead() throws Exception {
        // Notices 1 and 2 are seeded; the list shows notice 2 on top.
        server.study.addNotice(1, "课程更新", "", "http://kjs-h5-test.example/notice/1.html");
        server.study.addNotice(2, "直播预告", "", "http://kjs-h5-test.example/notice/2.html");
        Activity messages = Robolectric.buildActivity(MessageActivity_.class, new Intent(app, MessageActivity_.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_notification);
        // The adapter is set only after the server answers, so null is ruled out before its count
        // is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("直播预告", "课程更新"), texts(list, R.id.tv_notice_title));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Nothing has been marked read on the server for this user yet.
        assertTrue(server.study.readNotices(UserManager.getInstance().getUserId()).isEmpty());

        // Child 1 is notice 1, the second row; tapping it tells the server and opens the notice's
        // page in the web activity.
        list.getChildAt(1).performClick();
        // Marking read is asynchronous, so the server's set is polled; afterwards it holds id 1
        // and nothing else.
        waitFor(() -> !server.study.readNotices(UserManager.getInstance().getUserId()).isEmpty());
        assertEquals(Collections.singleton(1), server.study.readNotices(UserManager.getInstance().getUserId()));
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://kjs-h5-test.example/notice/1.html", page.getStringExtra("url"));

        // The newest notice is read now, so the Me tab's dot follows the unread answers: none. (Read before
        // the main screen's own notice check, which comes at its resume.)
        SpUtils.put(app, "kjs_sp", "start_times", 2);
        Activity main = Robolectric.buildActivity(MainActivity_.class).create().start().get();
        View dot = main.findViewById(R.id.me_sdv_msgpoint);
        // The dot's visibility is set after an answer, so it is awaited instead of read at once.
        waitFor(() -> dot.getVisibility() == View.GONE);
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** What a PlanCurrentBean subscriber reads from the saved user when the event comes. */
    public static class PlanIdOnEvent {
        /**
         * -1 means no event has been seen yet; volatile because onEvent may run on the posting
         * thread while the test polls from its own.
         */
        volatile int seen = -1;

        /**
         * EventBus finds this method by its onEvent name for each PlanCurrentBean posted, and it
         * reads the saved user at that moment.
         */
        public void onEvent(PlanCurrentBean event) {
            seen = UserManager.getInstance().getUser().getPlanId();
        }
    }

    /** Takes the wizard that the intent opens through the job (of the first group) at jobIndex and the first industry. */
    private static void planWithWizard(Intent intent, int jobIndex) throws Exception {
        Activity wizard = Robolectric.buildActivity(CustomStuPlanActivity_.class, intent).setup().get();
        ListView jobs = wizard.findViewById(R.id.lv_choicjob);
        // Waits for a job group beside the greeting row before any job in it is clicked.
        waitFor(() -> jobs.getAdapter().getCount() > 1);
        View group = jobs.getAdapter().getView(1, null, jobs); // row 0 is the greeting
        ((LinearLayout) group.findViewById(R.id.ll_jobs)).getChildAt(jobIndex).performClick();
        // Idling lets the job click switch the wizard to the industry page before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView industries = wizard.findViewById(R.id.gv_industry);
        // Industry 0 ends the wizard; waiting until it is finishing lets callers read the new plan
        // id as soon as this returns.
        industries.performItemClick(industries.getAdapter().getView(0, null, industries), 0, 0);
        waitFor(wizard::isFinishing);
    }

    @Test
    public void aSecondPlanIsAddedSwitchedToAndDeleted() throws Exception {
        server.study.addIndustry(7, "制造业");
        // Jobs 21 and 22 share group 3 and industry 7, so children 0 and 1 of that group give two
        // different plans.
        server.study.addJob("会计", 3, "行业会计", 21, "成本会计", 7);
        server.study.addJob("会计", 3, "行业会计", 22, "税务会计", 7);
        // The first plan comes from a wizard opened with key_is_first_add_stu_plan set to false.
        planWithWizard(new Intent().setClassName(app, CustomStuPlanActivity_.class.getName()).putExtra("key_is_first_add_stu_plan", false), 0);
        int first = UserManager.getInstance().getUser().getPlanId();
        // A user with no plan stored is given the newest, saved before subscribers hear of it.
        User user = UserManager.getInstance().getUser();
        user.setPlanId(0);
        UserManager.getInstance().saveUser(user);
        // The subscriber is registered before the change screen is built, so it catches the event
        // that screen's load posts.
        PlanIdOnEvent subscriber = new PlanIdOnEvent();
        EventBus.getDefault().register(subscriber);

        ActivityController<ChangeStuPlanActivity_> controller = Robolectric.buildActivity(ChangeStuPlanActivity_.class).setup();
        Activity change = controller.get();
        RecyclerView plans = change.findViewById(R.id.rv_stu_plan);
        // Waits for both the one-plan list and the event; seen equal to first shows the user was
        // saved with that id before the event was posted.
        waitFor(() -> plans.getAdapter().getItemCount() == 1 && subscriber.seen != -1);
        EventBus.getDefault().unregister(subscriber);
        assertEquals(first, subscriber.seen);
        // The add button starts the wizard; its intent is taken from the change screen and driven
        // to the second job.
        change.findViewById(R.id.btn_add).performClick();
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        planWithWizard(shadowOf(change).getNextStartedActivity(), 1);
        // pause().resume() makes the change screen reload its list, which then holds both plans,
        // the first one on top.
        controller.pause().resume();
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("制造业成本会计", "制造业税务会计"), texts(plans, R.id.tv_plan_describe));

        // Tapping the second row switches plans on the server; the saved id changes once the
        // answer arrives, and that row's check mark shows.
        plans.getChildAt(1).performClick();
        waitFor(() -> UserManager.getInstance().getUser().getPlanId() != first);
        assertEquals("已经切换成制造业税务会计学习计划。", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.iv_plan_check).getVisibility());

        // Deleting the current plan leaves one plan and returns the saved id to the first plan.
        plans.getChildAt(1).findViewById(R.id.tv_plan_delete).performClick();
        waitFor(() -> plans.getAdapter().getItemCount() == 1 && UserManager.getInstance().getUser().getPlanId() == first);
        assertEquals(Collections.singletonList("制造业成本会计"), texts(plans, R.id.tv_plan_describe));
        assertEquals(first, UserManager.getInstance().getUser().getPlanId());
    }

    @Test
    public void aSessionEndedOnTheServerOpensTheOfflineNotice() throws Exception {
        // The session service is started with flags 0 and start id 1 before any check broadcast is
        // sent.
        Robolectric.buildService(SSOService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("sso_check_session"));
        // The second argument bounds the wait; here it is expected to run out, because no activity
        // starts while the session holds.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 1500);
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The account signs out on another device.
        HttpURLConnection c = (HttpURLConnection) new URL("http://kjs-api-test.example/user/logout").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userId=" + UserManager.getInstance().getUserId()).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());

        // The next check finds the ended session, and the app starts the offline screen with a
        // message extra.
        app.sendBroadcast(new Intent("sso_check_session"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent offline = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineActivity_.class.getName(), offline.getComponent().getClassName());
        assertFalse(offline.getStringExtra("offline_content_key") == null);
    }
}
