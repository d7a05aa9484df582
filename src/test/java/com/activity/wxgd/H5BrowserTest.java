/*
 * Tests the in-app browser, the rules shared by the web screens, and the screens a push opens, all
 * through Robolectric's WebView shadow. Each test opens BrowserActivity the way the app's callers
 * do: startAction runs on a bare Activity, and the browser is built from the intent that call
 * started. The H5Steps helpers reach the system WebView behind BrowserActivity's web view, the
 * page's JavaScript bridge and the back key. Results are read as the last URL or javascript: call
 * loaded, intents started and toasts shown. Bridge calls are followed by a short pump because
 * their effects on the views are not immediate.
 */
package com.activity.wxgd;

import static com.activity.wxgd.H5Steps.arg;
import static com.activity.wxgd.H5Steps.back;
import static com.activity.wxgd.H5Steps.bridge;
import static com.activity.wxgd.H5Steps.last;
import static com.activity.wxgd.H5Steps.nextStarted;
import static com.activity.wxgd.H5Steps.nextStartedClass;
import static com.activity.wxgd.H5Steps.sys;
import static com.activity.wxgd.H5Steps.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.OnDemandActivity;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Activity.WxgdWelcomeActivity;
import com.activity.wxgd.push.TestActivity;
import com.activity.wxgd.shop.ShopIndexWeb;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The in-app browser (BrowserActivity), the rules of every web screen (x5webUtils), and screens opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class H5BrowserTest {
    /**
     * PAGE has no query of its own, so the browser starts one with "?".
     */
    private static final String PAGE = "http://h5.example/boss/service/wzcx.html";
    /**
     * Ends in an empty userid value.
     */
    private static final String INTERACT = "http://interact.example/wxgdol/service/interact.html?snm_from=android&id=b601&userid=";
    private BackendServer server;
    private Activity caller;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        H5Steps.freshStart();
        // A bare Activity serves as the context for startAction and as the sender of the app's own
        // broadcast.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppHost.settle();
    }

    /** Opens the browser as the app's callers do, through BrowserActivity.startAction. */
    private BrowserActivity browser(String url, String title, String isShowInput, String isShare, String isTitle) {
        // The fourth argument is always "0" here. The last three vary: isShowInput ("off", "on",
        // "page" or null), isShare ("1" shows the share button), and isTitle, where "3" hides the
        // title bar.
        BrowserActivity.startAction(caller, url, title, isShowInput, "0", isShare, isTitle);
        return Robolectric.buildActivity(BrowserActivity.class, nextStarted()).setup().get();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.backText)).getText().toString();
    }

    @Test
    public void titleShareAndCloseOnceThereIsHistory() {
        BrowserActivity a = browser(PAGE, "违章查询", "off", "1", "100");
        // Every page gets snm_from=android and the stored city code "mm" appended.
        assertEquals(PAGE + "?snm_from=android&city=mm", last(a.BrowWeb));
        assertEquals("违章查询", title(a));
        // The close button stays hidden until the page has history.
        assertEquals(View.GONE, a.findViewById(R.id.deteleBtn).getVisibility());

        a.findViewById(R.id.shareBtn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((GridView) chooser.findViewById(R.id.share_gridView)).performItemClick(null, 0, 0);
        assertFalse(chooser.isShowing());
        assertTrue("WeChat: not available", AppHost.pumpUntil(() -> toasted("分享失败"), 2000));

        shadowOf(sys(a.BrowWeb)).setCanGoBack(true);
        // A followed link is imitated by marking history and then signalling a finished page load;
        // only then does the close button appear.
        shadowOf(sys(a.BrowWeb)).getWebViewClient().onPageFinished(sys(a.BrowWeb), PAGE + "?a=2");
        View close = a.findViewById(R.id.deteleBtn);
        assertEquals("a followed link shows the close button", View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(a.isFinishing());
        // The close button finishes the browser with result code 4.
        assertEquals(4, shadowOf(a).getResultCode());

        BrowserActivity plain = browser(PAGE + "?x=1", "", null, "0", "100");
        // A URL that already has a query gets the extra parameters after "&" instead of "?".
        assertEquals(PAGE + "?x=1&snm_from=android&city=mm", last(plain.BrowWeb));
        assertEquals("no title: the default", "外链", title(plain));
        assertEquals("isshare 0: no share button", View.GONE, plain.findViewById(R.id.shareBtn).getVisibility());
        // An isTitle of "3" hides the whole title bar.
        assertEquals("action_type 3: no title bar", View.GONE, browser(PAGE, "违章查询", "off", "1", "3").findViewById(R.id.browserLayout).getVisibility());
    }

    @Test
    public void commentBarWithEmojiSignInFirst() throws Exception {
        BrowserActivity a = browser(INTERACT, "端午", "on", "1", "100");
        View bar = a.findViewById(R.id.linearLayoutlIN);
        assertEquals(View.VISIBLE, bar.getVisibility());
        a.findViewById(R.id.btnSend).performClick();
        // An empty message is refused with a toast before anything is sent.
        assertTrue(toasted("评论内容不能为空！"));

        EditText field = (EditText) a.findViewById(R.id.txtMessage);
        field.setText("粽子好吃");
        a.findViewById(R.id.btn_to_face).performClick();
        View panel = a.findViewById(R.id.add_tool);
        assertEquals("the emoji panel", View.VISIBLE, panel.getVisibility());
        ((GridView) ((ViewGroup) panel).getChildAt(0)).performItemClick(null, 0, 0);
        a.findViewById(R.id.btnSend).performClick();
        // While signed out, sending opens the sign-in screen and no submitComment call is made.
        assertEquals("signed out: sign in first", WxgdLoginIndex.class.getName(), nextStartedClass());
        assertFalse(last(a.BrowWeb).startsWith("javascript:submitComment"));

        H5Steps.signIn();
        a.findViewById(R.id.btnSend).performClick();
        String call = last(a.BrowWeb);
        assertTrue(call, call.startsWith("javascript:submitComment("));
        // The call's arguments are split on a comma and an optional space, and each piece goes
        // through arg before comparing. Their order is: text with the emoji code, user name, user
        // id, address, avatar.
        String[] args = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).split(", ?");
        String[] expected = {"粽子好吃[face_1]", "张晓明", "10001", "茂南区油城三路", "http://img.example/img/avatar.png"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], arg(args[i]));
        }
        // The input is cleared after a successful send.
        assertEquals("", field.getText().toString());

        bridge(a.BrowWeb).isInput("{\"input\":\"false\"}");
        AppHost.pump(50);
        assertEquals("the page hides the bar", View.GONE, bar.getVisibility());
        // Neither a broadcast from another app (with type "3") nor the app's own broadcast without
        // a type brings the bar back.
        H5Steps.otherApp().sendBroadcast(new Intent("INPUT").putExtra("type", "3").putExtra("yaner", "true"));
        caller.sendBroadcast(new Intent("INPUT")); // the app's own, with no type
        AppHost.pump(50);
        assertEquals("another app's broadcast is not taken", View.GONE, bar.getVisibility());
        bridge(a.BrowWeb).getCommentView("{\"text\":\"说说你的看法\"}");
        AppHost.pump(100);
        // The page's getCommentView call opens a dialog fragment tagged "dialog", showing the
        // page's text as the input hint.
        DialogFragment box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("the page's comment box", "说说你的看法", ((EditText) box.getDialog().findViewById(R.id.key_map_input)).getHint().toString());
    }

    @Test
    public void signUpModeAndBackRules() {
        BrowserActivity a = browser(INTERACT, "端午", "on", "1", "100");
        // The page starts sign-up mode: the title becomes 报名, and the comment bar and share button
        // are hidden until exitBsubmit.
        bridge(a.BrowWeb).joinBsubmit();
        AppHost.pump(50);
        assertEquals("报名", title(a));
        assertEquals(View.GONE, a.findViewById(R.id.linearLayoutlIN).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.shareBtn).getVisibility());
        back(a);
        assertEquals("in sign-up mode back asks the page to close the form", "javascript:closeBsubmit()", last(a.BrowWeb));
        assertFalse(a.isFinishing());
        bridge(a.BrowWeb).exitBsubmit();
        AppHost.pump(50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutlIN).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.shareBtn).getVisibility());

        // Opened with isShowInput "page", back finishes the screen even when the page has history.
        BrowserActivity page = browser(PAGE, "违章查询", "page", "1", "100");
        shadowOf(sys(page.BrowWeb)).setCanGoBack(true);
        back(page);
        assertTrue("opened from a grid page: back closes", page.isFinishing());

        BrowserActivity b = browser(PAGE, "违章查询", "off", "1", "100");
        // Once the page asks for it, back is handed to the page's keyback() and the screen stays
        // open.
        bridge(b.BrowWeb).getKeyType("true");
        AppHost.pump(50);
        back(b);
        assertEquals("the page asked for back", "javascript:keyback()", last(b.BrowWeb));
        BrowserActivity next = browser(PAGE, "违章查询", "off", "1", "100");
        back(next);
        // The request is kept per screen, so a browser opened afterwards still closes on back.
        assertTrue("that page's request is its own: the next screen closes", next.isFinishing());
        bridge(b.BrowWeb).getKeyType("false");
        AppHost.pump(50);
        shadowOf(sys(b.BrowWeb)).setCanGoBack(true);
        back(b);
        // With the request withdrawn, back uses the WebView's history, one goBack per press, and
        // closes when there is none.
        assertEquals("history: back a page", 1, shadowOf(sys(b.BrowWeb)).getGoBackInvocations());
        shadowOf(sys(b.BrowWeb)).setCanGoBack(false);
        back(b);
        assertTrue("no history: closes", b.isFinishing());

        BrowserActivity shop = browser("http://h5.example/boss/h5/allorder.html", "订单", "off", "1", "100");
        shadowOf(sys(shop.BrowWeb)).setCanGoBack(true);
        back(shop);
        // An order page hands back to keyback() without having asked for it.
        assertEquals("a shop page handles back itself", "javascript:keyback()", last(shop.BrowWeb));
    }

    @Test
    public void webScreenRules() {
        BrowserActivity a = browser(PAGE, "违章查询", "off", "1", "100");
        android.webkit.WebView sys = sys(a.BrowWeb);
        WebViewClient client = shadowOf(sys).getWebViewClient();

        // The ad host is written partly in upper case here and is still intercepted. The response
        // carries no data, so nothing loads.
        WebResourceResponse ad = client.shouldInterceptRequest(sys, "http://POS.baidu.com/s?id=1");
        assertNotNull("an ad address gets an empty answer", ad);
        assertNull(ad.getData());
        assertNull("other requests load", client.shouldInterceptRequest(sys, "http://img.example/img/pic1.png"));

        // tel: links and .apk downloads are both handed to the system as ACTION_VIEW with the same
        // address.
        for (String link : new String[]{"tel:07552345678", "http://dl.example/app/update.apk"}) {
            assertTrue(client.shouldOverrideUrlLoading(sys, link));
            Intent view = nextStarted();
            assertEquals(link + " goes to the system", Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
        assertTrue(client.shouldOverrideUrlLoading(sys, "http://h5.example/boss/h5/goods_detail.html?goods_id=g9001"));
        // Links on the app's own site stay in this web view, with snm_from, city and code=mm
        // appended.
        assertEquals("links stay in the page", "http://h5.example/boss/h5/goods_detail.html?goods_id=g9001&snm_from=android&city=mm&code=mm", last(a.BrowWeb));
        // Percent escapes, including a trailing bare "%", are loaded unchanged apart from
        // "&code=mm"; the address is neither decoded nor re-encoded.
        for (String link : new String[]{PAGE + "?q=%E8%8D%94%E6%9E%9D%26%E9%BE%99%E7%9C%BC&n=1", PAGE + "?off=5%"}) {
            assertTrue(client.shouldOverrideUrlLoading(sys, link));
            assertEquals("a link loads as written", link + "&code=mm", last(a.BrowWeb));
        }
        // The override reports the link as handled, but no screen is started for it.
        assertTrue(client.shouldOverrideUrlLoading(sys, "weixin://wap/pay?x=1"));
        assertNull("other schemes are dropped", nextStarted());

        NewDetailsH5Activity.startDetailAction(a, "n101", "x_wx_mm_bd_news", "新闻", "", "本地", "1");
        // The news screen is built from the intent started by startDetailAction, and its system
        // WebView is reached in the same way.
        android.webkit.WebView news = sys((com.tencent.smtt.sdk.WebView) Robolectric.buildActivity(NewDetailsH5Activity.class, nextStarted()).setup().get()
                .findViewById(R.id.new_details_web));
        shadowOf(news).getWebViewClient().shouldOverrideUrlLoading(news, "http://h5.example/boss/wxgd/news.html?id=n102&off=5%");
        // On a news page, an in-site link also loads in place with the code appended.
        assertEquals("http://h5.example/boss/wxgd/news.html?id=n102&off=5%&code=mm", shadowOf(news).getLastLoadedUrl());
        shadowOf(news).getWebViewClient().shouldOverrideUrlLoading(news, "http://other.example/page.html");
        Intent out = nextStarted();
        assertEquals("from a news page, outside links open in the browser", BrowserActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("http://other.example/page.html", out.getStringExtra("url"));
    }

    private Intent push(String type, String redirect) {
        // The push extra is a JSON object holding the push type and its redirect target.
        return new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\",\"redirect\":\"" + redirect + "\"}");
    }

    @Test
    public void pushOpensItsScreen() {
        H5Steps.properties(server, "g404").put("redirect", PAGE); // an object whose detail redirects to a page
        // Each case lists: push type, redirect, expected screen class, and the extra holding the
        // target. Type 4 is the exception: its browser gets PAGE, taken from the object's
        // redirect, instead of "g404".
        String[][] cases = {{"1", PAGE, BrowserActivity.class.getName(), "url"}, {"3", "n102", NewDetailsH5Activity.class.getName(), "newId"},
                {"4", "g404", BrowserActivity.class.getName(), "url"}, {"5", "g9001", ShopIndexWeb.class.getName(), "goodsId"},
                {"6", "v201", OnDemandActivity.class.getName(), "bojectId"}};
        Intent browser = null;
        for (String[] k : cases) {
            Activity t = Robolectric.buildActivity(TestActivity.class, push(k[0], k[1])).setup().get();
            // The push screen finishes itself once it has started the target.
            assertTrue(AppHost.pumpUntil(t::isFinishing, 5000));
            Intent opened = nextStarted();
            assertEquals(k[0], k[2], opened.getComponent().getClassName());
            assertEquals(k[0], k[0].equals("4") ? PAGE : k[1], opened.getStringExtra(k[3]));
            // Every screen opened from a push is marked with isShowInput "push".
            assertEquals(k[0], "push", opened.getStringExtra("isShowInput"));
            // The type 1 browser intent is kept for the back checks below.
            browser = k[0].equals("1") ? opened : browser;
        }

        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        assertEquals(PAGE + "?snm_from=android&city=mm", last(b.BrowWeb));
        back(b);
        // While no main screen exists, back from a push-opened browser starts the welcome screen
        // and leaves the browser open. Once HomeButton has been built, back just closes.
        assertEquals("no main screen: back starts the app", WxgdWelcomeActivity.class.getName(), nextStartedClass());
        assertFalse(b.isFinishing());
        Robolectric.buildActivity(HomeButton.class).setup();
        BrowserActivity over = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        back(over);
        assertTrue("over the main screen: back closes", over.isFinishing());
    }
}
