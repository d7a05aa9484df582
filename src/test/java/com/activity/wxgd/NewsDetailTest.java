/*
 * Drives the news detail screen, the comment screen, a special-topic screen and the two picture
 * browsers under Robolectric, against a local backend that start() brings up before each test.
 * Screens are opened through their own start helpers and picked up with AppHost.startNext, or
 * built directly from an Intent carrying the extras they read. Results are checked three ways: the
 * URL last loaded into the page's WebView, intents started for a result that the test answers with
 * receiveResult, and the records the backend holds in server.data(). Asynchronous work is awaited
 * with AppHost.pumpUntil, whose result each assertion requires to be true within the given
 * timeout.
 */
package com.activity.wxgd;

import static com.activity.wxgd.NewsColumnTest.currentPage;
import static com.activity.wxgd.NewsColumnTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.wxgd.Activity.CommentNewsActivity;
import com.activity.wxgd.Activity.ImageDetailActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.NewSpecialActivity;
import com.activity.wxgd.Activity.ShareDialog;
import com.activity.wxgd.Activity.WebBrowseImageDialog;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.View.MyViewPager;
import com.activity.wxgd.ViewUtils.MD5Utils;
import com.activity.wxgd.ViewUtils.NativeInterface;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import uk.co.senab.photoview.PhotoView;

