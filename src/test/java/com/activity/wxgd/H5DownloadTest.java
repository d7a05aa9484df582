/*
 * Checks the offline page package flow in H5DownloadActivity. It posts the stored package version
 * to the server, downloads and unzips a newer package into external storage, stores the new
 * version, and then starts the welcome screen. Without a newer package, or without storage or a
 * reply, it starts the welcome screen anyway. Each test first mounts external storage and marks a
 * connected Wi-Fi network. Progress is seen through log lines, the server's recorded requests, and
 * the started intents that wentOn drains and counts.
 */
package com.activity.wxgd;

import static com.activity.wxgd.H5Steps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.activity.wxgd.Activity.H5DownloadActivity;
import com.activity.wxgd.Activity.WxgdWelcomeActivity;
import com.activity.wxgd.ViewUtils.DataHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.gdsnm.wxmm.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.BackendServer;

/** The offline page package (H5DownloadActivity): a newer package that the version check names is downloaded and unzipped, then the app goes on; with none newer it goes on at once. */
@RunWith(RobolectricTestRunner.class)
public class H5DownloadTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> h5() {
        return (Map<String, Object>) server.data().get("h5");
    }

    /**
     * The count is kept across calls because each nextStarted call takes its intent off the queue,
     * and a poll inside pumpUntil can run many times.
     */
    private int wentOn;

    /** True once the app has gone on to the welcome screen n times in all (each unpacked package, each answer with nothing to download). */
    private boolean wentOn(int n) {
        Intent next;
        while ((next = nextStarted()) != null) {
            // Any screen other than the welcome screen fails the test at once.
            assertEquals(WxgdWelcomeActivity.class.getName(), next.getComponent().getClassName());
            wentOn++;
        }
        // Uses ">=" so that polls after the target is reached stay true.
        return wentOn >= n;
    }

    private static boolean logged(String tag, String msg) {
        // Only an exact message under that tag counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
    }

    private List<String> zips() {
        // Request lines ending in ".zip" are the package downloads.
        return server.requests().stream().filter(r -> r.endsWith(".zip")).collect(Collectors.toList());
    }

    @Test
    public void aNewerPackageIsDownloadedAndUnzippedThenTheAppGoesOn() throws Exception {
        H5DownloadActivity a = Robolectric.buildActivity(H5DownloadActivity.class).setup().get();
        // The test waits for a given log line under the "h5url" tag and for one welcome start.
        assertTrue("the newer package downloaded and unzipped", AppHost.pumpUntil(() -> logged("h5url", "t123") && wentOn(1), 10000));
        assertTrue(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.H5BG).getVisibility());
        // Exactly one package is requested.
        assertEquals("no other package", Arrays.asList("GET http://h5host.example/h5/wxmm_h5_1.zip"), zips());

        File index = new File(Environment.getExternalStorageDirectory(), "index.html");
        // The unzipped index.html is placed in the root of external storage.
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("版本 1"));
        // The stored version moves from the default 0 to the downloaded package's 1.
        assertEquals(1, DataHelper.getH5vervion(app, "h5version", 0));
        String check = server.requests().stream().filter(r -> r.startsWith("POST http://203.0.113.10:9081/wxgdol/geth5info ")).findFirst().get();
        // The JSON body begins at the first "{" of the recorded line. It reports the version
        // stored at the time (0), the app code and the OS.
        JSONObject body = new JSONObject(check.substring(check.indexOf('{')));
        assertEquals(0, body.getInt("h5version"));
        assertEquals("wxmm", body.getString("appcode"));
        assertEquals("android", body.getString("clientos"));
    }

    @Test
    public void noStorageAndNoAnswerStillGoesOn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Storage is unmounted and requests go to port 1, yet the activity still starts the
        // welcome screen.
        System.setProperty("http.proxyPort", "1"); // no server answers
        Robolectric.buildActivity(H5DownloadActivity.class).setup();
        assertTrue(AppHost.pumpUntil(() -> wentOn(1), 5000));
    }

    @Test
    public void upToDateOrNoPackageDownloadsNothingAndGoesOn() {
        // The stored version is set to 1 before opening, and the first open downloads nothing.
        DataHelper.setH5vervion(app, "h5version", 1);
        Robolectric.buildActivity(H5DownloadActivity.class).setup();
        assertTrue("up to date: the app goes on", AppHost.pumpUntil(() -> logged("h5url", "t234") && wentOn(1), 10000));

        h5().put("h5version", "2");
        // The server now offers version 2 but names no package, so the activity logs "不用下载" and
        // goes on without downloading.
        h5().put("h5url", "");
        Robolectric.buildActivity(H5DownloadActivity.class).setup();
        // Two starts in all, because the count carries over from the first open.
        assertTrue("no package named: the app goes on", AppHost.pumpUntil(() -> logged("buyongxiazai", "不用下载") && wentOn(2), 10000));
        // Settling first lets any late download appear in the recorded requests before they are
        // checked.
        AppHost.settle();
        assertEquals("nothing downloaded", Arrays.asList(), zips());
        // Without a download the stored version stays 1.
        assertEquals(1, DataHelper.getH5vervion(app, "h5version", 0));
    }
}
