package com.activity.wxgd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.ViewUtils.NativeInterface;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Steps the Shop/H5/Bridge tests share. The X5 WebView wraps the system WebView, whose Robolectric
 * shadow records what is loaded (pages and the javascript: calls sent to the page) and runs no script.
 */
final class H5Steps {
    private H5Steps() {
    }

    /** A fresh start (no user in memory) in city mm. */
    static void freshStart() {
        // Destroying before init clears the signed-in user and any state left from an earlier
        // test. The city is set after init.
        GV.get().destroy();
        GV.get().init(RuntimeEnvironment.getApplication());
        GV.get().setCityCode("mm");
    }

    static android.webkit.WebView sys(WebView web) {
        // The cast holds because the X5 view hands back a system WebView here.
        return (android.webkit.WebView) web.getView();
    }

    static String last(WebView web) {
        // This is null before anything has loaded. It includes javascript: calls as well as pages.
        return shadowOf(sys(web)).getLastLoadedUrl();
    }

    /** The bridge object the web screen registered as snm_android, as a page calls it. */
    static NativeInterface bridge(WebView web) {
        return (NativeInterface) shadowOf(sys(web)).getJavascriptInterface("snm_android");
    }

    /** Runs the main looper until the page is sent a call to fn; returns the call. */
    static String sent(WebView web, String fn, long ms) {
        // The result of the wait is ignored so the assert below can report the last call actually
        // sent.
        AppHost.pumpUntil(() -> last(web) != null && last(web).startsWith("javascript:" + fn + "("), ms);
        assertTrue(fn + " sent to the page, not " + last(web), last(web).startsWith("javascript:" + fn + "("));
        return last(web);
    }

    /** The quoted argument of a call sent to the page, with \\uXXXX escapes read back. */
    static String arg(String call) {
        String s = call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\''));
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement is needed because a decoded "$" or "\" would otherwise be read as a
            // group reference.
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(out).toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent next = nextStarted();
        // Null when nothing was started. An intent without a component would fail on getComponent.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** User 10001 of the stand-in's data, signed in. */
    static void signIn() {
        GV.get().setUser(new Gson().fromJson("{\"userid\":\"10001\",\"mobile\":\"13800138000\",\"username\":\"张晓明\",\"address\":\"茂南区油城三路\","
                + "\"userlogo\":\"http://img.example/img/avatar.png\",\"usertoken\":\"t\"}", User.class));
    }

    static boolean toasted(String text) {
        // The app's toast is a custom view whose text sits in the library's R.id.text.
        return ShadowToast.showedCustomToast(text, com.wang.avi.R.id.text);
    }

    /** Another app installed on the device (without the app's own permissions), to send broadcasts from. */
    static Context otherApp() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        // The package must be installed for createPackageContext to work. Broadcasts from that
        // context carry the other package, not the app's.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        return RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0);
    }

    /** The Back key, as the system hands it to the screen. */
    static void back(Activity a) {
        // Only ACTION_DOWN is sent, so this checks only screens that act on the key going down.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The first property map of the stand-in's object id (changing it changes what the stand-in serves). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> properties(BackendServer server, String id) {
        for (Object o : (List<Object>) server.data().get("objects")) {
            if (id.equals(((Map<String, Object>) o).get("id"))) {
                // Only the first property map is returned. An unknown id throws.
                return ((List<Map<String, Object>>) ((Map<String, Object>) o).get("properties")).get(0);
            }
        }
        throw new IllegalArgumentException(id);
    }
}
