/*
 * Checks the app's news screens against a local test backend: the city's column tabs and their
 * error view, and a news column's paging, refresh, read counts and taps. It also covers a column
 * whose lists are refused and the services tab opening a standalone column. Several tests edit
 * server.data() before or during a run, so later responses follow those edits. Helpers lay views
 * out at 1080x1920 before finding them, pick the carousel page in view, find fragments by type and
 * count requests by a text fragment. Broadcasts are also sent from another installed package to
 * check that only the app's own are acted on.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Activity.NewColumnActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.NewSpecialActivity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.FragmentHome.newHeadSelectFragment;
import com.activity.wxgd.Template.DemandTemplate;
import com.activity.wxgd.Template.LiveTemplate;
import com.activity.wxgd.Template.NewTemplate;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

/** The news tabs, a news column (paging, refresh, read counts, taps), the services tab and a standalone column. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnTest {
    private BackendServer server;

    @Before
    public void start() {
        server = AppHost.startServer();
        // A static flag, set back to false so that every test starts with read counts off in the
        // app.
        constants.isReadcount = false;
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Takes the next started-activity intent from the application's shadow; each call consumes
     * one, and null means nothing was started.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The first of the home screen's fragments that is of the given type, or null if there is
     * none.
     */
    static <T extends Fragment> T fragment(HomeButton home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The view a finger on the pager's current page would touch. */
    static View currentPage(ViewPager pager) {
        // The screen is laid out first so that child positions are real. The page in view is the
        // child whose left edge equals the pager's scroll offset: with 1080-wide pages and scrollX
        // 1080, that is the child at left 1080. Null if no child lines up.
        AppHost.screen((android.app.Activity) pager.getContext());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The visible view with that text or id name under root, after a layout pass as a frame would do. */
    static View shown(View root, String text) {
        // Measures and lays out the whole window at exactly 1080 by 1920, so views added since the
        // last pass have sizes before AppHost.find searches.
        View decor = root.getRootView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return AppHost.find(root, text);
    }

    /**
     * The number of recorded requests whose text contains part.
     */
    long count(String part) {
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    @SuppressWarnings("unchecked")
    private void addColumn(String code, String name, String templatetype) {
        // Appends a column under x_wx_zz_zy to the served column list; every field the tests do
        // not check is filled with "x".
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : new String[]{"id", "displayname", "service_code", "type"}) {
            c.put(k, "x");
        }
        c.put("code", code);
        c.put("name", name);
        c.put("parentcode", "x_wx_zz_zy");
        c.put("templatetype", templatetype);
        ((List<Object>) server.data().get("columns")).add(c);
    }

    @Test
    public void cityWithoutColumnsShowsErrorAndRetryOpensEachTemplate() throws Exception {
        // City zz has no columns in the served data at first, so the news fragment gets an empty
        // list.
        GV.get().setCityCode("zz");
        HomeButton home = Robolectric.buildActivity(HomeButton.class).setup().get();
        View news = fragment(home, newHeadSelectFragment.class).getView();
        assertTrue("no columns: the error view", AppHost.pumpUntil(() -> shown(news, "btn_error_retry") != null, 10000));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("getcolumns") && r.contains("\"columncode\":\"x_wx_zz_zy\"")));

        // Added in the order 点播, 本地, 直播, with templatetype 1002, 1001 and 1003. The checks below
        // expect tabs in that order with the 1001 column selected, and 1002, 1001 and 1003 mapped
        // to DemandTemplate, NewTemplate and LiveTemplate.
        addColumn("x_wx_zz_db", "点播", "1002");
        addColumn("x_wx_zz_bd", "本地", "1001");
        addColumn("x_wx_zz_zb", "直播", "1003");
        shown(news, "btn_error_retry").performClick();
        TabLayout tabs = (TabLayout) news.findViewById(R.id.tablayout);
        assertTrue(AppHost.pumpUntil(() -> tabs.getTabCount() == 3, 10000));
        assertEquals("本地 comes first for a city", "本地", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        ViewPager pager = (ViewPager) news.findViewById(R.id.mViewPager);
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof DemandTemplate);
        assertTrue(adapter.getItem(1) instanceof NewTemplate);
        assertTrue(adapter.getItem(2) instanceof LiveTemplate);
        assertNull("the error view is gone", shown(news, "btn_error_retry"));

        // Loads of the city's column list before the broadcast; an index_refresh broadcast must
        // add exactly one.
        long loads = count("\"columncode\":\"x_wx_zz_zy\"");
        home.sendBroadcast(new Intent("user").putExtra("name", "index_refresh"));
        AppHost.pump(2000);
        assertEquals("a city change reloads the tabs once", loads + 1, count("\"columncode\":\"x_wx_zz_zy\""));
        // The same intent sent from another package must not cause a reload.
        H5Steps.otherApp().sendBroadcast(new Intent("user").putExtra("name", "index_refresh"));
        AppHost.pump(1000);
        assertEquals("another app's broadcast is not taken", loads + 1, count("\"columncode\":\"x_wx_zz_zy\""));
    }

    @SuppressWarnings("unchecked")
    private void readCounts(String on) {
        // Sets paramvalue on each served sysconf entry in group app_readcount; the checks below
        // expect "0" to hide read counts and "1" to show them.
        for (Object c : (List<Object>) server.data().get("sysconf")) {
            if ("app_readcount".equals(((Map<String, Object>) c).get("group"))) {
                ((Map<String, Object>) c).put("paramvalue", on);
            }
        }
    }

    @Test
    public void newsColumnShowsReadCountsPagesRefreshesAndOpensItems() throws Exception {
        readCounts("0");
        ActivityController<HomeButton> controller = Robolectric.buildActivity(HomeButton.class).setup();
        HomeButton home = controller.get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.NewTemp_list);
        View column = (View) list.getParent().getParent();
        String banner = "\"parentcode\":\"x_wx_mm_bd_lb\"";
        // The wait ends only when the adapter exists and holds exactly 22 items, so a partly built
        // list does not pass.
        assertTrue("banner, grid, 20 news and the load-more footer",
                AppHost.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22, 10000));
        AppHost.pump(2000); // a reload for the config, if it came after the column had started
        assertEquals(22, list.getAdapter().getItemCount());
        GridView grid = (GridView) column.findViewById(R.id.newTemplateGridView2);
        assertEquals(8, grid.getAdapter().getCount());
        assertNotNull(shown(column, "市区新增三条公交线路 下周一起试运行"));
        // While the server has read counts off, no item shows a read-count text.
        assertNull("the server has read counts off", shown(column, "阅读: 2316"));

        // back from another screen, the server turns read counts on, the network drops and comes back:
        // the config is read again and the list reloads once, now with read counts
        readCounts("1");
        // The receiver count after pause and resume shows that resuming does not register a second
        // connectivity receiver.
        controller.pause().resume();
        assertEquals("the home screen's connectivity receiver is registered once", 1, shadowOf(home.getApplication()).getRegisteredReceivers()
                .stream().filter(w -> w.broadcastReceiver.getClass().getName().endsWith("HomeButton$NetBroadcastReceiver")).count());
        long lists = count(banner);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network and its info are saved so that they can be put back after the shadow clears
        // them.
        Map<Network, NetworkInfo> up = new HashMap<>();
        for (Network n : cm.getAllNetworks()) {
            up.put(n, cm.getNetworkInfo(n));
        }
        // With no networks, the first CONNECTIVITY_ACTION reports the drop; putting the networks
        // back and sending it again reports the return.
        shadowOf(cm).clearAllNetworks();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.pump(50);
        up.forEach(shadowOf(cm)::addNetwork);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppHost.pumpUntil(() -> shown(column, "阅读: 2316") != null, 10000));
        AppHost.pump(1000);
        // Exactly one more banner request proves the list reloaded once, not once for each
        // broadcast.
        assertEquals(lists + 1, count(banner));

        // Position 21 is the load-more footer. Reaching it asks for page 2, and the count then
        // settles at 29.
        list.scrollToPosition(21);
        assertTrue("the footer asks for page 2: 8 more, the last page",
                AppHost.pumpUntil(() -> list.getAdapter().getItemCount() == 29, 10000));
        assertEquals(1, count("\"parentcode\":\"x_wx_mm_bd_news\",\"page_no\":2"));
        // Scrolling to the new end must not ask for a page 3.
        list.scrollToPosition(28);
        AppHost.pump(1000);
        assertEquals("no page after the last", 0, count("\"page_no\":3"));

        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it directly stands for a pull without simulating touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        long firstPages = count("\"parentcode\":\"x_wx_mm_bd_news\",\"page_no\":1");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(column.findViewById(R.id.swipeLayout))).onRefresh();
        // The count falls from 29 to 21, so the page-2 items are dropped when the list starts
        // over.
        assertTrue("a pull starts again at page 1", AppHost.pumpUntil(() -> list.getAdapter().getItemCount() == 21, 10000));
        assertEquals(firstPages + 1, count("\"parentcode\":\"x_wx_mm_bd_news\",\"page_no\":1"));

        list.scrollToPosition(0);
        AppHost.screen(home);
        // Adapter position 1 holds news item n101; its intent carries that id and the parent
        // column's code.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(NewDetailsH5Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n101", detail.getStringExtra("newId"));
        assertEquals("x_wx_mm_bd_news", detail.getStringExtra("parentcode"));

        // The carousel pager is the banner's first child; item 1 is shown without animation and
        // then its page is clicked.
        ViewPager carousel = (ViewPager) ((ViewGroup) column.findViewById(R.id.banner)).getChildAt(0);
        carousel.setCurrentItem(1, false);
        currentPage(carousel).performClick();
        Intent special = nextStarted();
        assertEquals(NewSpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("x_wx_mm_zt01", special.getStringExtra("parent_code"));

        // Grid cell 3 opens its URL in BrowserActivity.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://h5.example/boss/service/wzcx.html", browser.getStringExtra("url"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> object(String id) {
        for (Object o : (List<Object>) server.data().get("objects")) {
            if (id.equals(((Map<String, Object>) o).get("id"))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    @Test
    public void specialsWithoutPropertiesShowAndAReadCountChangeReloadsFromPageOne() throws Exception {
        // n102 and n103 become specials (servicetype 99, template wxgd_news_special, newstype 1
        // and 3) with their properties removed. Their titles must still show.
        for (String[] special : new String[][]{{"n102", "1"}, {"n103", "3"}}) {
            object(special[0]).put("servicetype", "99");
            object(special[0]).put("contenttemplatecode", "wxgd_news_special");
            object(special[0]).put("newstype", special[1]);
            object(special[0]).remove("properties");
        }
        HomeButton home = Robolectric.buildActivity(HomeButton.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.NewTemp_list);
        View column = (View) list.getParent().getParent();
        assertTrue(AppHost.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22, 10000));
        assertNotNull(shown(column, "端午假期全市旅游市场平稳有序"));
        assertNotNull(shown(column, "荔枝进入采摘季 果农忙收获"));

        object("s501").put("properties", new ArrayList<>()); // on page 2 and in the banner
        list.scrollToPosition(21);
        assertTrue(AppHost.pumpUntil(() -> list.getAdapter().getItemCount() == 29, 10000));
        // A read-count broadcast from another package is ignored. The same broadcast from the home
        // screen reloads the list from page 1.
        H5Steps.otherApp().sendBroadcast(new Intent("isReadcount").putExtra("name", "true"));
        AppHost.pump(500);
        assertEquals("another app's broadcast is not taken", 29, list.getAdapter().getItemCount());
        home.sendBroadcast(new Intent("isReadcount").putExtra("name", "true"));
        assertTrue("a read-count change starts again at page 1", AppHost.pumpUntil(() -> list.getAdapter().getItemCount() == 21, 10000));

        list.scrollToPosition(0);
        AppHost.screen(home);
        ViewPager carousel = (ViewPager) ((ViewGroup) column.findViewById(R.id.banner)).getChildAt(0);
        carousel.setCurrentItem(1, false);
        currentPage(carousel).performClick();
        assertNull("the reloaded banner has no item 2: nothing opens", nextStarted());
    }

    @Test
    public void aColumnWhoseListsAreRefusedShowsErrorAndRetry() throws Exception {
        // refusingBackend answers with resultcode 1001, so the services column hosted here gets
        // its banner, grid and news refused.
        HttpServer refusing = AppHost.refusingBackend("{\"resultcode\":\"1001\"}");
        NewTemplate services = new NewTemplate();
        Bundle args = new Bundle();
        args.putString("code", "x_wx_fw");
        services.setArguments(args);
        // The decor view is searched so that the error view is found wherever the fragment puts
        // it.
        View root = UserSteps.host(services).get().getWindow().getDecorView();
        try {
            assertTrue("banner, grid and news refused: the error view", AppHost.pumpUntil(() -> shown(root, "btn_error_retry") != null, 10000));
        } finally {
            // In finally, so the refusing server is stopped and the test server put back even if
            // the wait fails; the retry below depends on this.
            refusing.stop(0);
            server.useAsProxy();
        }
        shown(root, "btn_error_retry").performClick();
        assertTrue(AppHost.pumpUntil(() -> shown(root, "专题片《寻味茂名·荔枝篇》") != null, 10000));
    }

    @Test
    public void servicesTabOpensAStandaloneColumnThatShowsErrorAndRetry() {
        HomeButton home = Robolectric.buildActivity(HomeButton.class).setup().get();
        // The third bottom menu item moves the home pager to page 1, the services tab.
        home.findViewById(R.id.HomeMenuLinayout3).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.frame_content)).getCurrentItem());
        NewTemplate services = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The services tab is the NewTemplate whose code argument is x_wx_fw.
            if (f instanceof NewTemplate && "x_wx_fw".equals(f.getArguments().getString("code"))) {
                services = (NewTemplate) f;
            }
        }
        View page = services.getView();
        assertTrue(AppHost.pumpUntil(() -> shown(page, "专题片《寻味茂名·荔枝篇》") != null, 10000));
        GridView grid = (GridView) page.findViewById(R.id.newTemplateGridView2);
        AppHost.screen(home);
        // The cell's text ends with a newline, so the check must include it.
        assertEquals("便民信息\n", ((TextView) grid.getChildAt(6).findViewById(R.id.tv_gridview)).getText().toString());

        server.stop(); // the standalone column's first load fails: the error view
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        // Builds the activity from the intent that the grid click just started.
        NewColumnActivity standalone = (NewColumnActivity) AppHost.startNext();
        assertEquals("x_wx_fw_bm", standalone.getIntent().getStringExtra("code"));
        assertEquals("便民信息", ((TextView) standalone.findViewById(R.id.backText)).getText().toString());
        View root = standalone.getWindow().getDecorView();
        // A longer wait than elsewhere, because the load must fail before the error view appears.
        assertTrue(AppHost.pumpUntil(() -> shown(root, "btn_error_retry") != null, 15000));

        // The field is replaced so that later counts read the new server's log.
        server = AppHost.startServer();
        shown(root, "btn_error_retry").performClick();
        assertTrue(AppHost.pumpUntil(() -> shown(root, "夏季用电高峰来临 供电部门提醒安全用电") != null, 10000));
        assertNotNull(shown(root, "消防部门开展夏季消防安全检查"));

        // recreate stands for a rotation; the restored activity must keep a single column fragment
        // rather than add another one.
        ActivityController<NewColumnActivity> turned = Robolectric.buildActivity(NewColumnActivity.class, standalone.getIntent()).setup().recreate();
        assertEquals("after a rotation: one column, not two", 1, turned.get().getSupportFragmentManager().getFragments().size());
    }
}
