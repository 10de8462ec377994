/*
 * Tests the industry course list against courses stored on the local server. Twelve courses are
 * added for industry 7 and one for industry 8. The screen is built from industryIntent and shows
 * the first page, which is checked for size, first-row text and the empty-list view. Scrolling to
 * the end then appends the rest.
 */
package com.torvofen.app.activity;

import static org.junit.Assert.assertEquals;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The course list of an industry (as the category page's link opens it) shows the server's first page of that industry's courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {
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
    public void industryCoursesAreListedPageByPage() throws Exception {
        // Courses 101 to 112 get learner counts of 10 times i and use the same 3 and 7 that
        // industryIntent is given below.
        for (int i = 1; i <= 12; i++) server.study.addListedCourse("industry", 3, 7, 100 + i, "Tax lesson " + i, 10 * i);
        // Stored under industry 8, so it must not appear; the total of 12 below proves it was left
        // out.
        server.study.addListedCourse("industry", 3, 8, 200, "Other industry", 5);

        Activity list = Robolectric.buildActivity(CourseListActivity_.class,
                CourseListActivity.industryIntent(RuntimeEnvironment.getApplication(), 7, 3)).setup().get();
        // The adapter is read from the UltimateRecyclerView's inner RecyclerView.
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.course_list_recycler)).mRecyclerView;
        waitFor(() -> rows.getAdapter().getItemCount() > 0);

        // Pages hold 10 rows, so 10 of the 12 courses show first.
        assertEquals(10, rows.getAdapter().getItemCount());
        // An exact size and layout make the RecyclerView bind rows, so the view holder at position
        // 0 exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 400);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tax lesson 1", ((TextView) first.findViewById(R.id.tv_course_title)).getText().toString());
        // Course 1 has 10 * 1 = 10 learners, shown with the "人学习" suffix.
        assertEquals("10人学习", ((TextView) first.findViewById(R.id.tv_course_study_num)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.course_list_rl_nocourse).getVisibility());

        // Scrolling past the last row asks for the next page, which holds the remaining 2 courses.
        rows.scrollBy(0, 2000); // to the last row: the next page is appended
        waitFor(() -> rows.getAdapter().getItemCount() > 10);
        assertEquals(12, rows.getAdapter().getItemCount());
    }
}
