/*
 * Checks the static helpers and the routing the news screens depend on: picture-tailoring URLs,
 * mobile number checks and masking, ActivityJumpUtils choosing a screen from an item's service
 * type, template and properties, and read counts in a column list. The tests that change static
 * fields in constants restore them in finally blocks, so later tests see the defaults. Routing is
 * checked by building one NewsBean per table row, jumping from a bare activity and reading the
 * next intent started on the application.
 */
package com.activity.wxgd;

import static com.activity.wxgd.NewsColumnTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.activity.wxgd.Activity.BrokeActivity;
import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.NewColumnActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.NewSpecialActivity;
import com.activity.wxgd.Activity.OnDemandActivity;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.ActivityJumpUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** The rules the news screens rest on: picture sizes, phone numbers, routing by template, read counts. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    @After
    public void settle() {
        // Runs after each test; the tests that need the backend start it themselves.
        AppHost.settle();
    }

    @Test
    public void picturesAreTailoredOnlyWithATemplateAndOnlyOnce() {
        String pic = "http://img.example/img/pic1.png";
        try {
            // An empty service URL means no tailoring: the picture comes back as it is.
            constants.autoTailorUrl = "";
            assertEquals("no tailoring service: the picture as it is", pic, constants.getAutoTailorUrl(pic, 750, 350));
            constants.autoTailorUrl = "http://img.example/tailor";
            String tailored = constants.getAutoTailorUrl(pic, 226, 150);
            // A tailored URL is the service URL with the form-encoded source as url, then width
            // and height.
            assertEquals("http://img.example/tailor?url=http%3A%2F%2Fimg.example%2Fimg%2Fpic1.png&width=226&height=150", tailored);
            // An already tailored URL comes back unchanged even when other sizes are asked for.
            assertEquals("the banner loader tailors again: no change", tailored, constants.getAutoTailorUrl(tailored, 750, 350));
            assertNull("a missing picture stays missing", constants.getAutoTailorUrl(null, 226, 150));
            // The text "null" is not treated as missing and comes back unchanged.
            assertEquals("null", constants.getAutoTailorUrl("null", 226, 150));
        } finally {
            // Reset so other tests see no tailoring service.
            constants.autoTailorUrl = "";
        }
    }

    @Test
    public void mobileNumbersAreRecognisedAndMasked() {
        // Eleven digits starting with 13 or 19 pass here; a second digit of 2, ten or twelve
        // digits, or null all fail.
        assertTrue(constants.isChinaPhoneLegal("13800138000"));
        assertTrue(constants.isChinaPhoneLegal("19922660001"));
        assertFalse(constants.isChinaPhoneLegal("12800138000"));
        assertFalse(constants.isChinaPhoneLegal("1380013800"));
        assertFalse(constants.isChinaPhoneLegal("138001380001"));
        assertFalse(constants.isChinaPhoneLegal(null));
        // Masking keeps the first three and last four digits: 13800138000 becomes 138****8000.
        assertEquals("138****8000", constants.Iphone("13800138000", true));
        // With the check on, text that is not a mobile number comes back unchanged.
        assertEquals("a name stays a name", "张晓明", constants.Iphone("张晓明", true));
        assertEquals("12345", constants.Iphone("12345", true));
        // With the check off the value is masked without being checked.
        assertEquals("already checked by the caller", "139****0001", constants.Iphone("13922660001", false));
    }

    /**
     * Builds a NewsBean with only the routing fields set; properties is a JSON array with one
     * object carrying type, a parent code and a special title, and url is the page one icon route
     * opens.
     */
    private static NewsBean item(String servicetype, String template, String id, String type, String redirect, String action) {
        NewsBean b = new NewsBean();
        b.setServicetype(servicetype);
        b.setContenttemplatecode(template);
        b.setId(id);
        b.setTitlecn("标题");
        b.setParentcode("x_wx_mm_bd_news");
        b.setRedirect(redirect);
        b.setAction_type(action);
        b.setIslogin("0");
        b.setUrl("http://h5.example/boss/service/wzcx.html");
        b.setProperties("[{\"type\":\"" + type + "\",\"parent_code\":\"x_wx_mm_zt01\",\"special_news_title\":\"端午安康 粽情茂名\"}]");
        return b;
    }

    /**
     * Jumps for item 0 of a one-item list from the given column, then returns the next intent
     * started on the application, or null if none was started.
     */
    private static Intent open(Activity from, NewsBean b, String column) {
        ActivityJumpUtils.JumpTo(from, 0, Collections.singletonList(b), column);
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void itemsOpenTheScreenOfTheirTemplate() {
        AppHost.startServer();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Service type 1 opens the detail with the news URL; type 4 opens on-demand in the 点播
        // column and the detail with the vod URL elsewhere; type 99 goes by template, and for
        // wuxian_icon and tzfw also by properties.type, with redirect giving the target id or
        // code.
        Object[][] routes = {
                // servicetype, template, id, properties.type, redirect, action_type, column -> screen, extra, value
                {"1", "", "n101", "", "", "", "本地", NewDetailsH5Activity.class, "urlFormat", "http://h5.example/boss/wxgd/news.html?"},
                {"4", "", "v201", "", "", "", "点播", OnDemandActivity.class, "bojectId", "v201"},
                {"4", "", "v203", "", "", "", "本地", NewDetailsH5Activity.class, "urlFormat", "http://h5.example/boss/wxgd/vod.html?"},
                {"99", "wxgd_lbToNewsDetail", "n104", "", "", "", "本地", NewDetailsH5Activity.class, "newId", "n104"},
                {"99", "wxgd_news_special", "s501", "3", "", "", "本地", NewSpecialActivity.class, "parent_code", "x_wx_mm_zt01"},
                {"99", "zttpmb", "g408", "", "", "", "本地", BrowserActivity.class, "url",
                        "http://interact.example/wxgdol/service/interact.html?snm_from=android&id=g408&userid="},
                {"99", "wuxian_icon", "g401", "broke", "", "", "本地", BrokeActivity.class, null, null},
                {"99", "wuxian_icon", "g404", "wzcx", "", "", "本地", BrowserActivity.class, "url", "http://h5.example/boss/service/wzcx.html"},
                {"99", "wuxian_icon", "g405", "189jk", "", "", "本地", WxgdLoginIndex.class, null, null},
                {"99", "tzfw", "t701", "6", "v207", "", "本地", OnDemandActivity.class, "bojectId", "v207"},
                {"99", "tzfw", "f901", "15", "x_wx_fw_bm", "3", "服务", NewColumnActivity.class, "code", "x_wx_fw_bm"},
                {"99", "tzfw", "t702", "3", "n105", "", "本地", NewDetailsH5Activity.class, "newId", "n105"},
        };
        // Only the start of each extra is compared, so parameters appended after it do not matter;
        // rows with a null extra check the screen alone.
        for (Object[] r : routes) {
            Intent next = open(a, item((String) r[0], (String) r[1], (String) r[2], (String) r[3], (String) r[4], (String) r[5]), (String) r[6]);
            assertNotNull(r[2] + " opens a screen", next);
            assertEquals(r[2] + "", ((Class<?>) r[7]).getName(), next.getComponent().getClassName());
            if (r[8] != null) {
                assertTrue(r[2] + ": " + next.getStringExtra((String) r[8]), next.getStringExtra((String) r[8]).startsWith((String) r[9]));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readCountsShowOnlyForNewsThatHaveOne() {
        // The backend's object records are edited in place before the column loads, so the list is
        // built from the changed data.
        BackendServer server = AppHost.startServer();
        for (Object o : (List<Object>) server.data().get("objects")) {
            Map<String, Object> item = (Map<String, Object>) o;
            if ("n128".equals(item.get("id"))) { // a big-picture news with no count and no properties
                item.remove("properties");
                item.put("virtualreadcount", "null");
            }
            if ("n127".equals(item.get("id"))) { // empty properties: listed as well
                item.put("properties", Collections.emptyList());
            }
        }
        // Read counts show only while this static flag is on; it is reset in finally.
        constants.isReadcount = true;
        try {
            Activity column = Robolectric.buildActivity(NewColumnActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewColumnActivity.class)
                    .putExtra("code", "x_wx_mm_yw").putExtra("title", "要闻")).setup().get();
            View root = column.getWindow().getDecorView();
            assertTrue(AppHost.pumpUntil(() -> shown(root, "大湾区新一批重点项目集中开工") != null, 10000));
            // A row with a stored count shows the prefix followed by the count.
            assertNotNull(shown(root, "阅读: 4120"));
            assertNotNull(shown(root, "省内多地启动防汛四级应急响应"));
            // The row of the big-picture item whose count is the text "null" hides its read-count
            // view.
            View row = (View) shown(root, "大湾区新一批重点项目集中开工").getParent();
            assertEquals(View.GONE, row.findViewById(net.gdsnm.wxmm.R.id.bigReadCount).getVisibility());
        } finally {
            constants.isReadcount = false;
        }
    }
}
