/*
 * Checks ShopIndexWeb, the web shop screen, under Robolectric with a local backend server and a
 * fixed device id on the telephony service. Screens are mostly only created through shop(),
 * because the page address loaded at creation is read back with last(); start and resume then turn
 * the last load into the page's script calls. The tests call the system WebView's clients directly
 * to walk the loading, error and retry states, set its history to test back, and preset
 * MipcaActivityCapture's test result in place of a real scan. Tear-down clears that result so no
 * later test scans anything.
 */
package com.activity.wxgd;

import static com.activity.wxgd.H5Steps.back;
import static com.activity.wxgd.H5Steps.last;
import static com.activity.wxgd.H5Steps.nextStarted;
import static com.activity.wxgd.H5Steps.sys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Activity.JumpGridViewActivity;
import com.activity.wxgd.Activity.WxgdWelcomeActivity;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.NativeInterface;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.tencent.smtt.sdk.WebView;
import com.zxing.qr_codescan.MipcaActivityCapture;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/** The shop (ShopIndexWeb): the shop tab and the types the app opens, loading/error/retry, back, and the scan entry. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Base address from which every expected shop URL is built.
     */
    private static final String SHOP = "http://h5.example/boss/h5/";
    /**
     * Set as the telephony device id in setUp, and expected in each deviceid parameter.
     */
    private static final String DEVICE = "860000000000001";
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        H5Steps.freshStart();
        // Set before any screen is built, since page addresses carry the device id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
    }

    @After
    public void tearDown() {
        AppHost.settle();
        // Clears the preset scan so it cannot reach a later test.
        MipcaActivityCapture.setScanResultForTest(null);
    }

    /** The shop screen for an intent, created only: the page address is the last load until it resumes. */
    private static ActivityController<ShopIndexWeb> shop(Intent intent) {
        return Robolectric.buildActivity(ShopIndexWeb.class, intent).create();
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.ShopindexWeb);
    }

    /**
     * goodsId holds a goods id, a special id, a full URL or null, depending on type, as the cases
     * below show.
     */
    private Intent shopIntent(String type, String goodsId) {
        return new Intent(app, ShopIndexWeb.class).putExtra("type", type).putExtra("goodsId", goodsId);
    }

    @Test
    public void shopTabOpensTheShopHomeForDeviceAndCity() {
        // Sets city yj, so the URL here carries city=yj where the other tests expect city=mm.
        com.activity.wxgd.Constants.GV.get().setCityCode("yj");
        HomeButton home = Robolectric.buildActivity(HomeButton.class).setup().get();
        View tab = home.findViewById(R.id.HomeMenuLinayout2);
        assertTrue("app_shopshow shows the shop tab", AppHost.pumpUntil(() -> tab.getVisibility() == View.VISIBLE, 10000));
        tab.performClick();

        ActivityController<ShopIndexWeb> c = shop(nextStarted());
        WebView web = web(c.get());
        // Read before start and resume, since resume replaces the last load: index.html with
        // snm_from, snmsource, deviceid, appcode, city and version, in that order.
        assertEquals(SHOP + "index.html?snm_from=android&snmsource=wxmm&deviceid=" + DEVICE + "&appcode=wxmm&city=yj&version=1", last(web));
        assertTrue(H5Steps.bridge(web) instanceof NativeInterface);
        c.start().resume();
        assertEquals("the page is told it shows", "javascript:snmready()", last(web));
        // Resuming the shop must report a usereventmot event named 商城 to the server.
        assertTrue(AppHost.pumpUntil(() -> server.requests().stream().anyMatch(r -> r.contains("usereventmot") && r.contains("\"name\":\"商城\"")), 5000));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // still connected
        AppHost.pump(50);
        assertFalse("still connected: no notice to hide the order entry", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "isShowOrder".equals(i.getAction()) && "false".equals(i.getStringExtra("name"))));
    }

    @Test
    public void eachTypeLoadsItsPage() {
        // Parameter groups shared by the cases; the order page carries no device id and ends with
        // protogenesis=true instead.
        String dev = "snm_from=android&snmsource=wxmm&deviceid=" + DEVICE, tail = "&appcode=wxmm&city=mm&version=1";
        // Each row is type, goodsId extra and expected address: zxing loads the given address
        // unchanged, and other appends its parameters after "?" or, when the address already has a
        // query such as x=1, after "&".
        String[][] cases = {
                {"detail", "g9001", SHOP + "goods_detail.html?from_page=native&" + dev + "&goods_id=g9001" + tail},
                {"special", "zt01", SHOP + "special.html?from_page=native&" + dev + "&id=zt01" + tail},
                {"order", null, SHOP + "allorder.html?snm_from=android&state=0" + tail + "&protogenesis=true"},
                {"zxing", SHOP + "index.html?snm_from=android", SHOP + "index.html?snm_from=android"},
                {"other", "http://h5.example/a.html", "http://h5.example/a.html?from_page=native&" + dev + tail},
                {"other", "http://h5.example/a.html?x=1", "http://h5.example/a.html?x=1&from_page=native&" + dev + tail},
        };
        for (String[] k : cases) {
            // A new screen per case, with the type as the assertion message.
            assertEquals(k[0], k[2], last(web(shop(shopIntent(k[0], k[1])).get())));
        }
    }

    @Test
    public void loadingErrorAndRetry() {
        ShopIndexWeb a = shop(shopIntent("detail", "g9001")).start().resume().get();
        android.webkit.WebView sys = sys(web(a));
        LoadingLayout loading = (LoadingLayout) a.findViewById(R.id.loading_layout);
        // The screen's WebViewClient is called directly in place of real page loads.
        WebViewClient client = shadowOf(sys).getWebViewClient();
        String url = SHOP + "goods_detail.html";

        client.onPageStarted(sys, url, null);
        assertEquals(LoadingLayout.STATE_LOADING, loading.getState());
        // An error between page start and finish leaves the error view once the page finishes.
        client.onReceivedError(sys, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(sys, url);
        assertEquals(LoadingLayout.STATE_ERROR, loading.getState());

        AppHost.find(loading, "btn_error_retry").performClick();
        // The retry button, found by its id name, must reload exactly once.
        assertEquals("retry reloads the page", 1, shadowOf(sys).getReloadInvocations());
        client.onPageStarted(sys, url, null);
        assertEquals(LoadingLayout.STATE_LOADING, loading.getState());
        client.onPageFinished(sys, url);
        assertEquals(LoadingLayout.STATE_CONTENT, loading.getState());

        // Once content has shown, a new page start keeps the content view.
        client.onPageStarted(sys, SHOP + "index.html", null);
        assertEquals("once shown, a followed link loads without the loading view", LoadingLayout.STATE_CONTENT, loading.getState());
        shadowOf(sys).getWebChromeClient().onReceivedTitle(sys, "荔枝礼盒 限量500份");
        client.onPageFinished(sys, SHOP + "index.html");
        // Only a title that reads as an error switches views: 500 inside the text here does not.
        assertEquals("a title with 500 in it is no error", LoadingLayout.STATE_CONTENT, loading.getState());
        shadowOf(sys).getWebChromeClient().onReceivedTitle(sys, "404 Not Found");
        client.onPageFinished(sys, SHOP + "index.html");
        assertEquals("an error title shows the error view", LoadingLayout.STATE_ERROR, loading.getState());

        // With no active network, a failed page shows the net_web_error text in the loading
        // layout.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onPageStarted(sys, url, null);
        client.onPageFinished(sys, url);
        assertNotNull("offline: the network message", AppHost.find(loading, app.getString(R.string.net_web_error)));
    }

    @Test
    public void backRules() {
        ShopIndexWeb a = shop(shopIntent("index", "")).start().resume().get();
        // With history, back goes to the page as the keyback script call and the screen stays
        // open.
        shadowOf(sys(web(a))).setCanGoBack(true);
        back(a);
        assertEquals("with history the page handles back", "javascript:keyback()", last(web(a)));
        assertFalse(a.isFinishing());
        shadowOf(sys(web(a))).setCanGoBack(false);
        back(a);
        assertTrue("no history: closes", a.isFinishing());

        // isShowInput "push" marks the shop as opened from a push.
        Intent push = shopIntent("detail", "g9001").putExtra("isShowInput", "push");
        ShopIndexWeb fromPush = shop(push).start().resume().get();
        back(fromPush);
        assertFalse(fromPush.isFinishing());
        // With no HomeButton running, back starts WxgdWelcomeActivity instead of closing.
        assertEquals("opened from a push, no main screen: the app starts", WxgdWelcomeActivity.class.getName(), H5Steps.nextStartedClass());

        // A live HomeButton changes the outcome: the same back now finishes the shop.
        ActivityController<HomeButton> home = Robolectric.buildActivity(HomeButton.class).setup();
        fromPush = shop(push).start().resume().get();
        back(fromPush);
        assertTrue("opened from a push over the main screen: closes", fromPush.isFinishing());
        home.pause().stop().destroy(); // left running, it breaks NewsColumnTest when that runs next
    }

    @Test
    public void gridScanOpensTheScannedLink() {
        H5Steps.properties(server, "j711").put("type", "16"); // the jump grid's first cell becomes the scan entry
        JumpGridViewActivity grid = Robolectric.buildActivity(JumpGridViewActivity.class,
                new Intent(app, JumpGridViewActivity.class).putExtra("redirect", "x_wx_mm_db_zq").putExtra("mtitle", "点播专区")).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.jump_gridview);
        // Waits for the grid's two cells to load.
        assertTrue(AppHost.pumpUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 2, 10000));

        MipcaActivityCapture.setScanResultForTest(SHOP + "goods_detail.html?goods_id=g9002");
        // Tapping the first cell starts the capture screen, which finishes at once with the preset
        // result.
        cells.performItemClick(null, 0, 0);
        Activity capture = AppHost.startNext();
        assertTrue(capture instanceof MipcaActivityCapture);
        assertTrue(capture.isFinishing());
        // The scanned address opens in the shop with &snm_from=android appended.
        assertEquals(SHOP + "goods_detail.html?goods_id=g9002&snm_from=android", last(web(shop(nextStarted()).get())));

        MipcaActivityCapture.setScanResultForTest(null);
        cells.performItemClick(null, 0, 0);
        assertTrue(AppHost.startNext().isFinishing());
        // With no scan result, the capture screen still finishes but no shop opens.
        assertNull("nothing scanned: nothing opens", nextStarted());
    }
}
