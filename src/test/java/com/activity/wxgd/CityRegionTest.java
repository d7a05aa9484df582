/*
 * Drives the profile screen's region picker under Robolectric, using the user's hometown as the
 * field being set. Each test signs in a user whose hometown is blank, opens the picker from the
 * profile and walks the province, city and district lists by row name. It then hands the picker's
 * result back to the profile and reads the hometown field. The helpers must run in order:
 * openPicker first, then rows and choose on the open picker, then closes only after the last
 * choice, because closes checks that the picker is finishing and replays its result on the
 * profile.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.wxgd.Activity.PersonalInfoActivity;
import com.activity.wxgd.Activity.SelectAddView;
import com.activity.wxgd.Bean.SelectAddressBean;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Province, city and district from the shipped region database, picked from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class CityRegionTest {
    /**
     * Built fresh for each test; openPicker, closes and hometown all use this one instance, so the
     * picker's result lands on the screen that opened it.
     */
    private PersonalInfoActivity profile;

    @Before
    public void signedIn() {
        AppHost.startServer();
        // The user is set before the profile is built so the screen starts signed in. The hometown
        // is blank so any text seen later can only come from the picker.
        GV.get().setUser(new Gson().fromJson("{\"userid\":\"10002\",\"usertoken\":\"t\",\"username\":\"李丽华\","
                + "\"mobile\":\"13922660001\",\"hometown\":\"\"}", User.class));
        profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    @After
    public void signOut() {
        AppHost.settle();
        // GV is reached through a static get(), so the user is cleared here rather than left for
        // later tests in the same JVM.
        GV.get().clearUser();
    }

    private SelectAddView openPicker() {
        profile.findViewById(R.id.infoSelectCity).performClick();
        Activity next = AppHost.startNext();
        // Fails early with a clear assertion instead of a ClassCastException on the cast below.
        assertTrue(next instanceof SelectAddView);
        return (SelectAddView) next;
    }

    private static List<String> rows(Activity picker) {
        ListAdapter adapter = ((ListView) picker.findViewById(R.id.SelectAdd_listView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Names are returned in adapter order, which is the order the list-shaped assertions
            // compare against.
            names.add(((SelectAddressBean) adapter.getItem(i)).getName());
        }
        return names;
    }

    private static void choose(Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.SelectAdd_listView);
        // The name must be among the current rows: indexOf returns -1 otherwise, and nothing here
        // checks for it.
        int i = rows(picker).indexOf(name);
        // A tap is imitated by building the row view from the adapter and passing the same index
        // as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Hands the picker's result to the profile screen, as the system does when it closes. */
    private void closes(Activity picker) {
        AppHost.pump(100);
        assertTrue(picker.isFinishing());
        // Robolectric does not route results on its own, so the picker's request intent, result
        // code and result data are delivered to the profile's result handler here.
        shadowOf(profile).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String hometown() {
        return ((TextView) profile.findViewById(R.id.SelectInfoCity)).getText().toString();
    }

    @Test
    public void provinceCityDistrictGoBackToTheProfile() {
        SelectAddView picker = openPicker();
        assertEquals("[北京市, 上海市, 广东省, 湖南省, 香港特别行政区, 澳门特别行政区]", rows(picker).toString());
        choose(picker, "广东省");
        assertEquals("广东省", ((TextView) picker.findViewById(R.id.select_address_title)).getText().toString());
        assertEquals("[广州市, 深圳市, 茂名市, 阳江市]", rows(picker).toString());
        choose(picker, "茂名市");
        assertEquals("[茂南区, 电白区, 高州市, 化州市, 信宜市]", rows(picker).toString());
        choose(picker, "高州市");
        closes(picker);
        // A full three-level choice finishes the picker with this result code, and the profile
        // reacts to it.
        assertEquals(75, shadowOf(picker).getResultCode());
        assertEquals("广东省 茂名市 高州市", shadowOf(picker).getResultIntent().getStringExtra("result"));
        // Each level's code extends its parent's, joined with commas: province 44, city 4409,
        // district 440981.
        assertEquals("44,4409,440981", shadowOf(picker).getResultIntent().getStringExtra("code"));
        assertEquals("广东省 茂名市 高州市", hometown());
    }

    @Test
    public void hongKongAndMacauShowShortAndBackChangesNothing() {
        SelectAddView picker = openPicker();
        choose(picker, "香港特别行政区");
        // The region has a single city row. After the district is chosen, the profile shows only
        // that short name instead of the three levels.
        assertEquals("[香港]", rows(picker).toString());
        choose(picker, "香港");
        choose(picker, "湾仔区");
        closes(picker);
        assertEquals("81,8101,810102", shadowOf(picker).getResultIntent().getStringExtra("code"));
        assertEquals("香港", hometown());

        picker = openPicker();
        choose(picker, "澳门特别行政区");
        choose(picker, "澳门");
        choose(picker, "大堂区");
        closes(picker);
        assertEquals("澳门", hometown());

        picker = openPicker();
        choose(picker, "湖南省");
        // Back pressed after choosing only a province: the picker is cancelled and the profile
        // keeps "澳门" from the previous round.
        picker.findViewById(R.id.BackTet).performClick();
        closes(picker);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals("澳门", hometown());
    }
}
