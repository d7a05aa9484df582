/*
 * Exercises the signed-in user's own screens against a local backend whose stored data the tests
 * edit directly: favourites, messages, settings with cache clearing, sign-out, push and about,
 * sharing, the feedback form and the personal centre. Each test builds a screen, pumps the main
 * looper until the expected text or toast appears, then checks what the backend recorded or what
 * GV holds. The server handle from setup is also used mid-test to stop the backend or route the
 * app's traffic through it as a proxy, and a test may replace it with a new server. Teardown
 * settles queued work, resets to a fresh start and resumes push, so a test that turned push off
 * leaves it on for the next.
 */
package com.activity.wxgd;

import static com.activity.wxgd.UserSteps.nextClass;
import static com.activity.wxgd.UserSteps.text;
import static com.activity.wxgd.UserSteps.tap;
import static com.activity.wxgd.UserSteps.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.activity.wxgd.Activity.CustomerCenterActivity;
import com.activity.wxgd.Activity.DisclaimerOfLiabilityActivity;
import com.activity.wxgd.Activity.MeMessageActivity;
import com.activity.wxgd.Activity.MyCollectionActivity;
import com.activity.wxgd.Activity.PersonalCenterActivity;
import com.activity.wxgd.Activity.ProductIntroductionActivity;
import com.activity.wxgd.Activity.PushSetActivity;
import com.activity.wxgd.Activity.SetUpActicity;
import com.activity.wxgd.Activity.ShareApplicationActivity;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gdsnm.wxmm.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Favourites, messages, settings (cache, sign-out, push, about), sharing, feedback and the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Kept in a field because a test reassigns it after stopping the first server; data() and the
     * request checks read whichever server is current.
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
        JPushInterface.resumePush(null);
    }

    @SuppressWarnings("unchecked")
    private List<Object> data(String key) {
        return (List<Object>) server.data().get(key);
    }

    /**
     * setup() runs create, start and resume; the 300 ms pump lets the screen's first requests and
     * callbacks finish before the test inspects it.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        AppHost.pump(300);
        return a;
    }

    /**
     * True when any view under the window's decor matches the text as AppHost.find matches it.
     */
    private static boolean shows(Activity a, String text) {
        return AppHost.find(a.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void favouritesOpenAndRemove() throws Exception {
        UserSteps.signIn("13800138000", "123456");
        // Adds a second favourite for the first user, a video, next to the news item the server
        // already holds, so the list should reach two rows.
        data("favorites").add(new HashMap<>(Map.of("userid", "10001", "objectid", "v204", "appcode", "wxmm", "created", "2099-01-01 00:00:00")));
        MyCollectionActivity fav = open(MyCollectionActivity.class);
        ListView list = (ListView) fav.findViewById(R.id.MyCollectionList);
        assertTrue(AppHost.pumpUntil(() -> list.getCount() == 2, 5000));
        assertTrue(shows(fav, "百姓热线 第126期") && shows(fav, "视频"));
        assertTrue(shows(fav, "端午假期全市旅游市场平稳有序") && shows(fav, "新闻"));

        // Row 0 is the video: it opens OnDemandActivity with the object id under the key bojectId;
        // row 1 opens the news detail page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent video = UserSteps.next();
        assertTrue(video.getComponent().getClassName().endsWith(".OnDemandActivity"));
        assertEquals("v204", video.getStringExtra("bojectId"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("NewDetailsH5Activity", nextClass());

        // Confirming the long-press removes the news row from the list at once, before the
        // server's toast; the backend is left with only the video favourite.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        UserSteps.confirmPopup();
        assertEquals(1, list.getCount());
        assertTrue(AppHost.pumpUntil(() -> toasted("取消收藏成功"), 5000));
        assertEquals(1, data("favorites").size());

        // The second user has no favourites, so the empty view shows, and its retry button closes
        // the screen instead of reloading.
        UserSteps.signIn("13922660001", "246810");
        MyCollectionActivity none = open(MyCollectionActivity.class);
        assertTrue(AppHost.pumpUntil(() -> shows(none, "暂无下载\n看到你喜欢的内容可以收藏下来哦"), 5000));
        tap(none, "btn_empty_retry");
        assertTrue("retry on the empty list closes", none.isFinishing());

        // Deleting the signed-in user's record makes the favourites request fail, and the screen
        // shows the same error view as a network failure.
        data("users").remove(UserSteps.storedUser("10002"));
        MyCollectionActivity unknown = open(MyCollectionActivity.class);
        assertTrue("a user the server no longer knows: the error view", AppHost.pumpUntil(() -> shows(unknown, "加载失败，请检查网络"), 5000));
    }

    @Test
    public void messagesWithMaskedPhoneEmptyAndErrorWithRetry() throws Exception {
        UserSteps.signIn("13922660001", "246810");
        MeMessageActivity msgs = open(MeMessageActivity.class);
        // Messages for the second user: a sender that is a phone number shows with its middle four
        // digits starred, and the message older than 30 days is left out.
        assertTrue(AppHost.pumpUntil(() -> shows(msgs, "您好，您的反馈我们已经收到。"), 5000));
        assertTrue("a phone number as sender is masked", shows(msgs, "138****8000"));
        assertTrue(shows(msgs, "系统通知"));
        assertFalse("older than 30 days", shows(msgs, "客户端新版本即将发布，敬请期待。"));

        // With the server stopped the request gets no answer; this screen stays open on its error
        // view, and its retry button is used below.
        server.stop();
        MeMessageActivity failed = open(MeMessageActivity.class);
        assertTrue(AppHost.pumpUntil(() -> shows(failed, "加载失败，请检查网络"), 10000));
        // A backend that answers with result code 1002 ends in the same error view as no answer at
        // all.
        HttpServer refusing = AppHost.refusingBackend("{\"resultcode\":\"1002\"}");
        MeMessageActivity refused = open(MeMessageActivity.class);
        assertTrue("refused: the error view", AppHost.pumpUntil(() -> shows(refused, "加载失败，请检查网络"), 5000));
        refusing.stop(0);
        // Replacing the field keeps data() pointed at the new server; with its message list
        // emptied, retrying the earlier failed screen must show the empty text, so retry sends a
        // new request.
        server = AppHost.startServer();
        data("messages").clear();
        tap(failed, "btn_error_retry");
        assertTrue(AppHost.pumpUntil(() -> shows(failed, "暂无消息"), 5000));
    }

    @Test
    public void settingsClearCacheSignOutPushAbout() throws Exception {
        // Before sign-in the sign-out entry only warns; no confirmation popup appears.
        SetUpActicity set = open(SetUpActicity.class);
        tap(set, "退出登录");
        assertTrue(toasted("您还没有登录！"));

        User user = UserSteps.signIn("13800138000", "123456");
        // One file in the cache dir and one in the files dir; clearing the cache must delete both,
        // and the restart after it shows the stored user survives.
        File cached = new File(set.getCacheDir(), "page.cache");
        File file = new File(set.getFilesDir(), "wxgd_launch.txt");
        assertTrue(cached.createNewFile() && file.createNewFile());
        tap(set, "清除缓存");
        assertTrue(toasted("清除缓存成功！"));
        assertFalse(cached.exists() || file.exists());
        UserSteps.freshStart();
        assertEquals("still signed in after a restart", "10001", GV.get().getUser().getUserid());

        // Sign-out asks for confirmation, calls the logout endpoint with the user's token and
        // clears GV's user; the cleared state survives a restart.
        tap(set, "退出登录");
        UserSteps.confirmPopup();
        assertTrue(AppHost.pumpUntil(() -> toasted("退出登录成功！"), 5000));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/wxgdol/userlogout") && r.contains(user.getUsertoken())));
        assertNull(GV.get().getUser().getUserid());
        UserSteps.freshStart();
        assertNull(GV.get().getUser().getUserid());
        // The old token is refused afterwards by the user-info endpoint with result code 1002.
        assertEquals("the token is ended", "1002", UserSteps.post("http://api.example:8010/wxgdol/getuserinfo",
                new JSONObject().put("usertoken", user.getUsertoken()).toString()).getString("resultcode"));

        // The switch writes its state to the pushset preference under set and stops JPush; the
        // preference default is chosen opposite to the expected value, so a missing key fails the
        // check.
        tap(set, "推送设置");
        PushSetActivity push = (PushSetActivity) AppHost.startNext();
        tap(push, "pushsetbtn");
        assertFalse(set.getSharedPreferences("pushset", Context.MODE_PRIVATE).getBoolean("set", true));
        assertTrue(JPushInterface.isPushStopped(push));
        // A new push screen reads the kept off state, so its tap turns push back on.
        tap(open(PushSetActivity.class), "pushsetbtn");
        assertTrue("the kept choice was off, so the tap turns push back on",
                set.getSharedPreferences("pushset", Context.MODE_PRIVATE).getBoolean("set", false));
        assertFalse(JPushInterface.isPushStopped(push));

        tap(set, "关于我们");
        ProductIntroductionActivity about = (ProductIntroductionActivity) AppHost.startNext();
        assertEquals("版本  1.5.2", text(about, R.id.version));
        // The version line is set at once; the product name and description arrive from the
        // server, hence the wait.
        assertTrue(AppHost.pumpUntil(() -> text(about, R.id.product).equals("城市新闻客户端"), 5000));
        assertTrue(text(about, R.id.productDesc).startsWith("本客户端提供本地新闻资讯"));
        tap(about, "免责声明");
        DisclaimerOfLiabilityActivity terms = (DisclaimerOfLiabilityActivity) AppHost.startNext();
        // The app name comes from the avi library's string resources; it appears in quotes in one
        // paragraph, plain in another, and no literal backslash-n may remain in paragraph 26.
        String name = terms.getString(com.wang.avi.R.string.app_name);
        assertTrue(text(terms, R.id.content_name).contains("“" + name + "”"));
        assertTrue(text(terms, R.id.content_name_29).contains(name));
        assertFalse(text(terms, R.id.content_name_26).contains("\\n"));
    }

    @Test
    public void shareReportsThePlatformsUnavailable() {
        ShareApplicationActivity share = open(ShareApplicationActivity.class);
        // No share platform client is present here: the WeChat friend button reports the missing
        // client at once, moments reports a failure and Weibo a cancel, the last two after their
        // callbacks.
        tap(share, "微信好友");
        assertTrue(toasted(share.getString(R.string.ssdk_wechat_client_inavailable)));
        tap(share, "朋友圈");
        assertTrue(AppHost.pumpUntil(() -> toasted("分享失败"), 2000));
        tap(share, "新浪微博");
        assertTrue(AppHost.pumpUntil(() -> toasted("取消分享"), 2000));
    }

    /**
     * Spinner positions 0, 1 and 2 pick phone, email and QQ, as the checks below show.
     */
    private static void contact(CustomerCenterActivity a, int type, String contact) {
        ((Spinner) a.findViewById(R.id.CustomerSpinner)).setSelection(type);
        // Gives the spinner's selection listener time to run before the contact is typed.
        AppHost.pump(100);
        ((EditText) a.findViewById(R.id.CustomerContact)).setText(contact);
        tap(a, "CustomerBtn");
    }

    @Test
    public void feedbackIsCheckedByContactTypeAndStored() throws Exception {
        CustomerCenterActivity help = open(CustomerCenterActivity.class);
        // Checks come in order: empty question, then sign-in, then the format for the chosen
        // contact type; none of the failing submits creates the server's feedback list.
        tap(help, "CustomerBtn");
        assertTrue(toasted("问题不能为空"));
        ((EditText) help.findViewById(R.id.CustomerProblem)).setText("直播偶尔卡顿");
        tap(help, "CustomerBtn");
        assertEquals("sign-in first", "WxgdLoginIndex", nextClass());

        UserSteps.signIn("13800138000", "123456");
        contact(help, 0, "1380013800");
        assertTrue(toasted("手机号码格式不正确!"));
        contact(help, 1, "someone@example");
        assertTrue(toasted("邮箱号格式不正确!"));
        contact(help, 2, "10001a");
        assertTrue(toasted("QQ号格式不正确!"));
        assertNull(server.data().get("feedback"));

        ((EditText) help.findViewById(R.id.CustomerProblem)).setText(" ");
        // A question of one space gets past the empty check, yet the submit still ends in the
        // failure toast.
        contact(help, 2, "10001");
        assertTrue("a blank question is refused: the user is told", AppHost.pumpUntil(() -> toasted("问题提交失败!"), 5000));
        // Clears recorded toasts so the next check sees only the toast from the next attempt.
        ShadowToast.reset();
        // Port 1 refuses the connection, so the submit fails without reaching any server; the
        // screen stays open after the failure.
        System.setProperty("http.proxyPort", "1"); // no server answers
        contact(help, 2, "10001");
        assertTrue("no answer: the user is told", AppHost.pumpUntil(() -> toasted("问题提交失败!"), 5000));
        assertFalse(help.isFinishing());
        // Routes the app's traffic through the test server again before the last, valid submit.
        server.useAsProxy();
        ((EditText) help.findViewById(R.id.CustomerProblem)).setText("直播偶尔卡顿");

        // On success the screen closes and the stored record carries the contact type as its
        // label, plus the user id and nickname taken from the signed-in user.
        contact(help, 2, "10001");
        assertTrue(AppHost.pumpUntil(help::isFinishing, 5000));
        assertTrue(toasted("问题已提交成功!"));
        @SuppressWarnings("unchecked")
        Map<String, Object> f = (Map<String, Object>) data("feedback").get(0);
        assertEquals("直播偶尔卡顿", f.get("usercontent"));
        assertEquals("QQ号", f.get("contacttype"));
        assertEquals("10001", f.get("contact"));
        assertEquals("10001", f.get("userid"));
        assertEquals("张晓明", f.get("nickname"));
    }

    @Test
    public void personalCentreShowsProfileCardsAndFirstFavourite() throws Exception {
        UserSteps.signIn("13800138000", "123456");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        // The profile card sits in a view pager, so its fields are looked up from the card's root
        // view rather than the activity.
        View card = centre.findViewById(R.id.CenterViewPager);
        assertTrue(AppHost.pumpUntil(() -> text(centre, R.id.Center_collText).equals("端午假期全市旅游市场平稳有序"), 5000));
        assertTrue(shows(centre, "张晓明") && shows(centre, "13800138000"));
        assertEquals("男", ((TextView) card.getRootView().findViewById(R.id.Center_2_sex)).getText().toString());
        assertEquals("茂南区油城三路", ((TextView) card.getRootView().findViewById(R.id.Center_2_addres)).getText().toString());
        tap(centre, "LayoutColl");
        assertEquals("MyCollectionActivity", nextClass());
        // The edit icon opens the older profile editor and also closes the centre.
        centre.findViewById(R.id.Center_imageEndit1).performClick();
        assertEquals("PersonalInfoActivity", nextClass());
        assertTrue(centre.isFinishing());

        // The second user has no favourites, so the favourite row is hidden.
        UserSteps.signIn("13922660001", "246810");
        PersonalCenterActivity none = open(PersonalCenterActivity.class);
        assertTrue("no favourite: the row is hidden",
                AppHost.pumpUntil(() -> none.findViewById(R.id.LayoutColl).getVisibility() == View.GONE, 5000));
    }
}