/** A news item's detail page, writing a comment, a special topic and the picture browsers. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    /**
     * PIC1 is also the article picture passed to the detail screen; all three are used as the
     * picture lists for the browsers.
     */
    private static final String PIC1 = "http://img.example/img/pic1.png", PIC3 = "http://img.example/img/pic3.png",
            PIC5 = "http://img.example/img/pic5.png";
    /**
     * Reassigned in the collect-failure test after the first server is stopped, so later calls to
     * find and favourite read the restarted server's data.
     */
    private BackendServer server;
    /**
     * A bare activity used only as the caller for the start helpers and as the context of the
     * Intents that build screens directly.
     */
    private Activity host;

    @Before
    public void start() {
        server = AppHost.startServer();
        // setup() takes the host through create, start and resume before it is used to start other
        // screens.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Puts a fixed user with id 10001 into the global GV holder; favourite() and the stored
     * comment's userid both check against that id. Static and package-visible.
     */
    static void signIn() {
        GV.get().setUser(new Gson().fromJson("{\"userid\":\"10001\",\"username\":\"张晓明\",\"userlogo\":\"http://img.example/img/avatar.png\"}", User.class));
    }

    /**
     * Reads the latest toast through its standard text view, giving an empty string when no toast
     * has been shown, so it can be compared inside pumpUntil without a null check.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Returns the first record in the server list under key whose field, turned into text with
     * String.valueOf, equals value, or null if none. Numbers compare by their text, and a missing
     * field becomes "null", which matches only that exact text.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> find(String key, String field, String value) {
        for (Object o : (List<Object>) server.data().get(key)) {
            if (value.equals(String.valueOf(((Map<String, Object>) o).get(field)))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    /**
     * True when the server's favourites hold a record for user 10001 and this object id, which
     * shows that collect and cancel reached the server and did not only change the label.
     */
    private boolean favourite(String objectid) {
        return ((List<?>) server.data().get("favorites")).stream()
                .anyMatch(f -> ((Map<?, ?>) f).get("userid").equals("10001") && ((Map<?, ?>) f).get("objectid").equals(objectid));
    }

    @Test
    public void detailLoadsTheArticleCollectsAfterSignInCommentsSharesAndShowsPictures() {
        // The page URL is built from the id n101 and the parent code, plus app code, platform and
        // city, as the expected string below shows.
        NewDetailsH5Activity.startDetailAction(host, "n101", "x_wx_mm_bd_news", "市区新增三条公交线路 下周一起试运行", PIC1, "本地", "1");
        NewDetailsH5Activity detail = (NewDetailsH5Activity) AppHost.startNext();
        // The screen's WebView wraps a platform WebView; getView returns that inner view, whose
        // Robolectric shadow reports the loaded URLs and the registered JavaScript interfaces.
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.new_details_web)).getView();
        assertEquals("http://h5.example/boss/wxgd/news.html?id=n101&parentcode=x_wx_mm_bd_news&appcode=wxmm&snm_from=android&city=mm",
                shadowOf(page).getLastLoadedUrl());
        View collect = detail.findViewById(R.id.collect);
        TextView label = (TextView) detail.findViewById(R.id.collect_text);
        assertEquals("收藏", label.getText().toString());

        // While signed out, collect starts the login screen for a result instead of calling the
        // server.
        collect.performClick();
        IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("signed out: sign in first", WxgdLoginIndex.class.getName(), login.intent.getComponent().getClassName());
        // The user has to be in GV before the login result is delivered; the screen then fetches
        // the collect state, and the pump waits until collect is enabled again.
        signIn();
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(AppHost.pumpUntil(collect::isEnabled, 10000));
        // Each click toggles the label, and favourite() confirms that each toggle was stored on
        // the server.
        collect.performClick();
        assertTrue(AppHost.pumpUntil(() -> "已收藏".equals(label.getText().toString()), 10000));
        assertTrue(favourite("n101"));
        collect.performClick();
        assertTrue(AppHost.pumpUntil(() -> "收藏".equals(label.getText().toString()), 10000));
        assertFalse(favourite("n101"));

        // The JavaScript bridge registered under the name snm_android; calling its methods here
        // plays the page's part.
        NativeInterface bridge = (NativeInterface) shadowOf(page).getJavascriptInterface("snm_android");
        // A related article reloads the same screen with id n102, and the label takes the
        // collected state the server returns for that item, not the one left from n101.
        bridge.openNewsdetails("{\"id\":\"n102\",\"parentcode\":\"x_wx_mm_bd_news\",\"title\":\"端午假期全市旅游市场平稳有序\"}");
        assertTrue("a related article: the state the server holds", AppHost.pumpUntil(() -> "已收藏".equals(label.getText().toString()), 10000));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("?id=n102&"));

        // The comment screen receives the current article id, now n102; a RESULT_OK reply makes
        // the page reload its comments through a JavaScript call.
        detail.findViewById(R.id.comment).performClick();
        IntentForResult comment = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CommentNewsActivity.class.getName(), comment.intent.getComponent().getClassName());
        assertEquals("n102", comment.intent.getStringExtra("newId"));
        shadowOf(detail).receiveResult(comment.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:reloadComment()", shadowOf(page).getLastLoadedUrl());

        // Share first asks the page for its share data through JavaScript; the page's answer
        // arrives as bridge.share with JSON, which opens the platform dialog.
        detail.findViewById(R.id.share).performClick();
        assertEquals("javascript:share_from_native()", shadowOf(page).getLastLoadedUrl());
        bridge.share("{\"webpageUrl\":\"http://h5.example/boss/wxgd/news.html?id=n102\",\"thumbUrl\":\"http://img.example/img/pic2.png\","
                + "\"title\":\"端午假期全市旅游市场平稳有序\",\"description\":\"端午假期三天\"}");
        Dialog platforms = ShadowDialog.getLatestDialog();
        assertTrue(platforms instanceof ShareDialog && platforms.isShowing());
        GridView grid = (GridView) platforms.findViewById(R.id.share_gridView);
        // Position 4 of the platform grid; the test expects the failure toast and the dialog to
        // close.
        grid.performItemClick(null, 4, 4); // QQ
        assertTrue(AppHost.pumpUntil(() -> "分享失败".equals(toast()), 5000));
        assertFalse(platforms.isShowing());

        // lookPic sends the index as text; after the short pump the screen has started the web
        // picture browser with request code 501, the index as the int 1 and the URLs as a list.
        bridge.lookPic("{\"pics\":[\"" + PIC1 + "\",\"" + PIC3 + "\"],\"index\":\"1\"}");
        AppHost.pump(200);
        IntentForResult pictures = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(WebBrowseImageDialog.class.getName(), pictures.intent.getComponent().getClassName());
        assertEquals(501, pictures.requestCode);
        assertEquals(1, pictures.intent.getIntExtra("image_index", 0));
        assertEquals(Arrays.asList(PIC1, PIC3), pictures.intent.getStringArrayListExtra("image_urls"));
        // The browser returns RESULT_OK from its share action, as the picture test below shows,
        // and the detail screen answers it with the same share call as the share button.
        shadowOf(detail).receiveResult(pictures.intent, Activity.RESULT_OK, null);
        assertEquals("the viewer's share goes to the page", "javascript:share_from_native()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aCollectOrCancelThatFailsKeepsTheStateAndSaysSo() {
        // Signed in before opening, so the collect state is fetched at once and no login step
        // comes in between.
        signIn();
        NewDetailsH5Activity.startDetailAction(host, "n101", "x_wx_mm_bd_news", "市区新增三条公交线路 下周一起试运行", PIC1, "本地", "1");
        NewDetailsH5Activity detail = (NewDetailsH5Activity) AppHost.startNext();
        View collect = detail.findViewById(R.id.collect);
        TextView label = (TextView) detail.findViewById(R.id.collect_text);
        assertTrue(AppHost.pumpUntil(collect::isEnabled, 10000));
        // With the server stopped the collect request fails: a failure toast appears and the label
        // keeps its uncollected text. The longer wait gives the connection failure time to
        // surface.
        server.stop();
        collect.performClick();
        assertTrue(AppHost.pumpUntil(() -> "收藏失败".equals(toast()), 15000));
        assertEquals("收藏", label.getText().toString());

        // The new server replaces the stopped one in the field, so later lookups use its data.
        server = AppHost.startServer();
        signIn();
        collect.performClick();
        assertTrue(AppHost.pumpUntil(() -> "已收藏".equals(label.getText().toString()), 10000));
        // Stopped again after a successful collect: the cancel fails and the label keeps its
        // collected text.
        server.stop();
        collect.performClick();
        assertTrue(AppHost.pumpUntil(() -> "取消收藏失败".equals(toast()), 15000));
        assertEquals("已收藏", label.getText().toString());
    }

    @Test
    public void commentIsSentOnlyWithTextAndShowsOnTheArticle() throws Exception {
        signIn();
        // Built directly with the extras the comment screen reads: the article id under newId and
        // its title.
        CommentNewsActivity a = Robolectric.buildActivity(CommentNewsActivity.class, new Intent(host, CommentNewsActivity.class)
                .putExtra("newId", "n101").putExtra("titlecn", "市区新增三条公交线路 下周一起试运行")).setup().get();
        View send = a.findViewById(R.id.send_message_rr);
        TextView button = (TextView) a.findViewById(R.id.text_btn);
        EditText text = (EditText) a.findViewById(R.id.textEdit);
        // Send is disabled while the box is empty but enabled by any text, even spaces; text of
        // only spaces is still refused with a toast when sent.
        assertFalse(send.isEnabled());
        text.setText("   ");
        assertTrue(send.isEnabled());
        send.performClick();
        AppHost.pump(100);
        assertEquals("内容不能为空哦！", toast());

        text.setText("这里有赌博广告");
        // The counter shows the characters typed: 7 for this seven-character text.
        assertEquals("7", ((TextView) a.findViewById(R.id.changeTextCount)).getText().toString());
        // While the post is in flight the button shows the submitting text and send is disabled.
        // The server refuses this text, after which the button text and send are restored.
        send.performClick();
        assertEquals("提交中...", button.getText().toString());
        assertFalse(send.isEnabled());
        assertTrue(AppHost.pumpUntil(() -> "发表失败！".equals(toast()), 10000));
        assertTrue(send.isEnabled());
        assertEquals("评论", button.getText().toString());

        // Accepted text gives the success toast and finishes with RESULT_OK, which the detail
        // screen turns into a comment reload.
        text.setText("希望早晚高峰都有车");
        send.performClick();
        assertTrue(AppHost.pumpUntil(() -> "发表评论成功！".equals(toast()), 10000));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The stored comment carries the article id and the signed-in user id.
        Map<String, Object> stored = find("comments", "comment", "希望早晚高峰都有车");
        assertEquals("n101", stored.get("objectid"));
        assertEquals("10001", stored.get("userid"));
        // The article page served by the backend lists the new comment as user name, full-width
        // colon, then the text.
        try (InputStream in = new URL("http://h5.example/boss/wxgd/news.html?id=n101").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("张晓明：希望早晚高峰都有车"));
        }
    }

    @Test
    public void specialShowsItsHeaderAndListAndCountsARead() {
        // find returns the record held by the server, so this change alters what the special list
        // receives.
        find("objects", "id", "n105").put("properties", new ArrayList<>()); // a news item with empty properties is listed too
        // Arguments: parent code, header title, subtitle, banner picture, lead text and g407,
        // whose read count is checked at the end.
        NewSpecialActivity.startAction(host, "x_wx_mm_zt01", "端午安康 粽情茂名", "龙舟竞渡 粽叶飘香", "http://img.example/img/banner2.png",
                "端午假期各地活动精彩纷呈，一起来看看家乡的节日味道。", "g407");
        Activity special = AppHost.startNext();
        View root = special.getWindow().getDecorView();
        assertTrue(AppHost.pumpUntil(() -> shown(root, "龙舟邀请赛周末开赛 二十支队伍同场竞技") != null, 10000));
        assertNotNull(shown(root, "端午包粽子 社区邻里乐融融"));
        assertEquals("端午安康 粽情茂名", ((TextView) special.findViewById(R.id.backText)).getText().toString());
        assertEquals("龙舟竞渡 粽叶飘香", ((TextView) special.findViewById(R.id.SpecialText)).getText().toString());
        // The lead text is shown after a fixed prefix.
        assertEquals("导语：端午假期各地活动精彩纷呈，一起来看看家乡的节日味道。", ((TextView) special.findViewById(R.id.SpecialDy)).getText().toString());
        RecyclerView list = (RecyclerView) special.findViewById(R.id.SpecialList);
        // Scrolling to the last position makes the RecyclerView bind the rows at the end, so
        // shown() can find their text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertNotNull("a three-picture row shows its read count", shown(root, "阅读: 3402"));
        assertNotNull(shown(root, "寻味茂名·粽香篇"));
        // Opening the special adds one read for g407 through addreadcount with the special's
        // parent code; the stored count becomes the text "1".
        assertTrue(AppHost.pumpUntil(() -> "1".equals(find("objects", "id", "g407").get("virtualreadcount")), 5000));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/addreadcount") && r.contains("\"parentcode\":\"x_wx_mm_zt01\"")));
    }

    /**
     * Sends one touch event at (200, 200); a DOWN and its UP must share downAt for the view to
     * take them as one gesture.
     */
    static void touch(View v, long downAt, long at, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(downAt, at, action, 200, 200, 0));
    }

    /** A finger held on the view: returns the dialog that the long press opened. */
    static Dialog longPress(View v) {
        // The clock advances one second between DOWN and UP, longer than the system long-press
        // timeout, so the long click fires while the finger is still down.
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN);
        AppHost.advance(1000);
        touch(v, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("a long press offers save, share, cancel", offer.isShowing());
        return offer;
    }

    @Test
    public void pictureBrowsersSwipeZoomAndSaveOrShare() throws Exception {
        // Three pictures opened at index 1, with isShow off.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(PIC1, PIC3, PIC5));
        WebBrowseImageDialog web = Robolectric.buildActivity(WebBrowseImageDialog.class, new Intent(host, WebBrowseImageDialog.class)
                .putExtra("image_index", 1).putStringArrayListExtra("image_urls", urls).putExtra("isShow", "off")).setup().get();
        TextView counter = (TextView) web.findViewById(R.id.index);
        MyViewPager pager = (MyViewPager) web.findViewById(R.id.vp);
        // The counter is one-based: index 1 of three shows as 2/3.
        assertEquals("2/3", counter.getText().toString());
        // Switching without animation updates the counter at once.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", counter.getText().toString());
        View photo = currentPage(pager);

        // Before the storage state is set to mounted, saving reports that the SD card is
        // unavailable.
        Dialog offer = longPress(photo);
        offer.findViewById(R.id.web_image_save).performClick();
        assertTrue(AppHost.pumpUntil(() -> "SD卡不可用".equals(toast()), 10000));
        offer.findViewById(R.id.web_image_cancel).performClick();
        assertFalse(offer.isShowing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dialog save = longPress(photo);
        save.findViewById(R.id.web_image_save).performClick();
        // The file is named by the MD5 of the picture URL plus .jpg under wxmm/image on external
        // storage, and the toast names that folder.
        assertTrue(AppHost.pumpUntil(() -> toast().startsWith("已保存到:wxmm/image/"), 10000));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "wxmm/image/" + MD5Utils.encrypt(PIC5) + ".jpg").length() > 0);
        // After a save the dialog closes but the browser stays open.
        AppHost.pump(100);
        assertFalse(save.isShowing());
        assertFalse(web.isFinishing());
        // Share closes the browser with RESULT_OK, which the detail screen turns into the page's
        // share call.
        longPress(photo).findViewById(R.id.web_image_share).performClick();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // The tips viewer takes the same extras; with isShow off its delete button is hidden.
        ImageDetailActivity tip = Robolectric.buildActivity(ImageDetailActivity.class, new Intent(host, ImageDetailActivity.class)
                .putExtra("image_index", 1).putStringArrayListExtra("image_urls", urls).putExtra("isShow", "off")).setup().get();
        MyViewPager tips = (MyViewPager) tip.findViewById(R.id.vp);
        assertEquals(1, tips.getCurrentItem());
        assertEquals("no delete for tips", View.GONE, tip.findViewById(R.id.imageDetailDelete).getVisibility());
        PhotoView picture = (PhotoView) currentPage(tips).findViewById(R.id.pic_pv);
        // Two DOWN/UP pairs 100 ms apart, each with its own down time, form a double tap; the pump
        // lets the zoom run before the scale is read.
        long t = SystemClock.uptimeMillis();
        touch(picture, t, t, MotionEvent.ACTION_DOWN);
        touch(picture, t, t + 50, MotionEvent.ACTION_UP);
        touch(picture, t + 100, t + 100, MotionEvent.ACTION_DOWN);
        touch(picture, t + 100, t + 150, MotionEvent.ACTION_UP);
        AppHost.pump(500);
        assertTrue("a double tap zooms in", picture.getScale() > 1.5f);
        tips.setCurrentItem(2, false);
        assertEquals(2, tips.getCurrentItem());
        tip.findViewById(R.id.imageDetailBack).performClick();
        assertTrue(tip.isFinishing());

        // With isShow on the delete button is shown; the viewer starts at the last of the three
        // pictures.
        ImageDetailActivity picked = Robolectric.buildActivity(ImageDetailActivity.class, new Intent(host, ImageDetailActivity.class)
                .putExtra("image_index", 2).putStringArrayListExtra("image_urls", new ArrayList<>(urls)).putExtra("isShow", "on")).setup().get();
        View delete = picked.findViewById(R.id.imageDetailDelete);
        // Each delete removes the current picture; deleting the only one left closes the screen.
        delete.performClick(); // the last of three
        assertEquals(2, ((MyViewPager) picked.findViewById(R.id.vp)).getAdapter().getCount());
        delete.performClick();
        assertFalse(picked.isFinishing());
        delete.performClick(); // the only one left: the screen closes
        assertTrue(picked.isFinishing());
        // Each entry is the current index at the moment of deletion: 2 first, then 1 as the new
        // last picture, then 0.
        assertEquals("each deletion reaches the caller", Arrays.asList(2, 1, 0),
                shadowOf(picked).getResultIntent().getIntegerArrayListExtra("detele_img_index_list"));
    }
}
