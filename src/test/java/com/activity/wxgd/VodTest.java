/*
 * Drives the app's video-on-demand screens under Robolectric against a BackendServer started for
 * each test, covering the VOD tab, category and grid pages, search, the video page, comments and
 * emoji input. Each test builds an activity or fragment, pumps the main looper through AppHost
 * until a condition holds, then checks views, the intents the app started, and the requests and
 * data the server recorded. Taps are simulated with performClick or performItemClick after
 * AppHost.screen has laid out the views. Signed-in state lives in GV; signIn fills it by calling
 * the login endpoints directly, and tests that check signed-out behaviour run before that call.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Activity.JumpGridViewActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.OnDemandActivity;
import com.activity.wxgd.Activity.OnDemandDetailsActivity;
import com.activity.wxgd.Activity.OnDenmandSearchActivity;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.ColumnsItemBean;
import com.activity.wxgd.Bean.OnDemandBean;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Template.Adapter.DemandTemplateGridviewAdapter;
import com.activity.wxgd.Template.Adapter.DemandTemplateRecyclerAdapter;
import com.activity.wxgd.Template.DemandTemplate;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.View.emoji.ParseEmojiMsgUtil;
import com.activity.wxgd.ViewUtils.video.LandLayoutVideo;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.sun.net.httpserver.HttpServer;
import com.youth.banner.Banner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.gdsnm.wxmm.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Video on demand against the backend stand-in: the VOD tab, a category, search, the video page and its comments. */
@RunWith(RobolectricTestRunner.class)
public class VodTest {
    /**
     * The server for the current test. last(), list() and the synchronized block read it, so it is
     * reassigned when a test starts a new one.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        // Tests that check signed-out behaviour depend on GV holding no user when they begin.
        GV.get().clearUser();
    }

    @After
    public void settle() {
        // The same call video() uses to let pending replies arrive, run here after every test.
        AppHost.settle();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void vodTabShowsBannerRowsAndAdAndEachTapOpensItsTarget() {
        HomeButton home = home("点播");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.DemandTemp_list);
        // Three items: the banner header row plus the two categories the server returns.
        assertTrue("banner header and two categories", AppHost.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        // Row 1 is the first category. Its recommended grid and its ad are loaded by separate
        // requests, so both are awaited together.
        assertTrue("recommended videos and the ad", AppHost.pumpUntil(() -> {
            View row = row(home, list, 1);
            return row != null && ((AdapterView<?>) row.findViewById(R.id.DemandTemp_gridView)).getCount() == 4
                    && row.findViewById(R.id.OnDemandImageAdLayout).getVisibility() == View.VISIBLE;
        }, 10000));
        // Fetched again through row(), which lays out first; the view found inside the poll may
        // have been rebound since.
        View row = row(home, list, 1);
        assertEquals("新闻回看", text(row, R.id.demandListText));
        AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.DemandTemp_gridView);
        assertEquals("茂名新闻 2024-06-10", text(grid.getChildAt(0), R.id.gridViewMeandText));
        // The play count is shown as-is because 1536 is below 10000; see
        // playCountsShowInTensOfThousands.
        assertEquals("1536", text(grid.getChildAt(0), R.id.item_pay));

        itemClick(home, grid, 0);
        assertEquals("v201", next(OnDemandActivity.class).getStringExtra("bojectId"));
        row.findViewById(R.id.OnDemandImageAdLayout).performClick();
        assertEquals("v205", next(OnDemandActivity.class).getStringExtra("bojectId"));
        // The category title opens the category page, carrying the category code and its display
        // title as extras.
        row.findViewById(R.id.DemandTitleLayout).performClick();
        Intent category = next(OnDemandDetailsActivity.class);
        assertEquals("x_wx_mm_db_xw", category.getExtras().getString("code"));
        assertEquals("新闻回看", category.getStringExtra("demandTitlecn"));

        Banner banner = (Banner) list.findViewById(R.id.banner);
        // Banner pages dispatch by type: page 0 is a video, page 1 (type 6) goes to its redirect,
        // and page 3 (type 15) opens a grid page. Page 2 is not tapped.
        clickBanner(home, banner, 0);
        assertEquals("a video", "v201", next(OnDemandActivity.class).getStringExtra("bojectId"));
        clickBanner(home, banner, 1);
        assertEquals("a jump (type 6) to its redirect", "v207", next(OnDemandActivity.class).getStringExtra("bojectId"));
        clickBanner(home, banner, 3);
        assertEquals("a grid page (type 15)", "x_wx_mm_db_zq", next(JumpGridViewActivity.class).getStringExtra("redirect"));

        // pull to refresh: the rows come again from the server
        column("x_wx_mm_db_jl").put("name", "纪录片精选");
        // The name was changed in the server's data just before this call, so the new text in row
        // 2 proves the refresh fetched the rows again.
        fragment(home.getSupportFragmentManager(), DemandTemplate.class).onRefresh();
        assertTrue(AppHost.pumpUntil(() -> {
            // findViewByPosition returns null for rows that are not laid out, so each poll scrolls
            // row 2 into view first.
            list.scrollToPosition(2);
            View r2 = row(home, list, 2);
            return r2 != null && "纪录片精选".equals(text(r2, R.id.demandListText));
        }, 10000));
        // Still three: a refresh replaces the rows instead of appending to them.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void vodTabShowsTheErrorPageAndRetries() throws Exception {
        // Requests then go to a closed port. The startServer call further down makes them succeed
        // again, as the last assertion shows.
        System.setProperty("http.proxyPort", "1"); // no server answers
        // The tab is hosted on its own, with the code argument it reads, instead of going through
        // HomeButton.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DemandTemplate tab = new DemandTemplate();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("code", "x_wx_mm_db");
        tab.setArguments(args);
        // commitNow makes the fragment's views exist before the findViewById calls below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        LoadingLayout loading = (LoadingLayout) host.findViewById(R.id.loading_layout);
        assertTrue("no server: the error page", AppHost.pumpUntil(() -> loading.getState() == LoadingLayout.STATE_ERROR, 15000));

        // Answers with a well-formed reply carrying a failing result code. The error page must
        // show for that too, not only when no connection can be made.
        HttpServer refusing = AppHost.refusingBackend("{\"resultcode\":\"9999\",\"resultmsg\":\"系统繁忙\"}");
        host.findViewById(R.id.btn_error_retry).performClick();
        assertTrue("a failing result code: the error page too", AppHost.pumpUntil(() -> loading.getState() == LoadingLayout.STATE_ERROR, 10000));
        // A delay of 0 stops the refusing server at once.
        refusing.stop(0);
        // Reassigned so the helpers read the newly started server.
        server = AppHost.startServer();
        host.findViewById(R.id.btn_error_retry).performClick();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.DemandTemp_list);
        assertTrue(AppHost.pumpUntil(() -> loading.getState() == LoadingLayout.STATE_CONTENT
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
    }

    @Test
    public void aRowBoundAgainShowsNothingOfItsFormerCategory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare list with the row adapter, so that a single row can be rebound to a different
        // category.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // A mutable list, because rows.set below swaps the category in place.
        List<OnDemandBean> rows = new ArrayList<>(Arrays.asList(category("x_wx_mm_db_xw")));
        list.setAdapter(new DemandTemplateRecyclerAdapter(host, rows));
        host.setContentView(list);
        View row;
        // While the monitor is held, requests are recorded but their replies wait. The first
        // category's replies therefore arrive only after the row already holds the second
        // category.
        synchronized (server) { // the server answers once the row shows the other category
            row = row(host, list, 0);
            // Both requests for the first category (recommended videos and ad) must have been made
            // before the swap.
            assertTrue(AppHost.pumpUntil(() -> last("x_wx_mm_db_xw_tj") != null && last("x_wx_mm_db_xw_ad") != null, 10000));
            System.setProperty("http.proxyPort", "1"); // the new category's own answers fail
            rows.set(0, category("x_wx_mm_db_jl"));
            list.getAdapter().notifyDataSetChanged();
            // The same view object: the holder is rebound, not recreated, which is the case being
            // tested.
            assertEquals(row, row(host, list, 0));
        }
        // After the monitor is released, settling lets the delayed replies arrive and be handled.
        AppHost.settle();
        // category() uses the code as the title, so this shows the row now belongs to the second
        // category.
        assertEquals("x_wx_mm_db_jl", text(row, R.id.demandListTextid));
        // With the second category's own requests failing, nothing should fill the grid or the ad,
        // even after the first category's late replies.
        assertEquals(View.GONE, row.findViewById(R.id.DemandTemp_gridView).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.OnDemandImageAdLayout).getVisibility());
    }

    @Test
    public void categoryAndGridPagesOpenVideosAndDispatchByType() {
        OnDemandDetailsActivity d = build(OnDemandDetailsActivity.class, new Intent()
                .putExtra("code", "x_wx_mm_db_xw").putExtra("demandTitlecn", "新闻回看"));
        AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.OnDemandDetailsGridView);
        // Six cells for this category in the server's data.
        assertTrue(AppHost.pumpUntil(() -> grid.getAdapter() != null && grid.getCount() == 6, 10000));
        assertEquals("新闻回看", text(d.getWindow().getDecorView(), R.id.backText));
        // Position 2 opens the third cell's video, v203.
        itemClick(d, grid, 2);
        assertEquals("v203", next(OnDemandActivity.class).getStringExtra("bojectId"));
        Banner banner = (Banner) d.findViewById(R.id.Details_topView);
        assertTrue(AppHost.pumpUntil(() -> AppHost.find(banner, "茂名新闻 2024-06-10") != null, 10000));
        clickBanner(d, banner, 1);
        assertEquals("v202", next(OnDemandActivity.class).getStringExtra("bojectId"));
        // On this page the view with the shareBtn id opens search.
        d.findViewById(R.id.shareBtn).performClick();
        assertNotNull("the title bar's search", next(OnDenmandSearchActivity.class));

        JumpGridViewActivity j = build(JumpGridViewActivity.class, new Intent()
                .putExtra("redirect", "x_wx_mm_db_zq").putExtra("mtitle", "点播专区").putExtra("columnName", "点播"));
        AdapterView<?> cells = (AdapterView<?>) j.findViewById(R.id.jump_gridview);
        // Two cells, one of each type that the dispatch below checks.
        assertTrue(AppHost.pumpUntil(() -> cells.getAdapter() != null && cells.getCount() == 2, 10000));
        itemClick(j, cells, 0);
        assertEquals("type 6: the video", "v209", next(OnDemandActivity.class).getStringExtra("bojectId"));
        itemClick(j, cells, 1);
        assertEquals("type 3: the news", "n104", next(NewDetailsH5Activity.class).getStringExtra("newId"));
    }

    @Test
    public void searchGivesTwentyAPageWithMoreAndRefresh() {
        OnDenmandSearchActivity s = build(OnDenmandSearchActivity.class, new Intent());
        RecyclerView list = (RecyclerView) s.findViewById(R.id.Search_listView);
        s.findViewById(R.id.Search_T1).performClick(); // the hot word 新闻
        // hits() leaves out the two rows that are not results, so 20 is one full page.
        assertTrue(AppHost.pumpUntil(() -> hits(list) == 20, 10000));
        assertEquals(View.GONE, s.findViewById(R.id.Search_tj).getVisibility());
        // Checks that the search went out as a POST to the search host the app is configured with.
        assertTrue(last("/wxgd_search/search").startsWith("POST http://10.1.1.19:7071/wxgd_search/search"));

        // Scrolling to the last row, laying out and reporting an idle scroll together trigger the
        // load of the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.screen(s);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Page 2 holds a single result, so the total goes from 20 to 21.
        assertTrue("page 2 appended", AppHost.pumpUntil(() -> hits(list) == 21, 10000));
        assertTrue(last("/wxgd_search/search").contains("\"page_no\":2"));

        ((EditText) s.findViewById(R.id.Search_Edit)).setText("粽香");
        // A new keyword resets paging to page 1 and replaces the list.
        s.findViewById(R.id.Search_Text).performClick();
        assertTrue("a new keyword starts a new list", AppHost.pumpUntil(() -> hits(list) == 1, 10000));
        assertTrue(last("/wxgd_search/search").contains("\"page_no\":1"));

        list.scrollToPosition(0);
        AppHost.screen(s);
        pull(list);
        // Four search requests so far: the hot word, page 2, the new keyword, and this refresh.
        assertTrue("refresh searches page 1 again", AppHost.pumpUntil(() -> server.requests().stream()
                .filter(r -> r.contains("/wxgd_search/search")).count() == 4, 10000));
        // The condition is never true; the call only pumps for 500 ms so the refresh reply can be
        // applied.
        AppHost.pumpUntil(() -> false, 500);
        // Still one result: the refresh replaced the list instead of adding to it.
        assertEquals(1, hits(list));
        AppHost.screen(s);
        // The title text is not clickable itself; tap climbs to the clickable row.
        tap(AppHost.find(list, "寻味茂名·粽香篇"));
        assertEquals("v208", next(OnDemandActivity.class).getStringExtra("bojectId"));

        AppHost.screen(s);
        // Asks for page 2 of a one-result keyword. The reply is empty, and the loading row must be
        // removed rather than left spinning.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // past the last page: nothing more
        assertTrue("the loading row goes", AppHost.pumpUntil(() -> last("/wxgd_search/search").contains("\"page_no\":2")
                && AppHost.find(list, "正在加载...") == null, 10000));
        ((EditText) s.findViewById(R.id.Search_Edit)).setText("无此节目");
        s.findViewById(R.id.Search_Text).performClick();
        // No match must empty the list, not leave the previous keyword's results showing.
        assertTrue("no match: the old results go", AppHost.pumpUntil(() -> hits(list) == 0, 10000));
    }

    @Test
    public void videoPageAsksSignInThenPlaysAndCounts() throws Exception {
        OnDemandActivity v = video("v201");
        assertEquals("茂名新闻 2024-06-10", text(v.getWindow().getDecorView(), R.id.backText));
        // The detail's play count with a unit suffix added.
        assertEquals("1536次", text(v.getWindow().getDecorView(), R.id.playCount));
        LandLayoutVideo player = (LandLayoutVideo) v.findViewById(R.id.detail_player);
        // The player's first child holds the thumbnail as its own first child.
        View thumb = ((android.view.ViewGroup) player.getChildAt(0)).getChildAt(0);
        assertTrue("the picture", thumb instanceof ImageView && thumb.isShown());

        // Found by its id name. While signed out, the tap must open sign-in and make no play-URL
        // request.
        AppHost.find(player, "start").performClick();
        assertNotNull("signed out: sign in first", next(WxgdLoginIndex.class));
        AppHost.pump(300);
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("/getplayurllist")));
        // The player stays in its initial state because nothing was played.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());

        signIn();
        AppHost.find(player, "start").performClick();
        assertTrue(AppHost.pumpUntil(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING, 10000));
        // The URL comes from the play-URL list reply, not from the detail.
        assertEquals("http://vod.example/hls/v201/index.m3u8", player.getUrl());
        // The play count goes from 1536 to 1537. The history entry goes from 1 to 2 views.
        // record() returns an empty map when no entry exists, so String.valueOf gives "null" and
        // the poll keeps waiting.
        assertTrue("play count and watch history go up", AppHost.pumpUntil(() -> "1537".equals(obj("v201").get("playcount"))
                && "2".equals(String.valueOf(record("10001", "v201").get("times"))), 10000));
        player.playToEndForTest(); // the end of the video is reported without a crash
        assertEquals(GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
    }

    @Test
    public void praiseCollectIntroHistoryGuessAndShare() throws Exception {
        signIn();
        OnDemandActivity v = video("v202");
        v.findViewById(R.id.hasPraiseLinear).performClick();
        assertTrue(AppHost.pumpUntil(() -> "点赞成功".equals(toast()), 10000));
        // The server stores maps, and their toString form is searched for the object id.
        assertTrue(server.data().get("praises").toString().contains("objectid=v202"));
        v.findViewById(R.id.hasPraiseLinear).performClick();
        // Asserted without pumping: the second tap is refused locally, with no request sent.
        assertEquals("已点过赞", toast());

        v.findViewById(R.id.hasCollectLinear).performClick();
        assertTrue(AppHost.pumpUntil(() -> "已收藏".equals(toast()), 10000));
        assertTrue(server.data().get("favorites").toString().contains("objectid=v202"));
        // Collect toggles: a second tap removes the favourite from the server's data.
        v.findViewById(R.id.hasCollectLinear).performClick();
        assertTrue(AppHost.pumpUntil(() -> "取消收藏".equals(toast()), 10000));
        assertFalse(server.data().get("favorites").toString().contains("objectid=v202"));

        v.findViewById(R.id.briefIntroduction).performClick();
        View intro = popup().getContentView();
        // The leading spaces are part of the expected text.
        assertEquals("    本期要闻：龙舟邀请赛筹备就绪、荔枝采摘季到来。", text(intro, R.id.briefintroduction));
        assertEquals("新闻部", text(intro, R.id.director));
        assertEquals("主播 王磊", text(intro, R.id.speaker));
        // Dismissed so that popup() afterwards returns the watch-history popup.
        popup().dismiss();

        v.findViewById(R.id.WatchRecord).performClick();
        PopupWindow history = popup();
        AdapterView<?> watched = (AdapterView<?>) history.getContentView().findViewById(R.id.Watch_HomeList);
        // One history entry, for the video signed-in user 10001 watched before.
        assertTrue(AppHost.pumpUntil(() -> watched.getAdapter() != null && watched.getCount() == 1, 10000));
        itemClick(v, watched, 0);
        assertEquals("v201", next(OnDemandActivity.class).getStringExtra("bojectId"));

        OnDemandActivity w = video("v203");
        AdapterView<?> guess = (AdapterView<?>) w.findViewById(R.id.onDemandGridView);
        // Guess-you-like on v203 lists two videos.
        assertTrue("guess you like: 2", AppHost.pumpUntil(() -> guess.getAdapter() != null && guess.getCount() == 2, 10000));
        itemClick(w, guess, 1);
        // Only checks that some video was opened, without saying which.
        assertNotNull(next(OnDemandActivity.class).getStringExtra("bojectId"));

        OnDemandActivity x = video("v204");
        x.findViewById(R.id.shareBtn).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        AdapterView<?> platforms = (AdapterView<?>) share.findViewById(R.id.share_gridView);
        // The first platform is not available here, so the dialog must close and a failure notice
        // must follow.
        platforms.performItemClick(null, 0, 0);
        assertFalse(share.isShowing());
        assertTrue("the platform is not available", AppHost.pumpUntil(() -> "分享失败".equals(toast()), 5000));
    }

    @Test
    public void commentsShowMoreAndPostTextOrEmoji() throws Exception {
        // Comments are added straight into the server's data before the page opens.
        List<Object> comments = list("comments");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String c : new String[]{"画面很清晰", "主播辛苦了"}) {
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            // The id comes from the current list size, so with n comments stored the two new ids
            // are c followed by n and by n+1, unique within the list.
            m.put("id", "c" + comments.size());
            m.put("objectid", "v201");
            m.put("userid", "10002");
            m.put("username", "李丽华");
            m.put("comment", c);
            m.put("date", now);
            comments.add(m);
        }
        OnDemandActivity v = video("v201");
        AdapterView<?> shown = (AdapterView<?>) v.findViewById(R.id.OndemandHomeList);
        // With one comment already on v201, there are three in all; the page first shows two of
        // them.
        assertTrue("the first two", AppHost.pumpUntil(() -> shown.getAdapter() != null && shown.getCount() == 2, 10000));
        View more = v.findViewById(R.id.moreBtn);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertTrue("all three", AppHost.pumpUntil(() -> shown.getCount() == 3, 10000));
        // The more button hides once every comment is shown.
        assertEquals(View.GONE, more.getVisibility());

        int notices = ShadowToast.shownToastCount();
        v.findViewById(R.id.btn_send).performClick();
        // The toast count must rise by exactly one for the refusal, with nothing else shown.
        assertEquals("an empty comment is refused with a notice", notices + 1, ShadowToast.shownToastCount());
        type(v, R.id.et_sendmessage, "好节目");
        v.findViewById(R.id.btn_send).performClick();
        // The typed text passes the empty check, so the sign-in guard is what stops it.
        assertNotNull("signed out: sign in first", next(WxgdLoginIndex.class));
        AppHost.pump(300);
        assertNull(last("/addcomment"));

        signIn();
        // The text typed before signing in is still in the box and is sent now.
        v.findViewById(R.id.btn_send).performClick();
        assertTrue(AppHost.pumpUntil(() -> "评论提交成功！".equals(toast()) && shown.getCount() == 4, 10000));
        // The box is cleared after a successful post.
        assertEquals("", ((EditText) v.findViewById(R.id.et_sendmessage)).getText().toString());
        AppHost.screen(v);
        assertNotNull("the list reloads with it", AppHost.find(shown, "好节目"));

        v.findViewById(R.id.btn_to_face).performClick();
        // The emoji panel's first child is the grid of faces.
        AdapterView<?> faces = (AdapterView<?>) ((android.view.ViewGroup) v.findViewById(R.id.add_tool)).getChildAt(0);
        type(v, R.id.txtMessage, "赞");
        // Position 1 inserts the second face, encoded as [face_2]: codes number from 1.
        faces.performItemClick(null, 1, 1);
        v.findViewById(R.id.btnSend).performClick();
        assertTrue(AppHost.pumpUntil(() -> shown.getCount() == 5, 10000));
        // The server stores the emoji as its code in the text, not as a picture.
        assertEquals("the emoji goes as its code", "赞[face_2]", ((Map<?, ?>) comments.get(comments.size() - 1)).get("comment"));

        // v999 is not in the server's data, so the detail never arrives.
        OnDemandActivity gone = build(OnDemandActivity.class, new Intent().putExtra("bojectId", "v999")); // its detail does not come
        AppHost.settle();
        EditText box = (EditText) gone.findViewById(R.id.et_sendmessage);
        box.setText("还能评论吗"); // and no field has the focus
        gone.findViewById(R.id.btn_send).performClick();
        // An empty box means the comment was sent and the box was cleared.
        assertTrue("sent and done", AppHost.pumpUntil(() -> box.length() == 0, 10000));
        assertEquals("还能评论吗", ((Map<?, ?>) comments.get(comments.size() - 1)).get("comment"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void emojiCodesEncodeDecodeAndDeleteAsOne() {
        OnDemandActivity v = video("v205");
        EditText box = (EditText) v.findViewById(R.id.txtMessage);
        v.findViewById(R.id.btn_to_face).performClick();
        AdapterView<?> faces = (AdapterView<?>) ((android.view.ViewGroup) v.findViewById(R.id.add_tool)).getChildAt(0);
        box.setText("好");
        // Position 0 inserts [face_1] and position 7 inserts [face_8], each code shown as one
        // ImageSpan.
        faces.performItemClick(null, 0, 0);
        box.append("看");
        faces.performItemClick(null, 7, 7);
        Editable typed = box.getText();
        assertEquals(2, typed.getSpans(0, typed.length(), ImageSpan.class).length);
        // Converting back replaces each span with its code and keeps the plain text around it.
        assertEquals("好[face_1]看[face_8]", ParseEmojiMsgUtil.convertToMsg(typed, v));

        // Only a known face code gets a picture; other bracketed text stays as typed.
        CharSequence shown = ParseEmojiMsgUtil.convertToMsg("早[face_3]晚[微笑]", v);
        ImageSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class);
        assertEquals("a known code becomes its picture, others stay text", 1, spans.length);
        assertEquals("[face_3]", spans[0].getSource());
        // The span starts at index 1, right after the single leading character.
        assertEquals(1, ((Spanned) shown).getSpanStart(spans[0]));

        // The last cell of the face grid acts as delete.
        int delete = faces.getCount() - 1;
        box.setSelection(box.length());
        faces.performItemClick(null, delete, delete);
        // Deleting with the cursor at the end removes all of [face_8] at once.
        assertEquals("an emoji is deleted whole", "好[face_1]看", box.getText().toString());
        box.setText("a]");
        box.setSelection(2);
        // A ] with no [ before it deletes only that one character.
        faces.performItemClick(null, delete, delete);
        assertEquals("a ] with no [ is one character", "a", box.getText().toString());
        box.setText("[x]yz");
        box.setSelection(3);
        // With the cursor after "[x]", the whole bracketed run is removed even though it is not a
        // known code, leaving "yz".
        faces.performItemClick(null, delete, delete);
        assertEquals("the code before the cursor", "yz", box.getText().toString());
    }

    @Test
    public void signInGuardStopsSignedOutUsersAndLetsSignedInOnesGoOn() throws Exception {
        OnDemandActivity v = video("v206");
        for (int id : new int[]{R.id.hasPraiseLinear, R.id.hasCollectLinear, R.id.WatchRecord, R.id.btnSend}) {
            ((EditText) v.findViewById(R.id.txtMessage)).setText("x");
            v.findViewById(id).performClick();
            // The failure message names the view that failed, by its resource entry name.
            assertNotNull(v.getResources().getResourceEntryName(id), next(WxgdLoginIndex.class));
        }
        AppHost.pump(500);
        // No guarded call was made, and while signed out the praise and collect marks (getflag)
        // are not read either.
        for (String call : new String[]{"/addpraise", "/addfavorite", "/geteduplayedrecord", "/addcomment", "/getflag"}) {
            assertNull(call, last(call));
        }
        v.findViewById(R.id.donwLinear).performClick();
        assertEquals("download needs no sign-in", "暂无下载", toast());
        // No sign-in screen was started for download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signIn();
        OnDemandActivity w = video("v207");
        assertTrue("signed in: the marks are read", AppHost.pumpUntil(() -> last("/getflag") != null, 10000));
        // Lets the getflag reply be applied before the tap.
        AppHost.pump(500);
        w.findViewById(R.id.hasPraiseLinear).performClick();
        // The server's data already holds user 10001's praise for v207, so the mark read on
        // opening refuses the tap locally.
        assertEquals("already praised (in the data): no sign-in, no request", "已点过赞", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(last("/addpraise"));
    }

    @Test
    public void playCountsShowInTensOfThousands() {
        List<ColumnsItemBean> items = new ArrayList<>();
        // Values on either side of 10000 and across several magnitudes.
        for (String n : Arrays.asList("9999", "12345", "123456", "1234567")) {
            ColumnsItemBean b = new ColumnsItemBean();
            b.setId(n);
            b.setTitlic("t");
            b.setPlayCount(n);
            items.add(b);
        }
        DemandTemplateGridviewAdapter adapter = new DemandTemplateGridviewAdapter(RuntimeEnvironment.getApplication(), items);
        // Counts of 10000 or more are divided by 10000 and keep one decimal, cut off rather than
        // rounded: 1234567 gives 123.4567, shown as 123.4W, not 123.5W.
        String[] want = {"9999", "1.2W", "12.3W", "123.4W"};
        for (int i = 0; i < want.length; i++) {
            // A null parent is accepted here because only the row's text is read.
            assertEquals(want[i], text(adapter.getView(i, null, null), R.id.item_pay));
        }
    }

    // ------------------------------------------------------------------ helpers

    static HomeButton home(String tab) {
        HomeButton home = Robolectric.buildActivity(HomeButton.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout);
        // The tabs come from a server reply, so all four must exist before one is chosen.
        assertTrue(AppHost.pumpUntil(() -> tabs.getTabCount() == 4, 10000));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matches by tab text. If no tab matches, the default tab stays selected and the loop
            // passes silently.
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        // Pumps so the chosen tab's fragment can start loading.
        AppHost.pump(200);
        return home;
    }

    private static OnDemandBean category(String code) {
        OnDemandBean b = new OnDemandBean();
        b.setCode(code);
        // The code doubles as the title, which lets a row's text show which category it is bound
        // to.
        b.setTitlecn(code);
        return b;
    }

    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setClass targets the intent at cls, and setup runs the activity through to resumed.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static OnDemandActivity video(String id) {
        OnDemandActivity v = build(OnDemandActivity.class, new Intent().putExtra("bojectId", id));
        // A non-empty title means the detail reply has arrived and been applied.
        assertTrue(AppHost.pumpUntil(() -> ((TextView) v.findViewById(R.id.DemandTitle2)).length() > 0, 10000));
        AppHost.settle(); // the rest of the opening (getflag's praise/collect state) has arrived before the user taps
        return v;
    }

    /** Signs 10001 in at the stand-in and keeps the user as the app does after sign-in. */
    private static void signIn() throws Exception {
        // Signs in with a fixed phone number and code. The login body is wrapped in reqbody, and
        // the token it returns is passed on to getuserinfo.
        JSONObject login = new JSONObject(post("/wxgdol/login",
                "{\"reqbody\":{\"logintype\":\"1\",\"phonenumber\":\"13800138000\",\"validcode\":\"123456\"}}"));
        JSONObject info = new JSONObject(post("/wxgdol/getuserinfo", "{\"usertoken\":\"" + login.getString("usertoken") + "\"}"));
        // Only the userinfo object of the reply is turned into the User kept in GV.
        GV.get().setUser(new Gson().fromJson(info.getJSONObject("userinfo").toString(), User.class));
    }

