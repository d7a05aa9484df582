package com.activity.wxgd;

import static com.activity.wxgd.H5Steps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import java.util.Map;

import net.gdsnm.wxmm.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.BackendServer;

/** The offline page package (H5DownloadActivity): version check at the stand-in, download, unzip, then the app goes on. */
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

    @SuppressWarnings("unchecked")
    private Map<String, Object> h5() {
        return (Map<String, Object>) server.data().get("h5");
    }

    @Test
    public void newerPackageIsDownloadedAndUnzippedThenTheAppGoesOn() throws Exception {
        H5DownloadActivity a = Robolectric.buildActivity(H5DownloadActivity.class).setup().get();
        assertTrue("downloaded and unzipped", AppHost.pumpUntil(a::isFinishing, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.H5BG).getVisibility());
        assertEquals(WxgdWelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        File index = new File(Environment.getExternalStorageDirectory(), "index.html");
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("版本 1"));
        assertEquals(1, DataHelper.getH5vervion(app, "h5version", 0));
        String check = server.requests().stream().filter(r -> r.startsWith("POST http://203.0.113.10:9081/wxgdol/geth5info ")).findFirst().get();
        JSONObject body = new JSONObject(check.substring(check.indexOf('{')));
        assertEquals(0, body.getInt("h5version"));
        assertEquals("wxmm", body.getString("appcode"));
        assertEquals("android", body.getString("clientos"));
        assertEquals("one download, the one the stand-in names", 1, server.requests().stream().filter(r -> r.endsWith(".zip")).count());
        assertTrue(server.requests().contains("GET http://h5host.example/h5/wxmm_h5_1.zip"));
    }

    @Test
    public void upToDateOrNoPackageGoesOnWithoutDownload() {
        DataHelper.setH5vervion(app, "h5version", 1);
        Robolectric.buildActivity(H5DownloadActivity.class).setup();
        assertTrue("up to date: the app goes on", AppHost.pumpUntil(() -> server.requests().stream().anyMatch(r -> r.contains("geth5info")), 5000));
        AppHost.pump(300);
        assertEquals(WxgdWelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        h5().put("h5version", "2");
        h5().put("h5url", "");
        H5DownloadActivity none = Robolectric.buildActivity(H5DownloadActivity.class).setup().get();
        assertTrue(AppHost.pumpUntil(() -> server.requests().stream().filter(r -> r.contains("geth5info")).count() == 2, 5000));
        AppHost.pump(300);
        assertEquals("no package named: the app goes on", WxgdWelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, none.findViewById(R.id.H5BG).getVisibility());
        assertFalse(server.requests().stream().anyMatch(r -> r.endsWith(".zip")));
    }
}
