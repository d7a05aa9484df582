/*
 * Drives a real app start under Robolectric. The launcher activity is looked up from the package's
 * launch intent, built, and pumped until it finishes. The activity it started next is then built
 * and checked as the home screen: its column tabs and the first column's news list must fill from
 * the server that AppHost started.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.MeAppliction.wxgdAppliction;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app from its launcher to the home screen, whose news tab fills from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void settle() {
        AppHost.settle();
    }

    @Test
    public void launcherReachesHomeWithTheNewsList() throws Exception {
        // The server is started before any activity is built, so requests made while the screens
        // start have something to answer them.
        AppHost.startServer();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof wxgdAppliction);
        // The launcher class is read from the manifest's launch intent rather than named in the
        // test; setup() then takes it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The splash counts as done only once it has called finish; 10000 is the wait limit given
        // to pumpUntil, and the assertion fails if the condition is still false then.
        assertTrue("the splash hands over", AppHost.pumpUntil(welcome::isFinishing, 10000));

        Activity home = AppHost.startNext();
        assertTrue(home instanceof HomeButton);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout);
        // Four tabs are expected once the columns have loaded, and the selected tab must carry the
        // label 本地.
        assertTrue("columns as tabs", AppHost.pumpUntil(() -> tabs.getTabCount() == 4, 10000));
        assertEquals("本地", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.NewTemp_list);
        assertNotNull(list);
        // The adapter is null until the list is wired, so it is checked before its count; the
        // first column must hold more than 20 items.
        assertTrue("the first column's list", AppHost.pumpUntil(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() > 20, 10000));
        assertNotNull(AppHost.find(home.getWindow().getDecorView(), "市区新增三条公交线路 下周一起试运行"));
    }
}
