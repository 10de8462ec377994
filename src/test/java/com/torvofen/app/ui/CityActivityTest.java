/*
 * Opens the city picker and checks that each adjacent pair of entries is in non-decreasing order
 * of its pinyin letter. It then clicks the first row and checks that the row comes back as the
 * activity result and that the screen finishes.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.bean.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The city list is sorted by the pinyin of each name; a tapped city goes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @Test
    public void citiesAreSortedAndTheChosenOneIsReturned() {
        AppPreferences.setPrivateGuide489(true);
        CityActivity cities = Robolectric.buildActivity(CityActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StickyListHeadersListView list = cities.findViewById(R.id.city_slist_city);
        int count = list.getAdapter().getCount();
        // More than one row is required, so the loop below compares at least one pair.
        assertTrue(count > 1);
        for (int i = 1; i < count; i++) {
            // getPinyin is compared with <= and with a char literal, so ordering is by that single
            // initial; entries with equal initials pass in any order.
            assertTrue(((City) list.getItemAtPosition(i - 1)).getPinyin() <= ((City) list.getItemAtPosition(i)).getPinyin());
        }
        // 北京 (Beijing) is the first city under B.
        assertEquals('B', ((City) list.getItemAtPosition(0)).getPinyin());

        ListView inner = list.getWrappedList();
        // Clicks through the wrapped ListView at position 0, with a null view and id 0.
        inner.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(cities);
        // The result code is the screen's own constant, not RESULT_OK.
        assertEquals(CityActivity.USERINFO_CITY_RESULT_CODE, shadow.getResultCode());
        assertEquals(list.getItemAtPosition(0), shadow.getResultIntent().getSerializableExtra(CityActivity.USER_CITY));
        assertTrue(cities.isFinishing());
    }
}
