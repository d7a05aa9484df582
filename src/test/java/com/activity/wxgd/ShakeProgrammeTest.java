/*
 * Drives the shake screen opened with a programme code and a seminar id, against a backend whose
 * first shake programme the tests edit in place between steps. startServer, shake, signIn, posts,
 * toast and nextStarted come statically from ShakeSteps; players is handed to startServer and
 * afterwards holds the sound players, so a test can check the shake sound. open builds the screen
 * and, when asked, waits for exactly one more settings request plus a short pump before returning.
 * Whether a shake wins depends on each prize's stock and on whether the signed-in user has already
 * won.
 */
package com.activity.wxgd;

import static com.activity.wxgd.ShakeSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.XShakeActivity;
import com.activity.wxgd.shop.ShopIndexWeb;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** A programme's shake (from a banner or service entry): its settings, the shake and the prize draw, its topic. */
@RunWith(RobolectricTestRunner.class)
public class ShakeProgrammeTest {
    private BackendServer server;
    /**
     * One entry, playing, after the first shake shows that the shake sound started.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        server = startServer(players);
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> programme() {
        // The first programme in the server's shake list; it is the server's own map, so puts here
        // change what the next request returns.
        return ((List<Map<String, Object>>) server.data().get("shake")).get(0);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> prizes() {
        // The prizes in order; with the first one's stock at zero the draw gives the second, as
        // the rules test shows.
        return (List<Map<String, Object>>) programme().get("prizes");
    }

    /** The programme's shake as ActivityJumpUtils opens it for the banner (tzfw type 2: redirect, siminar_id). */
    private XShakeActivity open(boolean settled) {
        // The extras the banner jump passes: the programme code as redirect and the seminar id as
        // Seminarid.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), XShakeActivity.class)
                .putExtra("redirect", "xq_mm_dw").putExtra("Seminarid", "sm01");
        // Counted before building, so the wait below looks for exactly one new settings request
        // from this screen.
        long asked = posts("getshakeinfobycode");
        XShakeActivity a = Robolectric.buildActivity(XShakeActivity.class, i).setup().get();
        if (settled) {
            assertTrue(AppHost.pumpUntil(() -> posts("getshakeinfobycode") == asked + 1, 10000));
            // A further pump after the request lets its response reach the views.
            AppHost.pump(500);
        }
        return a;
    }

    /**
     * The prize card, made visible when a draw wins.
     */
    private static View card(XShakeActivity a) {
        return a.findViewById(R.id.sheak_huati_layout);
    }

    // ------------------------------------------------------------------ job

