/*
 * Covers SMS sign-in and what the other screens rest on: the login screen's result toasts, the
 * sign-in gate on the app's base screen with its request codes, the user GV keeps across a
 * restart, and the Utils input checks. Setup starts the backend host and teardown settles queued
 * work and resets to a fresh start. The gate test reads Robolectric's record of started
 * activities, while the SMS test hosts the personal tab to see the signed-in state reach it on
 * resume.
 */
package com.activity.wxgd;

import static com.activity.wxgd.UserSteps.tap;
import static com.activity.wxgd.UserSteps.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.wxgd.Activity.BaseActivity2;
import com.activity.wxgd.Activity.SetUpActicity;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Template.NewPersonalFragment;
import com.activity.wxgd.ViewUtils.Utils;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** SMS sign-in and what the other screens rest on: the login result codes, the user kept by GV, the input rules. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    @Before
    public void startServer() {
        UserSteps.startServer();
    }

    @After
    public void signOut() {
        AppHost.settle();
        UserSteps.freshStart();
    }

    /** A screen whose entries ask for sign-in first, built on the app's base screen. */
    public static class Guarded extends BaseActivity2 {
        /**
         * The layout only gives the screen a view and onCreateEx adds nothing, so only
         * BaseActivity2's own gate logic is under test.
         */
        @Override
        protected int getContentViewLayoutId() {
            return R.layout.activity_push_set;
        }

        @Override
        protected void onCreateEx(Bundle savedInstanceState) {
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsSignInFromThePersonalTab() {
        // The tab is hosted in a bare FragmentActivity; it is paused while the login screen runs,
        // so resuming it later shows whether it refreshes with the new user.
        ActivityController<FragmentActivity> home = UserSteps.host(new NewPersonalFragment());
        assertEquals("登录", ((TextView) home.get().findViewById(R.id.login)).getText().toString());
        tap(home.get(), "login");
        home.pause();
        Activity login = AppHost.startNext();
        assertTrue(login instanceof WxgdLoginIndex);

        // Ten digits fail the format check before any code is requested.
        type(login, R.id.phone, "1380013800");
        tap(login, "sendCodeBtn");
        assertTrue(toasted("手机号码格式不正确！"));
        type(login, R.id.phone, "13800138000");
        Button send = (Button) tap(login, "sendCodeBtn");
        assertTrue(AppHost.pumpUntil(() -> toasted("发送验证码成功"), 5000));
        // Two seconds after a successful send the button is disabled and shows a countdown.
        AppHost.advance(2000);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后可再发送"));

        type(login, R.id.verificationCode, "000000");
        tap(login, "startBtn");
        // A wrong code only toasts and keeps the login screen open.
        assertTrue(AppHost.pumpUntil(() -> toasted("验证码错误，请重新输入"), 5000));
        assertFalse(login.isFinishing());

        // The right code finishes the screen with RESULT_OK and leaves the user from the server in
        // GV.
        type(login, R.id.verificationCode, "123456");
        tap(login, "startBtn");
        assertTrue(AppHost.pumpUntil(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(toasted("登录成功！"));
        User user = GV.get().getUser();
        assertEquals("10001", user.getUserid());
        assertEquals("13800138000", user.getUseraccount());

        // Resuming the tab swaps in the nickname and the signed-in block.
        home.resume();
        assertEquals("张晓明", ((TextView) home.get().findViewById(R.id.user_name)).getText().toString());
        assertTrue(home.get().findViewById(R.id.has_logined).isShown());
    }

    @Test
    public void unknownCodeAndThirdPartySignInAreRefused() {
        WxgdLoginIndex login = Robolectric.buildActivity(WxgdLoginIndex.class).setup().get();
        type(login, R.id.phone, "13700000000");
        type(login, R.id.verificationCode, "123456");
        tap(login, "startBtn");
        // The code is checked against the number it was sent to; no code was requested for this
        // number, so it is refused.
        assertTrue("no code was sent to this number", AppHost.pumpUntil(() -> toasted("验证码无效，请重新获取"), 5000));

        // The WeChat platform is unavailable under test, so authorisation fails, the screen stays
        // and no user is stored.
        login.findViewById(R.id.weixinLogin).performClick();
        assertTrue("the platform is not available", AppHost.pumpUntil(() -> toasted("授权失败"), 2000));
        assertFalse(login.isFinishing());
        assertNull(GV.get().getUser().getUserid());
    }

    /**
     * Robolectric records a start-for-result both as a started activity and as a for-result entry;
     * dropping the plain entry here keeps it from showing up in later getNextStartedActivity
     * checks.
     */
    private static ShadowActivity.IntentForResult forResult(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void signInFirstGoesOnWithTheAskedScreen() throws Exception {
        ActivityController<Guarded> c = Robolectric.buildActivity(Guarded.class).setup();
        Guarded guarded = c.get();
        Intent settings = new Intent(guarded, SetUpActicity.class);
        // Signed out, the gate starts the login screen for result with request code 307 instead of
        // the asked screen.
        guarded.startActivityWithLogin(settings);
        ShadowActivity.IntentForResult asked = forResult(guarded);
        assertEquals(WxgdLoginIndex.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(307, asked.requestCode);

        // A cancelled sign-in starts nothing else.
        shadowOf(guarded).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull("backing out of sign-in goes nowhere", shadowOf(guarded).getNextStartedActivity());

        // The for-result variant uses request code 308 and keeps the caller's own code, 12, for
        // the asked screen.
        guarded.startActivityWithLoginForResult(settings, 12);
        asked = forResult(guarded);
        assertEquals(308, asked.requestCode);
        UserSteps.signIn("13800138000", "123456");
        // After sign-in and RESULT_OK the gate starts the asked screen with the caller's code 12.
        shadowOf(guarded).receiveResult(asked.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult goesOn = forResult(guarded);
        assertEquals(SetUpActicity.class.getName(), goesOn.intent.getComponent().getClassName());
        assertEquals(12, goesOn.requestCode);

        // Once signed in the gate starts the asked screen directly, with no login screen between.
        guarded.startActivityWithLogin(settings);
        assertEquals("signed in: straight on", SetUpActicity.class.getName(),
                shadowOf(guarded).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUserIsKeptAcrossARestartUntilCleared() throws Exception {
        User user = UserSteps.signIn("13922660001", "246810");
        UserSteps.freshStart(); // the process ends; the next start reads the kept user
        assertEquals("10002", GV.get().getUser().getUserid());
        assertEquals(user.getUsertoken(), GV.get().getUser().getUsertoken());
        assertEquals("李丽华", GV.get().getUser().getUsername());

        // Clearing the user also removes the kept copy, so the next start finds none.
        GV.get().clearUser();
        UserSteps.freshStart();
        assertNull(GV.get().getUser().getUserid());
    }

    @Test
    public void inputRules() {
        // Shown rules: 11 digits starting with 13 or 19 pass; a 12 prefix, 10 or 12 digits, a +86
        // prefix and null are rejected.
        assertTrue(Utils.isMobileNO("13800138000"));
        assertTrue(Utils.isMobileNO("19912345678"));
        assertFalse(Utils.isMobileNO("12800138000"));
        assertFalse(Utils.isMobileNO("1380013800"));
        assertFalse(Utils.isMobileNO("138001380001"));
        assertFalse(Utils.isMobileNO("+8613800138000"));
        assertFalse(Utils.isMobileNO(null));

        // An address needs an @, a dotted domain and no spaces.
        assertTrue(Utils.isEmail("user.name@example.com"));
        assertTrue(Utils.isEmail("a_b@mail.example.cn"));
        assertFalse(Utils.isEmail("user@example"));
        assertFalse(Utils.isEmail("user.example.com"));
        assertFalse(Utils.isEmail("us er@example.com"));

        // Digits only; the empty string is rejected.
        assertTrue(Utils.isNumeric("10001"));
        assertFalse(Utils.isNumeric("10001a"));
        assertFalse(Utils.isNumeric(""));

        // The first argument picks the fallback for null, empty or the text null: types 1 and 4
        // give the not-set label, types 2, 5, 6 and 7 an empty string; other text passes through.
        assertEquals("张晓明", Utils.nullIsObject(1, "张晓明"));
        for (String empty : new String[]{null, "", "null"}) {
            assertEquals("未设置", Utils.nullIsObject(1, empty));
            assertEquals("未设置", Utils.nullIsObject(4, empty));
            assertEquals("submitted fields stay empty", "", Utils.nullIsObject(2, empty));
            assertEquals("", Utils.nullIsObject(5, empty));
            assertEquals("", Utils.nullIsObject(6, empty));
            assertEquals("", Utils.nullIsObject(7, empty));
        }
    }
}
