package com.activity.wxgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.activity.wxgd.Bean.RespInfoUser;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import net.gdsnm.wxmm.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Steps the User*Test classes share: a signed-in user, toasts, the confirm popup, picker dialogs. */
final class UserSteps {
    private UserSteps() {
    }

    /** How each User*Test starts: a new backend stand-in and no user in memory. */
    static BackendServer startServer() {
        BackendServer server = AppHost.startServer();
        freshStart();
        return server;
    }

    /** No user in memory (GV outlives a test; the app's stored data does not), as at a fresh start. */
    static void freshStart() {
        // destroy drops the user in memory; init reads back whatever the app stored.
        GV.get().destroy();
        GV.get().init(RuntimeEnvironment.getApplication());
    }

    /** POSTs JSON to the backend stand-in (through the JVM proxy, as the app does) and returns the reply. */
    static JSONObject post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // "\A" makes the whole body one token. An empty body throws NoSuchElementException.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** Signs in at the stand-in with the SMS code and keeps the user in GV, as the sign-in screen does. */
    static User signIn(String phone, String code) throws Exception {
        // Login returns only the token; the token goes onto the user built from getuserinfo's
        // reply.
        String token = post("http://login-service.example:8010/wxgdol/login", new JSONObject()
                .put("logintype", "1").put("phonenumber", phone).put("validcode", code).toString()).getString("usertoken");
        String info = post("http://login-service.example:8010/wxgdol/getuserinfo",
                new JSONObject().put("usertoken", token).toString()).toString();
        User user = new Gson().fromJson(info, RespInfoUser.class).getUserinfo();
        user.setUsertoken(token);
        GV.get().setUser(user);
        return user;
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** A user as the stand-in keeps it. */
    @SuppressWarnings("unchecked")
    static java.util.Map<String, Object> storedUser(String id) {
        for (Object u : (Iterable<Object>) AppHost.server().data().get("users")) {
            if (id.equals(((java.util.Map<String, Object>) u).get("userid"))) {
                return (java.util.Map<String, Object>) u;
            }
        }
        return null;
    }

    static boolean toasted(String text) {
        // The app shows custom toasts; the text is matched in that view's com.wang.avi.R.id.text.
        return ShadowToast.showedCustomToast(text, com.wang.avi.R.id.text);
    }

    /** Taps "确定" on the confirm popup (PopuwindowUtils) once it shows. */
    static void confirmPopup() {
        // Waits up to 3 s; if no popup has shown by then, the next line throws.
        AppHost.pumpUntil(() -> popup() != null && popup().isShowing(), 3000);
        popup().getContentView().findViewById(R.id.sure_text).performClick();
        AppHost.pump(50);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The picker dialog on screen (cn.qqtheme stand-ins), for its wheels; ok() presses its OK. */
    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing AlertDialog.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pump(50);
    }

    /** A fragment shown in a plain activity, as the home screen's pager shows its tabs. */
    static ActivityController<FragmentActivity> host(Fragment f) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow, so the tab's views exist when this returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AppHost.pump(50);
        return c;
    }

    /** The next activity the app started (its class and intent), without starting it. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextClass() {
        Intent i = next();
        // Only the name after the last dot; null when nothing was started.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Taps the view with that text or id name, or its nearest parent that takes taps (a row), as a finger would. */
    static View tap(Activity a, String textOrId) {
        // Climbs from the matched view until a clickable one or the top of the tree.
        View v = AppHost.find(a.getWindow().getDecorView(), textOrId);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.pump(50);
        return v;
    }
}
