/*
 * Drives the first-start plan wizard from start to finish against an AppServer that is started
 * before each test and closed after it. The server is seeded with two industries, one job tied to
 * both, and a listed course, and the user signs in before the wizard is built. The wizard's three
 * pages are then clicked through in order, with the page counter checked at each step. Picking an
 * industry finishes the wizard, and the finish screen is built from the intent it starts. The
 * home's study plan fragment then shows the plan the server holds, and the reminder screen's
 * choices are checked against the shadow AlarmManager and against a fresh instance of that screen.
 */
package com.torvofen.app.activity.customstuplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.registerAndSignIn;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.activity.stuplan.StudyRemindActivity_;
import com.torvofen.app.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * The plan wizard of a first start: gender, job, then industry; the server makes the plan, it becomes
 * the user's plan and the study plan tab shows it with its courses, its time and calendar pages; the
 * study reminder is turned on and set.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanWizardTest {
    /**
     * Mobile number this class registers with; each class here that signs in uses a different one.
     */
    private static final String MOBILE = "13800000011";
    private AppServer server;

    /**
     * Runs before each test, so every test gets its own server and has the guide flag set before
     * any activity is built.
     */
    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
    }

    /**
     * Runs after every test, including a failed one, so the next test can start its own server.
     */
    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Searches the activity's whole decor view, so ids inside fragments are found too.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The cast is unchecked: a missing id gives a NullPointerException, and a view that is not a
     * TextView gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenJobAndIndustryBecomeTheUsersPlan() throws Exception {
        // The grid on the last page later expects exactly these two industries.
        server.study.addIndustry(7, "制造业");
        server.study.addIndustry(8, "餐饮业");
        // The job's trailing ids 7 and 8 match the two industries added above, so both appear once
        // this job is chosen.
        server.study.addJob("会计", 3, "行业会计", 21, "成本会计", 7, 8);
        // Course 301 is listed for group 3 and job 21, and it is the course row the plan tab shows
        // later.
        server.study.addListedCourse("position", 3, 21, 301, "成本核算入门", 40);
        // Signing in comes before the wizard because the gender choice is checked on the saved
        // user.
        registerAndSignIn(server, MOBILE);

        // The first start's wizard (WelcomeActivity's intent): gender page first.
        Activity wizard = Robolectric.buildActivity(CustomStuPlanActivity_.class, new Intent().setClassName(RuntimeEnvironment.getApplication(), CustomStuPlanActivity_.class.getName())).setup().get();
        // The counter tracks the page: 1/3 on gender, 2/3 on job, 3/3 on industry.
        assertEquals("1/3", text(wizard, R.id.tv_percent));
        wizard.findViewById(R.id.girl).performClick();
        // Idling runs whatever the click posted, so the page has changed before the counter is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", text(wizard, R.id.tv_percent));
        assertEquals("1", UserManager.getInstance().getUser().getSex());

        ListView jobs = wizard.findViewById(R.id.lv_choicjob);
        // The job list fills only after the server answers; more than one row means at least one
        // job group sits beside the greeting row.
        waitFor(() -> jobs.getAdapter().getCount() > 1);
        View group = jobs.getAdapter().getView(1, null, jobs); // row 0 is the greeting
        assertEquals("会计", text(group, R.id.tv_job_group));
        // Each job in a group is a TextView child of the group's ll_jobs layout, and child 0 is
        // the only job seeded.
        TextView job = (TextView) ((LinearLayout) group.findViewById(R.id.ll_jobs)).getChildAt(0);
        assertEquals("成本会计", job.getText().toString());
        job.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", text(wizard, R.id.tv_percent));

        GridView industries = wizard.findViewById(R.id.gv_industry);
        // Both seeded industries are listed, and the header shows the chosen job's group name
        // rather than the job's own name.
        assertEquals(2, industries.getAdapter().getCount());
        assertEquals("行业会计", text(wizard, R.id.tv_job));
        // Position 0 picks the first industry, after which the wizard finishes on its own; the
        // wait covers the server round trip.
        industries.performItemClick(industries.getAdapter().getView(0, null, industries), 0, 0);
        waitFor(wizard::isFinishing);
        assertTrue(wizard.isFinishing());

        // The finish screen is built from the wizard's own started intent, so whatever extras it
        // carries reach it.
        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(CustomStuPlanFinishActivty_.class.getName(), next.getComponent().getClassName());
        Activity finish = Robolectric.buildActivity(CustomStuPlanFinishActivty_.class, next).setup().get();
        // The plan name is the industry name followed by the job name, set between dashes.
        assertEquals("- 制造业成本会计 -", text(finish, R.id.tv_planname));
        finish.findViewById(R.id.btn_finish).performClick();
        assertTrue(finish.isFinishing());

        // The home opens on the study plan tab, which shows the plan the server keeps as the user's.
        FragmentActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The fragment is looked up by its tag; its view exists because setup has taken the
        // activity to resumed.
        View plan = main.getSupportFragmentManager().findFragmentByTag("studyplan").getView();
        ListView steps = plan.findViewById(R.id.lv_step);
        // More than two rows means that at least one course row sits between the header and the
        // footer.
        waitFor(() -> steps.getAdapter().getCount() > 2);
        assertEquals("制造业成本会计", text(plan, R.id.tv_title));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_stu_plan).getVisibility());
        View course = steps.getAdapter().getView(1, null, steps); // between the time/calendar header and the users' footer
        assertEquals("成本核算入门", text(course, R.id.tv_plan_course_title));
        assertEquals("第1阶段", text(course, R.id.tv_plan_course_stage));
        // The head count arrives separately from the plan, so its text is awaited; the one user
        // counted is the signed-in one.
        waitFor(() -> text(plan, R.id.tv_describe).startsWith("有1人"));
        assertEquals("有1人正在为达成目标而努力", text(plan, R.id.tv_describe));
        // A plan that has just been made shows zero study time.
        assertEquals("0", text(plan, R.id.tv_stu_time));
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar months are 0-based, hence MONTH + 1: a MONTH of 0 shows as month 1 of the
        // current year.
        assertEquals(now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月", text(plan, R.id.tv_date));

        // The study reminder: turned on at its default time, then moved; kept when the page opens again.
        Activity remind = Robolectric.buildActivity(StudyRemindActivity_.class).setup().get();
        // 21:00 is the reminder's default before any change.
        assertEquals("21:00", text(remind, R.id.tv_remind_time));
        // Checking the box schedules an alarm, and its trigger hour is read back from the shadow
        // AlarmManager.
        remind.findViewById(R.id.cb_stu_remind).performClick();
        AlarmManager alarms = (AlarmManager) remind.getSystemService(Context.ALARM_SERVICE);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, at.get(java.util.Calendar.HOUR_OF_DAY));
        remind.findViewById(R.id.rl_choice_remind_time).performClick();
        // The time dialog is the latest one shown; setting 7:05 and pressing its positive button
        // stands in for the user's pick.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the time-set callback update the label before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Hour and minute are padded to two digits, so 7 and 5 show as 07:05.
        assertEquals("07:05", text(remind, R.id.tv_remind_time));
        // A second instance has to read back the checked box and the moved time, which shows both
        // were stored and not only held by the first activity.
        Activity again = Robolectric.buildActivity(StudyRemindActivity_.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_stu_remind)).isChecked());
        assertEquals("07:05", text(again, R.id.tv_remind_time));
    }
}