    @Test
    public void settingsFromTheServerThenAShakeVibratesPlaysAndDrawsAGoodsPrizeThatOpensTheGoodsPage() {
        // Not settled: this test waits for the title itself.
        XShakeActivity a = open(false);
        assertTrue(AppHost.pumpUntil(() -> "端午摇好礼".equals(((TextView) a.findViewById(R.id.backText)).getText().toString()), 10000));
        TextView topic = (TextView) a.findViewById(R.id.TopicBton);
        assertEquals(View.VISIBLE, topic.getVisibility());
        assertEquals("参与话题讨论", topic.getText().toString());
        assertTrue(AppHost.pumpUntil(() -> ((ImageView) a.findViewById(R.id.shake_bg)).getDrawable() != null, 10000));

        shake();
        // A shake vibrates with this on/off pattern and starts one sound player.
        assertArrayEquals(new long[]{500, 200, 500, 200}, shadowOf((Vibrator) a.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getPattern());
        assertTrue(players.size() == 1 && players.get(0).isPlaying());
        assertTrue(AppHost.pumpUntil(() -> card(a).getVisibility() == View.VISIBLE, 10000));
        assertEquals("荔枝礼盒", ((TextView) a.findViewById(R.id.xiaoqText)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ShopImage).getVisibility());
        // The draw request carries the seminar id from the intent.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("getdateshop") && r.contains("\"seminarid\":\"sm01\"")));

        // The goods card opens the shop page in detail mode for the prize's goods id.
        card(a).performClick();
        Intent goods = nextStarted();
        assertEquals(ShopIndexWeb.class.getName(), goods.getComponent().getClassName());
        assertEquals("detail", goods.getStringExtra("type"));
        assertEquals("g9001", goods.getStringExtra("goodsId"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aUserWinsOnceAndOtherPrizesShowAsACardAndNoPrizeMeansTryAgain() {
        signIn("10001", "张晓明");
        XShakeActivity a = open(true);
        shake();
        assertTrue(AppHost.pumpUntil(() -> card(a).getVisibility() == View.VISIBLE, 10000));
        assertEquals("荔枝礼盒", ((TextView) a.findViewById(R.id.xiaoqText)).getText().toString());
        AppHost.pump(300);
        // The same user's second shake is still sent as a draw, two in all, but wins nothing: the
        // try-again toast shows and the card stays hidden.
        shake(); // the same user again: no second prize
        assertTrue(AppHost.pumpUntil(() -> posts("getdateshop") == 2, 10000));
        assertTrue(AppHost.pumpUntil(() -> "请再摇一次~！".equals(toast()), 5000));
        assertEquals(View.INVISIBLE, card(a).getVisibility());

        signIn("10002", "李丽华");
        prizes().get(0).put("stock", 0L); // the goods are gone: the next prize is a voucher
        AppHost.pump(300);
        shake();
        assertTrue(AppHost.pumpUntil(() -> card(a).getVisibility() == View.VISIBLE, 10000));
        assertEquals("10元话费券", ((TextView) a.findViewById(R.id.xiaoqText)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ShopImage).getVisibility());

        // Signed out, and with both prizes above now out of stock, a shake wins nothing.
        signIn(null, null);
        prizes().get(1).put("stock", 0L); // nothing left
        // Cleared so the toast checked below is a new one.
        ShadowToast.reset();
        AppHost.pump(300);
        shake();
        assertTrue(AppHost.pumpUntil(() -> "请再摇一次~！".equals(toast()), 10000));
        assertEquals(View.INVISIBLE, card(a).getVisibility());
    }

    @Test
    public void topicOnlyOpensTheTopicPageAndNotStartedRefusesTheShake() {
        // With isshake at 0 the screen closes itself and opens the topic's vote page, built from
        // the programme code and the topic id.
        programme().put("isshake", "0");
        XShakeActivity topicOnly = open(false);
        assertTrue(AppHost.pumpUntil(topicOnly::isFinishing, 10000));
        Intent page = nextStarted();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/fs_xqrx/vote.html?snm_from=android&appcode=wxmm&programcode=xq_mm_dw&topic=tp01"));

        // With istopic at 0 as well, the topic button is hidden and a shake only shows the
        // not-started toast; after the wait no draw request has been sent.
        programme().put("istopic", "0");
        XShakeActivity notStarted = open(true);
        assertEquals(View.GONE, notStarted.findViewById(R.id.TopicBton).getVisibility());
        shake();
        assertTrue(AppHost.pumpUntil(() -> "活动暂未开始~！".equals(toast()), 5000));
        AppHost.pump(2500);
        assertEquals(0, posts("getdateshop"));
    }

    @Test
    public void topicButtonOpensTheTopicPageAndWithoutTopicsSaysSo() {
        XShakeActivity a = open(true);
        a.findViewById(R.id.TopicBton).performClick();
        Intent page = nextStarted();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("programcode=xq_mm_dw&topic=tp01"));

        ((List<?>) programme().get("topics")).clear();
        // With an empty topic list the button shows a toast and starts nothing.
        XShakeActivity none = open(true);
        none.findViewById(R.id.TopicBton).performClick();
        assertEquals("暂无话题列表~！", toast());
        assertNull(nextStarted());

        programme().put("topics", null); // a topic list without its data: the settings still come
        assertEquals("端午摇好礼", ((TextView) open(true).findViewById(R.id.backText)).getText().toString());
    }
}