    private static String post(String path, String body) throws Exception {
        // The path is appended to a fixed host, so requests go through the same JVM proxy setting
        // as the app's.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8010" + path).openConnection();
        // With output enabled and the output stream opened, HttpURLConnection sends a POST even
        // though no method is set.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole body as one token. An empty body makes next()
            // throw.
            return sc.useDelimiter("\\A").next();
        }
    }

    /** The activity of that class the app started last (earlier ones are skipped); fails if none. */
    private static Intent next(Class<?> cls) {
        Intent found = null;
        Intent i;
        // Drains the whole queue of started activities, keeping only the last, so earlier starts
        // cannot satisfy a later check.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found = i;
        }
        assertNotNull("started " + cls.getSimpleName(), found);
        // Compared by full class name against the intent's component.
        assertEquals(cls.getName(), found.getComponent().getClassName());
        return found;
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A custom toast carries its text in a view with that id; a plain toast falls back to its
        // set text.
        TextView v = t.getView() == null ? null : (TextView) t.getView().findViewById(com.wang.avi.R.id.text);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String last(String path) {
        String found = null;
        // Each recorded request is a string with the method, URL and body, and the last one
        // matching wins. Returns null when no request contains path.
        for (String r : server.requests()) {
            if (r.contains(path)) {
                found = r;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String key) {
        return (List<Object>) server.data().get(key);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> find(String key, String field, String value) {
        for (Object o : list(key)) {
            // Compared through String.valueOf, so numeric and string fields match alike. The first
            // match is returned.
            if (value.equals(String.valueOf(((Map<String, Object>) o).get(field)))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    private Map<String, Object> obj(String id) {
        return find("objects", "id", id);
    }

    private Map<String, Object> column(String code) {
        return find("columns", "code", code);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> record(String userid, String objectid) {
        for (Object o : list("records")) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (userid.equals(String.valueOf(r.get("userid"))) && objectid.equals(String.valueOf(r.get("objectid")))) {
                return r;
            }
        }
        // An empty map instead of null, so callers can call get on the result without a null
        // check.
        return new java.util.HashMap<>();
    }

    /** The user taps into the field and types. */
    private static void type(Activity a, int id, String text) {
        EditText field = (EditText) a.findViewById(id);
        // Focus is requested on the field, and the shadow's current focus is set too, so the
        // activity reports the field as focused.
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    /** A finger's tap: it reaches the nearest clickable view. */
    private static void tap(View v) {
        // Walks up to the nearest clickable ancestor, the way a touch lands on a list row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, RecyclerView list, int position) {
        // Lays out first; findViewByPosition returns null for any position not laid out.
        AppHost.screen(a);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static void itemClick(Activity a, AdapterView<?> list, int position) {
        AppHost.screen(a);
        // Children are indexed from the first visible position: with position 2 and first visible
        // 0, child 2 is passed along with its item id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    private static void clickBanner(Activity a, Banner banner, int position) {
        // The banner's first child is its pager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The switch is made without animation, so the page is in place as soon as layout runs.
        pager.setCurrentItem(position, false);
        AppHost.screen(a);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page sits at position times the pager width: with a width of 1080, page 3 starts
            // at 3240.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        // Reaching here means no laid-out page sits at that offset.
        throw new AssertionError("no banner page " + position);
    }

    private static int hits(RecyclerView list) {
        // Two rows are not results. -1 with no adapter keeps a poll for 0 from passing before the
        // list is set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 2;
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(RecyclerView list) {
        // One gesture: down at y 100, moves to 400 and 900 at 50 ms steps, then up at 200 ms, all
        // at x 500.
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {100, 400, 900};
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 500, ys[i], 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, ys[2], 0));
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        // Searches depth-first, checking each fragment and then its child fragments. The first
        // match of the class is returned.
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            // Null entries in the list are skipped instead of being recursed into.
            T inner = f == null ? null : fragment(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
