/*
 * Covers the two personal tabs, the newer and the older one, and the two profile editors,
 * including choosing, cropping and uploading an avatar. Tests sign in through UserSteps, host tabs
 * in a bare FragmentActivity or build the editors directly, drive pickers, dialogs and popups by
 * hand, and then check both what the screens show and what the backend stored for the user.
 * Activities started for result are answered by feeding a result intent back with receiveResult,
 * sometimes taken from a real screen run on the same intent. Teardown settles queued work, resets
 * to a fresh start and turns the static shop flag off again.
 */
package com.activity.wxgd;

import static com.activity.wxgd.UserSteps.nextClass;
import static com.activity.wxgd.UserSteps.storedUser;
import static com.activity.wxgd.UserSteps.text;
import static com.activity.wxgd.UserSteps.tap;
import static com.activity.wxgd.UserSteps.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.activity.wxgd.Activity.NewPersonalActivity;
import com.activity.wxgd.Activity.PersonalInfoActivity;
import com.activity.wxgd.Bean.MessageEvent;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.Template.NewPersonalFragment;
import com.activity.wxgd.Template.PersonalFragment;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import net.gdsnm.wxmm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/** The personal tabs (new and old) and the two profile editors, with the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    /**
     * Read for its request log to see that the avatar was uploaded and then loaded back.
     */
    private BackendServer server;

    @Before
    public void startServer() {
        server = UserSteps.startServer();
    }

    @After
    public void signOut() {
        AppHost.settle();
        UserSteps.freshStart();
        // isShowShop is a static flag one test turns on; resetting it keeps the shop entry hidden
        // for the next test.
        constants.isShowShop = false;
    }

    @Test
    public void newPersonalTabOpensEachEntry() throws Exception {
        // Signed out, the three entries that need a user lead to the login screen, while share and
        // settings open directly.
        NewPersonalFragment tab = new NewPersonalFragment();
        ActivityController<FragmentActivity> c = UserSteps.host(tab);
        FragmentActivity home = c.get();
        for (String entry : new String[]{"my_collect", "message_center", "connect_customer"}) {
            tap(home, entry);
            assertEquals(entry + " asks for sign-in first", "WxgdLoginIndex", nextClass());
        }
        tap(home, "share_app");
        assertEquals("ShareApplicationActivity", nextClass());
        tap(home, "more_setting");
        assertEquals("SetUpActicity", nextClass());

        // Blanking the second user's stored nickname before sign-in makes the tab fall back to the
        // mobile with its middle four digits starred.
        storedUser("10002").put("username", "");
        UserSteps.signIn("13922660001", "246810");
        // Pausing and resuming makes the tab read the newly signed-in user.
        c.pause().resume();
        assertTrue(home.findViewById(R.id.has_logined).isShown());
        assertFalse(home.findViewById(R.id.no_login).isShown());
        assertEquals("no nickname: the masked mobile", "139****0001", text(home, R.id.user_name));
        String[][] entries = {{"my_collect", "MyCollectionActivity"}, {"message_center", "MeMessageActivity"},
                {"connect_customer", "CustomerCenterActivity"}, {"has_logined", "NewPersonalActivity"}};
        for (String[] e : entries) {
            tap(home, e[0]);
            assertEquals(e[1], nextClass());
        }

        // The shop entry stays hidden until an isShowOrder broadcast from this app arrives; one
        // sent from another app's context is ignored.
        assertFalse(home.findViewById(R.id.shop_order).isShown());
        constants.isShowShop = true;
        H5Steps.otherApp().sendBroadcast(new Intent("isShowOrder"));
        AppHost.pump(50);
        assertFalse("another app's broadcast is not taken", home.findViewById(R.id.shop_order).isShown());
        home.sendBroadcast(new Intent("isShowOrder"));
        AppHost.pump(50);
        assertTrue("the shop flag's broadcast still comes after a resume", home.findViewById(R.id.shop_order).isShown());
        // After the pause and resume the tab's receiver must be registered exactly once.
        assertEquals("registered once", 1, shadowOf(home.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof NewPersonalFragment.Receiver).count());
        // the tab's view made again, as a pager does with a page far away
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // After the view was rebuilt, the EventBus event must still reach it so the shop entry can
        // be tapped; the entry opens the shop page with type order.
        EventBus.getDefault().post(new MessageEvent("showshop_change_state_action", null, true));
        AppHost.pump(50);
        tap(home, "shop_order");
        Intent order = UserSteps.next();
        assertEquals("com.activity.wxgd.shop.ShopIndexWeb", order.getComponent().getClassName());
        assertEquals("order", order.getStringExtra("type"));
    }

    @Test
    public void olderPersonalTabHeaderAndMenu() throws Exception {
        // Signed out, the older tab shows the not-logged-in label and its member rows and edit
        // button lead to login.
        FragmentActivity signedOut = UserSteps.host(new PersonalFragment()).get();
        assertEquals("未登录", text(signedOut, R.id.login_state));
        tap(signedOut, "我的收藏");
        assertEquals("WxgdLoginIndex", nextClass());
        tap(signedOut, "personal_edit_btn");
        assertEquals("WxgdLoginIndex", nextClass());
        tap(signedOut, "分享给好友");
        assertEquals("ShareApplicationActivity", nextClass());

        UserSteps.signIn("13800138000", "123456");
        // Built after sign-in so the header reads the user when the fragment is created.
        FragmentActivity home = UserSteps.host(new PersonalFragment()).get();
        assertEquals("张晓明", text(home, R.id.user_name));
        assertEquals("13800138000", text(home, R.id.user_phone_text));
        String[][] rows = {{"我的商城订单", "ShopIndexWeb"}, {"我的收藏", "MyCollectionActivity"}, {"消息中心", "MeMessageActivity"},
                {"连接客服", "CustomerCenterActivity"}, {"设置", "SetUpActicity"}};
        for (String[] r : rows) {
            tap(home, r[0]);
            assertEquals(r[1], nextClass());
        }
        tap(home, "personal_edit_btn");
        assertEquals("PersonalInfoActivity", nextClass());
    }

    /** The picker dialog's wheels, left to right. */
    private static NumberPicker[] wheels(AlertDialog d) {
        // Finds the first NumberPicker and returns every child of its parent in order; each
        // sibling is cast, so the row must hold only pickers.
        ViewGroup row = (ViewGroup) wheel(d.getWindow().getDecorView()).getParent();
        NumberPicker[] w = new NumberPicker[row.getChildCount()];
        for (int i = 0; i < w.length; i++) {
            w[i] = (NumberPicker) row.getChildAt(i);
        }
        return w;
    }

    /**
     * Children are searched before the view itself, so a picker's own children are checked first,
     * then the picker; null when none is found.
     */
    private static View wheel(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return v instanceof NumberPicker ? v : null;
    }

    @Test
    public void newProfileEditorSavesNicknameSexBirthdayHometown() throws Exception {
        UserSteps.signIn("13800138000", "123456");
        NewPersonalActivity edit = Robolectric.buildActivity(NewPersonalActivity.class).setup().get();
        assertEquals("张晓明", text(edit, R.id.personal_name));
        assertEquals("男", text(edit, R.id.sex_text));
        assertEquals("1990-5-12", text(edit, R.id.birthday_text));
        assertFalse("the phone is read only", edit.findViewById(R.id.phone_text).isEnabled());

        ((EditText) edit.findViewById(R.id.personal_name)).setText("明");
        // A one-character nickname is refused after confirming, with the 2 to 20 character rule.
        tap(edit, "new_personal_save");
        UserSteps.confirmPopup();
        assertTrue(toasted("昵称长度限制在2-20字符"));

        ((EditText) edit.findViewById(R.id.personal_name)).setText("张小明");
        // On the sex picker, wheel value 1 gives the second label.
        tap(edit, "sex_rr");
        AlertDialog sex = UserSteps.dialog();
        wheels(sex)[0].setValue(1);
        UserSteps.ok(sex);
        assertEquals("女", text(edit, R.id.sex_text));
        tap(edit, "birthday_rr");
        AlertDialog date = UserSteps.dialog();
        NumberPicker[] ymd = wheels(date);
        // The date picker opens on the stored birthday; the saved text is zero-padded, so year
        // 1992, month 3, day 4 becomes 1992-03-04, while the stored date was shown unpadded.
        assertEquals("opens on the birthday", 1990, ymd[0].getValue());
        ymd[0].setValue(1992);
        ymd[1].setValue(3);
        ymd[2].setValue(4);
        UserSteps.ok(date);
        assertEquals("1992-03-04", text(edit, R.id.birthday_text));
        tap(edit, "hometown_rr");
        // Confirming the hometown dialog untouched keeps its initial choice at every level, shown
        // joined with hyphens.
        UserSteps.ok(UserSteps.dialog());
        assertEquals("北京市-北京市-东城区", text(edit, R.id.hometown_text));

        tap(edit, "new_personal_save");
        UserSteps.confirmPopup();
        assertTrue(AppHost.pumpUntil(edit::isFinishing, 5000));
        assertTrue(toasted("修改成功!"));
        Map<String, Object> u = storedUser("10001");
        assertEquals("张小明", u.get("username"));
        assertEquals("女", u.get("sex"));
        assertEquals("1992-03-04", u.get("birthday"));
        assertEquals("北京市-北京市-东城区", u.get("hometown"));
        // Age is stored as the current year minus the birth year, so a 1992 birthday gives the
        // current year minus 1992, and the mobile is sent unchanged.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1992), u.get("userage"));
        assertEquals("13800138000", u.get("mobile"));
        assertEquals("张小明", GV.get().getUser().getUsername());

        // A new tab built after the save shows the new nickname from GV.
        ActivityController<FragmentActivity> tab = UserSteps.host(new NewPersonalFragment());
        assertEquals("张小明", text(tab.get(), R.id.user_name));
    }

    private static ShadowActivity.IntentForResult forResult(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Native graphics mode makes bitmaps decode and draw for real when uCrop crops the picked
     * image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarGoesThroughGalleryCropAndUpload() throws Exception {
        UserSteps.signIn("13800138000", "123456");
        NewPersonalActivity edit = Robolectric.buildActivity(NewPersonalActivity.class).setup().get();
        // The head icon opens a popup; its album choice starts an ACTION_PICK for result.
        tap(edit, "personal_head_icon");
        UserSteps.popup().getContentView().findViewById(R.id.PhotoAlbum).performClick();
        ShadowActivity.IntentForResult gallery = forResult(edit);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File picked = new File(edit.getCacheDir(), "picked.png");
        // The test image lives under the basedir property, or the working directory when unset,
        // and is copied into the cache so the returned file Uri points at a readable file.
        Files.copy(new File(System.getProperty("basedir", "."), "stubs/server/img/avatar.png").toPath(), picked.toPath());
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image goes straight to uCrop with REQUEST_CROP; an error result only toasts
        // and starts nothing new.
        ShadowActivity.IntentForResult crop = forResult(edit);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(edit).receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable()));
        assertTrue("a failed crop is told", toasted("裁剪错误"));

        // uCrop is run for real on the same intent; choosing its crop menu item writes the output
        // and finishes with RESULT_OK, and that result intent is fed back to the editor.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        AppHost.pump(1000);
        cropper.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        assertTrue("uCrop crops and closes", AppHost.pumpUntil(cropper::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // The cropped picture is posted as multipart with the user id and area code; the address
        // the server returns is then loaded from the image host and shown in the head icon.
        assertTrue("uploaded", AppHost.pumpUntil(() -> server.requests().stream()
                .anyMatch(r -> r.contains("/wxgdol/uploaduserlogo?userid=10001&areacode=wxmm [multipart")), 5000));
        ImageView head = (ImageView) edit.findViewById(R.id.personal_head_icon);
        assertTrue("the uploaded picture shows", AppHost.pumpUntil(() -> server.requests().stream()
                .anyMatch(r -> r.startsWith("GET http://img.example/upload/")) && head.getDrawable() != null, 5000));

        ((EditText) edit.findViewById(R.id.personal_name)).setText("张晓明");
        // Saving stores the uploaded address as userlogo and GV takes the same value.
        tap(edit, "new_personal_save");
        UserSteps.confirmPopup();
        assertTrue(AppHost.pumpUntil(edit::isFinishing, 5000));
        assertTrue(String.valueOf(storedUser("10001").get("userlogo")).startsWith("http://img.example/upload/"));
        assertEquals(storedUser("10001").get("userlogo"), GV.get().getUser().getUserlogo());
        // No birthday was picked, so the stored age stays as it was.
        assertEquals("no birthday picked: the age is kept", "34", storedUser("10001").get("userage"));
    }

    @Test
    public void olderProfileEditorWithSectionsAndRegion() throws Exception {
        UserSteps.signIn("13800138000", "123456");
        // The older editor shows nickname, age and region from the stored user, with the first sex
        // radio checked.
        PersonalInfoActivity edit = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("张晓明", text(edit, R.id.Info_nc));
        assertEquals("34", text(edit, R.id.Info_age));
        assertEquals("广东省 茂名市 茂南区", text(edit, R.id.SelectInfoCity));
        assertEquals(R.id.Persinal_radio1, ((RadioGroup) edit.findViewById(R.id.Personal_group)).getCheckedRadioButtonId());

        // Each section's fields are hidden until its header is tapped, which also changes the
        // header's label.
        assertFalse(edit.findViewById(R.id.Persinal_realname).isShown());
        edit.findViewById(R.id.PMedical_service_lyout).performClick();
        assertEquals("收起", text(edit, R.id.PMedical_service_Text));
        ((EditText) edit.findViewById(R.id.Persinal_realname)).setText("张晓明");
        edit.findViewById(R.id.PTheOwner_service_lyout).performClick();
        ((EditText) edit.findViewById(R.id.Persinal_carnumber)).setText("粤K12345");
        // The second radio saves the other sex label.
        edit.findViewById(R.id.Persinal_radio2).performClick();

        // The region picker is started for result with name set to msg; its class is read from the
        // intent, so the test builds it by reflection.
        edit.findViewById(R.id.infoSelectCity).performClick();
        ShadowActivity.IntentForResult region = forResult(edit);
        assertEquals("msg", region.intent.getStringExtra("name"));
        Activity picker = Robolectric.buildActivity(Class.forName(region.intent.getComponent().getClassName())
                .asSubclass(Activity.class), region.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.SelectAdd_listView);
        // Three taps on the first row walk the picker's three levels, with a pump between levels
        // so each list can load; the last tap finishes it with a result string.
        for (int level = 0; level < 3; level++) {
            AppHost.pump(100);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        }
        assertTrue(AppHost.pumpUntil(picker::isFinishing, 3000));
        String chosen = shadowOf(picker).getResultIntent().getStringExtra("result");
        // The picker's own result code and intent are passed back, so the label must equal the
        // string it returned.
        shadowOf(edit).receiveResult(region.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(chosen, text(edit, R.id.SelectInfoCity));

        // Submitting shows the app's own dialog, confirmed through its positive button id.
        tap(edit, "提交");
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.alert_dialog_positive).performClick();
        assertTrue(AppHost.pumpUntil(edit::isFinishing, 5000));
        assertTrue(toasted("修改成功!"));
        // The stored record holds the section fields, the chosen sex and region, and the age kept
        // at its old value.
        Map<String, Object> u = storedUser("10001");
        assertEquals("张晓明", u.get("realname"));
        assertEquals("粤K12345", u.get("carnumber"));
        assertEquals("女", u.get("sex"));
        assertEquals(chosen, u.get("hometown"));
        assertEquals("34", u.get("userage"));
    }
}
