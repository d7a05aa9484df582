/*
 * Exercises the NativeInterface object that a BrowserActivity's WebView exposes to pages, calling
 * its methods directly as page script would. Answers are read back as the javascript: URLs the
 * activity loads into that WebView. Before each test the server is started, H5Steps.freshStart is
 * called, and a BrowserActivity is built on a service page. H5Steps helpers read the last loaded
 * URL and its argument, the next started intents and shown toasts. After each test the static test
 * hooks on the WeChat and Baidu location libraries are reset.
 */
package com.activity.wxgd;

import static com.activity.wxgd.H5Steps.arg;
import static com.activity.wxgd.H5Steps.bridge;
import static com.activity.wxgd.H5Steps.last;
import static com.activity.wxgd.H5Steps.nextStarted;
import static com.activity.wxgd.H5Steps.nextStartedClass;
import static com.activity.wxgd.H5Steps.sent;
import static com.activity.wxgd.H5Steps.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.wxgd.Activity.BrokeActivity;
import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.MeMessageActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.ShakeActivity;
import com.activity.wxgd.Activity.SslkActivity;
import com.activity.wxgd.Activity.WebBrowseImageDialog;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.ViewUtils.NativeInterface;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.gdsnm.wxmm.R;
import net.gdsnm.wxmm.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The JavaScript bridge (snm_android) of a web screen: each call as a page makes it, and what goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * This share payload has no closing brace, so tests can append fields such as scene before
     * closing it or close it as it is.
     */
    private static final String GOODS = "{\"webpageUrl\":\"http://h5.example/boss/h5/goods_detail.html?goods_id=g9001\","
            + "\"thumbUrl\":\"http://img.example/img/pic4.png\",\"title\":\"荔枝礼盒\",\"description\":\"当季新鲜荔枝\"";
    private BackendServer server;
    private Context app;
    /**
     * The activity is built fresh in setUp for every test; its BrowWeb field is the WebView that
     * the bridge answers into.
     */
    private BrowserActivity page;
    private WebView web;
    /**
     * This is the bridge bound to web; calling its methods plays the part of a page calling
     * snm_android.
     */
    private NativeInterface js;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        H5Steps.freshStart();
        // The url extra points at h5.example, which the ajax checks below treat as the app's own
        // host, unlike other.example.
        page = Robolectric.buildActivity(BrowserActivity.class, new Intent(app, BrowserActivity.class).putExtra("url", "http://h5.example/boss/service/wzcx.html")
                .putExtra("title", "违章查询").putExtra("isShowInput", "off").putExtra("isShare", "1").putExtra("isTitle", "100")).setup().get();
        web = page.BrowWeb;
        js = bridge(web);
    }

    @After
    public void tearDown() {
        AppHost.settle();
        // Both calls reset static hooks on library classes. A WeChat install or location fix left
        // set here would change how the next test's pay, share and address calls behave.
        WXAPIFactory.setWXAppInstalledForTest(false);
        LocationClient.setLocationForTest(null);
    }

    @Test
    public void signInStateUserDeviceAndAddress() throws Exception {
        // While signed out, isLogin answers 'false'; sent is given the callback name and a wait in
        // milliseconds.
        js.isLogin();
        assertEquals("javascript:snm_isLogin_callback('false')", sent(web, "snm_isLogin_callback", 1000));
        js.getUserInfo();
        // Signed out, getUserInfo opens the sign-in screen, just as goLogin does next.
        assertEquals("signed out: the sign-in screen", WxgdLoginIndex.class.getName(), nextStartedClass());
        js.goLogin();
        assertEquals(WxgdLoginIndex.class.getName(), nextStartedClass());

        // After H5Steps.signIn the same three calls behave differently: isLogin answers true,
        // getUserInfo returns the user as JSON, and goLogin starts nothing.
        H5Steps.signIn();
        js.isLogin();
        assertEquals("javascript:snm_isLogin_callback('true')", sent(web, "snm_isLogin_callback", 1000));
        js.getUserInfo();
        JSONObject user = new JSONObject(arg(sent(web, "snm_getUserInfo_callback", 1000)));
        assertEquals("10001", user.getString("userId"));
        assertEquals("13800138000", user.getString("telNum"));
        js.goLogin();
        assertNull("signed in: nothing to do", nextStarted());

        js.getDeviceInfo();
        JSONObject device = new JSONObject(arg(sent(web, "snm_getDeviceInfo_callback", 1000)));
        assertEquals("net.gdsnm.wxmm", device.getString("pkg"));
        assertEquals("mm", device.getString("city_code"));

        // getAddress waits for a location fix. With none set, 300 ms of pumping leaves no answer.
        // Setting a fix through the library's test hook then produces the callback, with the fix's
        // address string under location.
        js.getAddress();
        AppHost.pump(300);
        assertFalse("no location fix: no answer yet", last(web).contains("snm_getAddress_callback"));
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setAddrStr("广东省茂名市茂南区油城三路");
        LocationClient.setLocationForTest(fix);
        assertEquals("广东省茂名市茂南区油城三路", new JSONObject(arg(sent(web, "snm_getAddress_callback", 2000))).getString("location"));
    }

    @Test
    public void navigationFromThePage() throws Exception {
        // The JSON's shopid becomes the goodsId extra, and type passes through unchanged as type.
        js.gotoShopDetail("{\"type\":\"detail\",\"shopid\":\"g9001\"}");
        Intent shop = nextStarted();
        assertEquals(ShopIndexWeb.class.getName(), shop.getComponent().getClassName());
        assertEquals("g9001", shop.getStringExtra("goodsId"));
        assertEquals("detail", shop.getStringExtra("type"));
        // These three no-argument bridge methods are called by reflection from their names, and
        // each must start its own screen. A renamed method fails here with NoSuchMethodException.
        Object[][] goes = {{"goBroke", BrokeActivity.class}, {"goShake", ShakeActivity.class}, {"goSslk", SslkActivity.class}};
        for (Object[] g : goes) {
            NativeInterface.class.getMethod((String) g[0]).invoke(js);
            assertEquals((String) g[0], ((Class<?>) g[1]).getName(), nextStartedClass());
        }
        js.goMessageCenter("{}");
        assertEquals(MeMessageActivity.class.getName(), nextStartedClass());
        // The page's isshare field comes out as the isShare extra on the new BrowserActivity.
        js.goBrowser("{\"url\":\"http://h5.example/boss/service/wzcx.html\",\"title\":\"违章查询\",\"isshare\":\"0\"}");
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("0", browser.getStringExtra("isShare"));

        // A news detail page is built from the intent that startDetailAction started.
        // openNewsdetails on that page's own bridge must reload its WebView with the new article
        // id, so the check is on that WebView's last URL.
        NewDetailsH5Activity.startDetailAction(page, "n101", "x_wx_mm_bd_news", "新闻", "", "本地", "1");
        WebView news = (WebView) Robolectric.buildActivity(NewDetailsH5Activity.class, nextStarted()).setup().get().findViewById(R.id.new_details_web);
        bridge(news).openNewsdetails("{\"id\":\"n102\",\"parentcode\":\"x_wx_mm_bd_news\",\"title\":\"新闻\"}");
        assertTrue("a news page opens another article in place", AppHost.pumpUntil(() -> last(news).contains("id=n102&"), 1000));

        js.goShopHome();
        assertTrue(page.isFinishing());
    }

    @Test
    public void toastResizeReportAjaxAndClose() throws Exception {
        js.toast("已加入购物车");
        assertTrue(toasted("已加入购物车"));
        // resize takes dp: 200 is multiplied by the display density and rounded, so a density of
        // 2.0 gives a height of 400 px.
        js.resize(200);
        AppHost.pump(50);
        assertEquals(Math.round(200 * app.getResources().getDisplayMetrics().density), web.getLayoutParams().height);

        // report sends the event to the server, which keeps it in its events list; event() finds
        // it there by type.
        js.report("{\"type\":\"goodsview\",\"event\":{\"goodsid\":\"g9001\"}}");
        assertTrue("the event reaches the stand-in", AppHost.pumpUntil(() -> event("goodsview") != null, 5000));
        assertEquals("g9001", ((Map<?, ?>) event("goodsview").get("event")).get("goodsid"));

        js.ajax("{\"url\":\"http://h5.example/boss/h5/goods_detail.html?goods_id=g9001\",\"method\":\"get\",\"data\":\"\"}");
        // A GET to the app's own host answers with the URL-encoded response body, so the answer is
        // decoded before the title is searched for.
        assertTrue(URLDecoder.decode(arg(sent(web, "snm_ajax_callback", 5000)), "UTF-8").contains("<title>荔枝礼盒</title>"));
        // Loading about:blank between calls clears the last URL, so the next sent or last cannot
        // pick up the previous answer.
        web.loadUrl("about:blank");
        // A POST wraps the page's data string in a JSON object under data, as the recorded request
        // line shows.
        js.ajax("{\"url\":\"http://api.example:8010/wxgdol/getstartpage\",\"method\":\"post\",\"data\":\"{\\\"a\\\":1}\"}");
        JSONObject reply = new JSONObject(URLDecoder.decode(arg(sent(web, "snm_ajax_callback", 5000)), "UTF-8"));
        assertEquals("0000", reply.getJSONObject("resphead").getString("resultcode"));
        assertTrue(server.requests().contains("POST http://api.example:8010/wxgdol/getstartpage {\"data\":\"{\\\"a\\\":1}\"}"));
        web.loadUrl("about:blank");
        // For a host other than the app's own, nothing is fetched and nothing is sent back, so the
        // WebView still shows about:blank after settling.
        js.ajax("{\"url\":\"http://other.example/boss/h5/goods_detail.html?goods_id=g9001\",\"method\":\"get\",\"data\":\"\"}");
        AppHost.settle();
        assertEquals("a server not the app's own is not fetched", "about:blank", last(web));
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("other.example")));

        js.close();
        assertTrue(page.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> event(String type) {
        for (Object e : (List<Object>) server.data().getOrDefault("events", Collections.emptyList())) {
            if (type.equals(((Map<String, Object>) e).get("type"))) {
                return (Map<String, Object>) e;
            }
        }
        return null;
    }

    /**
     * Writes each int as a single byte; FileOutputStream.write(int) keeps only the low eight bits,
     * so values above 255 wrap.
     */
    private static void write(File f, int... bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int b : bytes) {
                out.write(b);
            }
        }
    }

    @Test
    public void pictureFromThePageIsCroppedUploadedAndGoesBack() throws Exception {
        H5Steps.signIn();
        // getPicture starts a gallery pick for a result. The test answers it with a file URI, and
        // the page then hands that file on to the cropping screen.
        js.getPicture("{}");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        write(picked, 0xff, 0xd8, 1, 2, 3, 0xff, 0xd9);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // No crop screen actually runs, so the test writes the cropped bytes itself to the output
        // URI carried in the crop intent.
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        write(new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath()), 0xff, 0xd8, 9, 9, 0xff, 0xd9);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // After the crop result, the picture is uploaded under the signed-in user's id 10001. The
        // page then receives the returned image URL through a callback whose name contains
        // Picture.
        String url = arg(sent(web, "Picture", 10000));
        assertTrue(url, url.startsWith("http://img.example/upload/"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST http://upload-host.example:8010/wxgdol/uploaduserlogo?userid=10001&areacode=wxmm")));
    }

    @Test
    public void pagePicturesOpenInThePictureBrowser() {
        // The index in the JSON, 1, becomes the pager's current item, and the counter shows the
        // 1-based position over the total, 2/2.
        js.lookPic("{\"pics\":[\"http://img.example/img/pic1.png\",\"http://img.example/img/pic2.png\"],\"index\":\"1\"}");
        AppHost.pump(50);
        ShadowActivity.IntentForResult look = shadowOf(page).getNextStartedActivityForResult();
        // lookPic starts the picture viewer for a result with request code 501, so the viewer is
        // built from that same intent.
        assertEquals(501, look.requestCode);
        WebBrowseImageDialog viewer = Robolectric.buildActivity(WebBrowseImageDialog.class, look.intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.index)).getText().toString());
    }

    @Test
    public void payFromThePageIsNeverMade() throws Exception {
        // alipay answers the page with code 6001 through alipay_callback.
        js.alipay("{\"subject\":\"荔枝礼盒\",\"body\":\"荔枝礼盒\",\"amount\":\"59.90\",\"tradeNO\":\"SC202406100001\",\"notifyURL\":\"http://pay.example/notify\"}");
        assertEquals("Alipay: cancelled", "javascript:alipay_callback('6001')", sent(web, "alipay_callback", 5000));

        H5Steps.signIn();
        // With no WeChat app installed, wx answers -2 at once, shows the client-unavailable toast
        // and requests nothing from the server.
        js.wx("{\"tradeNO\":\"SC202406100001\"}");
        assertEquals("no WeChat app", "javascript:wxpay_callback('-2')", sent(web, "wxpay_callback", 1000));
        assertTrue(toasted(app.getString(R.string.ssdk_wechat_client_inavailable)));
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("getweixininfo")));

        // Once the library reports WeChat as installed, wx fetches prepay data from
        // /boss/getweixininfo with the order number and user id. It then hands a PayReq to the
        // library, whose prepayId ends with the order number.
        WXAPIFactory.setWXAppInstalledForTest(true);
        web.loadUrl("about:blank");
        js.wx("{\"tradeNO\":\"SC202406100001\"}");
        assertTrue("prepay data fetched and handed to WeChat", AppHost.pumpUntil(() -> WXAPIFactory.getLastReqForTest() != null, 5000));
        assertTrue(((PayReq) WXAPIFactory.getLastReqForTest()).prepayId.endsWith("SC202406100001"));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/boss/getweixininfo") && r.contains("\"ordersn\":\"SC202406100001\"") && r.contains("\"userid\":\"10001\"")));
        // The WeChat reply arrives at WXPayEntryActivity, which finishes at once. The page then
        // gets -2, this time quoted with double quotes.
        Activity entry = AppHost.startNext();
        assertTrue("WeChat answers at the app's pay entry screen", entry instanceof WXPayEntryActivity);
        assertTrue(entry.isFinishing());
        assertEquals("the page gets the answer: not paid", "javascript:wxpay_callback(\"-2\")", sent(web, "wxpay_callback", 1000));
        // A pay broadcast sent from another app's context must leave the page unchanged, so its
        // last URL is still the previous -2 answer.
        H5Steps.otherApp().sendBroadcast(new Intent("pay").putExtra("name", "wx").putExtra("code", "0"));
        AppHost.pump(50);
        assertEquals("another app cannot answer for WeChat", "javascript:wxpay_callback(\"-2\")", last(web));

        // An unknown order makes the server's error text appear in a toast.
        js.wx("{\"tradeNO\":\"NO_SUCH_ORDER\"}");
        assertTrue(AppHost.pumpUntil(() -> toasted("返回错误订单不存在"), 5000));
        System.setProperty("http.proxyPort", "1"); // no server answers
        js.wx("{\"tradeNO\":\"SC202406100001\"}");
        // The toast uses a custom view, so its text is read from that view's text field.
        assertTrue("the failure is reported", AppHost.pumpUntil(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.wang.avi.R.id.text)).getText().toString().startsWith("异常"), 5000));
    }

    @Test
    public void shareFromThePageReportsNotAvailable() {
        // singleShare with scene session goes to WeChat directly; with no WeChat app, it toasts
        // 分享失败.
        js.singleShare(GOODS + ",\"scene\":\"session\"}");
        assertTrue("WeChat: not available", AppHost.pumpUntil(() -> toasted("分享失败"), 2000));

        // Clears the recorded toasts, so the later check cannot match the toast left by
        // singleShare.
        ShadowToast.reset();
        js.share(GOODS + "}");
        AppHost.pump(50);
        // share opens a chooser dialog listing five platforms. Clicking position 4 must close the
        // dialog, and that share then fails with the same toast.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        GridView platforms = (GridView) chooser.findViewById(R.id.share_gridView);
        assertEquals(5, platforms.getAdapter().getCount());
        platforms.performItemClick(null, 4, 4);
        assertFalse(chooser.isShowing());
        assertTrue("QQ: not available", AppHost.pumpUntil(() -> toasted("分享失败"), 2000));
    }
}
