/*
 * Runs WxgdWelcomeActivity against BackendServer. Before building the activity, each test edits
 * the server's data map to choose the start page ("startpage": type, picture_url, redirect,
 * action) or to trigger the update prompt ("upload": apkminver, showversion). The screen works
 * asynchronously, so the tests advance it with AppHost.pump and pumpUntil, give each wait a time
 * limit, and then check which activity the application was asked to start next. Every test gets
 * its server from AppHost.startServer, and AppHost.settle runs after each one.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Activity.WxgdWelcomeActivity;

import java.util.Map;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** The welcome screen (the launcher) against the backend stand-in: start page and update prompt. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = AppHost.startServer();
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> data(String key) {
        // Returns the nested map that the server holds, so put and remove on it change what the
        // server answers. The cast assumes the value under key is a map.
        return (Map<String, Object>) server.data().get(key);
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next start
        // or null. assertNull therefore means nothing has been started since the last check.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void singlePictureShowsForItsDurationThenHome() {
        // Taken before the activity is built, so the elapsed time below covers the whole display
        // of the start picture.
        long start = SystemClock.uptimeMillis();
        WxgdWelcomeActivity a = Robolectric.buildActivity(WxgdWelcomeActivity.class).setup().get();
        ImageView single = (ImageView) a.findViewById(R.id.singleLaunch);
        assertTrue("start picture loaded", AppHost.pumpUntil(() -> single.getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, single.getVisibility());
        assertNull("still on the start picture", nextStarted());

        assertTrue(AppHost.pumpUntil(a::isFinishing, 8000));
        // Finishing must come at least 3000 ms after start, measured with
        // SystemClock.uptimeMillis.
        assertTrue("shown for its 3 s", SystemClock.uptimeMillis() - start >= 3000);
        assertEquals(HomeButton.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void lowDensityScreenWithNoStartPageShowsTheDefaultThenHome() {
        // With no startpage entry, and on a low-density configuration, the screen is still
        // expected to end at HomeButton.
        server.data().remove("startpage");
        WxgdWelcomeActivity a = Robolectric.buildActivity(WxgdWelcomeActivity.class).setup().get();
        assertTrue(AppHost.pumpUntil(a::isFinishing, 8000));
        assertEquals(HomeButton.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Taps the start picture once it shows; the screen then goes on. */
    private static WxgdWelcomeActivity tapStartPicture(Runnable beforeTap) {
        WxgdWelcomeActivity a = Robolectric.buildActivity(WxgdWelcomeActivity.class).setup().get();
        ImageView single = (ImageView) a.findViewById(R.id.singleLaunch);
        assertTrue(AppHost.pumpUntil(() -> single.getDrawable() != null, 10000));
        // beforeTap runs after the picture has loaded and just before the click, so a test can
        // break only what the tap triggers. The activity must then finish within 5 s.
        beforeTap.run();
        single.performClick();
        assertTrue(AppHost.pumpUntil(a::isFinishing, 5000));
        return a;
    }

    @Test
    public void tappedStartPictureGoesHomeWhenItsObjectIsGoneOrTheRequestFails() {
        // The tap's target is set to redirect "gone" with action "4". AppHost.startNext must then
        // give a HomeButton, and no further start may be queued.
        data("startpage").put("redirect", "gone");
        data("startpage").put("action", "4");
        tapStartPicture(() -> { });
        assertTrue(AppHost.startNext() instanceof HomeButton);
        assertNull("nothing to open", nextStarted());

        // Port 1 as the HTTP proxy port sends the tap's request where nothing listens, so the
        // request fails; the screen is still expected to start HomeButton.
        tapStartPicture(() -> System.setProperty("http.proxyPort", "1")); // no server answers
        assertEquals(HomeButton.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guidePagesGoHomeFromTheLast() {
        // Type 1 with three comma-separated URLs in picture_url gives three guide pages in the
        // pager instead of the single picture.
        data("startpage").put("type", 1L);
        data("startpage").put("picture_url", "http://img.example/img/pic1.png,http://img.example/img/pic2.png,http://img.example/img/pic3.png");
        WxgdWelcomeActivity a = Robolectric.buildActivity(WxgdWelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.moreLaunchPager);
        assertTrue(AppHost.pumpUntil(() -> pager.getAdapter() != null, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.moreLaunch).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // Five seconds pass with no start, so guide pages have no timer.
        AppHost.pump(5000);
        assertNull("guide pages wait for the user", nextStarted());
        // Jumps without animation to the last page (index 2). The loop keeps the last child that
        // has a click listener, which is taken as the page that leads home.
        pager.setCurrentItem(2, false);
        AppHost.pump(100);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        assertTrue("the last page takes the tap", last.performClick());
        assertEquals(HomeButton.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionPromptsAndDownloadReportsProgress() {
        // apkminver "2" with showversion "2.0" brings up the update panel with "V2.0", both the
        // skip and update buttons, and no exit button.
        data("upload").put("apkminver", "2");
        data("upload").put("showversion", "2.0");
        WxgdWelcomeActivity a = Robolectric.buildActivity(WxgdWelcomeActivity.class).setup().get();
        View panel = a.findViewById(R.id.uploadPart);
        assertTrue(AppHost.pumpUntil(() -> panel.getVisibility() == View.VISIBLE, 10000));
        assertEquals("V2.0", ((TextView) a.findViewById(R.id.versionNumber)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noReload).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.reload).getVisibility());
        assertEquals("optional update: no exit button", View.GONE, a.findViewById(R.id.exit).getVisibility());
        AppHost.pump(5000);
        assertNull("the prompt waits for the user", nextStarted());

        a.findViewById(R.id.reload).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.update_rr).getVisibility());
        // Runs the services the app started after the update tap, so the download can proceed. The
        // test then expects a GET under the apk download path in the server's request log.
        AppHost.startServices();
        ProgressBar progress = (ProgressBar) a.findViewById(R.id.update_progress);
        assertTrue("download progress reaches its end",
                AppHost.pumpUntil(() -> progress.getMax() > 1 && progress.getProgress() == progress.getMax(), 15000));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET http://download.example/apk/")));
        // The screen stays open after the download completes.
        assertFalse(a.isFinishing());
    }
}
