/*
 * Drives the shake-quiz screens under Robolectric against a local backend server whose data map
 * the tests read and edit directly. Each test starts a fresh server, signs out and installs a fake
 * accelerometer and sound through startServer. Screens are then built from intents shaped like the
 * ones the app passes on: the detail JSON, plus the id-and-properties question object. Readings
 * from the shared shake and motion steps drive the shake screen. Started activities are taken off
 * the application's queue with nextStarted or awaitStarted, results go back through receiveResult,
 * and settle runs after every test.
 */
package com.activity.wxgd;

import static com.activity.wxgd.ShakeSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Activity.ShakeActivity;
import com.activity.wxgd.Activity.ShakeAnswerActivity;
import com.activity.wxgd.Activity.ShakeDetailActivity;
import com.activity.wxgd.Activity.ShakeFinishActivity;
import com.activity.wxgd.Activity.ShakeIndexActivity;
import com.activity.wxgd.Activity.WxgdLoginIndex;

import java.util.ArrayList;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/** Shake-to-win quizzes: the city's activities, an activity, a shake for its question, the answer. */
@RunWith(RobolectricTestRunner.class)
public class ShakeQuizTest {
    private BackendServer server;
    /**
     * Filled by the MediaPlayer create listener that startServer installs, so a test can check
     * that a shake started exactly one sound; JUnit builds a new instance per test, so the list
     * only holds players created during that test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Must run before any screen is built, since it also signs out and registers the
        // accelerometer the shake screen's readings come from.
        server = startServer(players);
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Searches the server's "objects" list for the entry with a matching id and returns the first
     * map of its "properties" list as found in server.data(), so a put on the result edits that
     * data, as the start_time change in the end-page test does.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> props(String id) {
        for (Object o : (List<Object>) server.data().get("objects")) {
            if (id.equals(((Map<String, Object>) o).get("id"))) {
                return ((List<Map<String, Object>>) ((Map<String, Object>) o).get("properties")).get(0);
            }
        }
        // Null when no object carries the id.
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        // computeIfAbsent stores an empty list under an absent key, so a test can add records to
        // "answers" before the app has stored any, and can read "logs" while they are still empty.
        return (List<Map<String, Object>>) server.data().computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The activity's detail as ShakeDetailActivity hands it on (properties[0] of getobjdetail). */
    private String detailData(String id) {
        return new JSONObject(props(id)).toString();
    }

    private ShakeIndexActivity shakeScreen(String activityId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShakeIndexActivity.class)
                .putExtra("activity_detail_data", detailData(activityId));
        // setup takes the screen through create, start and resume before the test shakes the
        // phone.
        return Robolectric.buildActivity(ShakeIndexActivity.class, i).setup().get();
    }

    /** The answer screen as the shake screen opens it: the activity's detail and the question object. */
    private ShakeAnswerActivity answerScreen(String questionId) throws Exception {
        // Builds the {id, properties:[...]} shape the shake test reads back from question_info;
        // the detail sent alongside is always that of a801.
        JSONObject question = new JSONObject().put("id", questionId).put("properties",
                new org.json.JSONArray().put(new JSONObject(props(questionId))));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShakeAnswerActivity.class)
                .putExtra("detail_info", detailData("a801")).putExtra("question_info", question.toString());
        return Robolectric.buildActivity(ShakeAnswerActivity.class, i).setup().get();
    }

    /** The next activity the app starts, waiting for it. */
    private static Intent awaitStarted() {
        // peekNextStartedActivity leaves the intent queued, so nextStarted then removes and
        // returns it; the test fails if nothing starts before the 10000 limit.
        assertTrue(AppHost.pumpUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        return nextStarted();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void activityListOfTheCityOpensTheDetailOnATap() {
        ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for one activity's name before checking
        // the other is present too.
        assertTrue(AppHost.pumpUntil(() -> AppHost.find(root(a), "国庆有奖竞猜") != null, 10000));
        AppHost.screen(a);
        assertNotNull(AppHost.find(root(a), "端午知识有奖问答"));
        // The list request must name the x_wx_activity_mm_lb listing.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("getlistingobjs") && r.contains("\"x_wx_activity_mm_lb\"")));

        ((View) AppHost.find(root(a), "端午知识有奖问答").getParent()).performClick();
        Intent detail = nextStarted();
        assertEquals(ShakeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a801", detail.getStringExtra("objectId"));
    }

    @Test
    public void detailShowsBannerPrizeAndNotesAndItsButtonOpensTheShake() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShakeDetailActivity.class).putExtra("objectId", "a801");
        ShakeDetailActivity a = Robolectric.buildActivity(ShakeDetailActivity.class, i).setup().get();
        ViewGroup notes = (ViewGroup) a.findViewById(R.id.activityNotes);
        // Three notes appearing marks the detail as loaded; prizes are then checked directly, but
        // both images are waited for separately.
        assertTrue(AppHost.pumpUntil(() -> notes.getChildCount() == 3, 10000));
        assertEquals("2. 摇一摇手机获取题目，答对即有机会获奖。", ((TextView) notes.getChildAt(1)).getText().toString());
        ViewGroup prizes = (ViewGroup) a.findViewById(R.id.prizeDetail);
        assertEquals(3, prizes.getChildCount());
        assertEquals("一等奖：荔枝礼盒1份", ((TextView) prizes.getChildAt(0)).getText().toString());
        assertTrue(AppHost.pumpUntil(() -> ((ImageView) a.findViewById(R.id.prizeImg)).getDrawable() != null
                && ((ImageView) a.findViewById(R.id.detailImg)).getDrawable() != null, 10000));
        assertEquals("活动详情", ((TextView) a.findViewById(R.id.backText)).getText().toString());

        a.findViewById(R.id.shakeDetailBtn).performClick();
        Intent shake = nextStarted();
        assertEquals(ShakeIndexActivity.class.getName(), shake.getComponent().getClassName());
        // The button hands the detail on as JSON text, so the check looks for the activity_name
        // pair inside that string.
        assertTrue(shake.getStringExtra("activity_detail_data").contains("\"activity_name\":\"端午知识有奖问答\""));

        synchronized (server) { // the stand-in answers only after the user has left the detail
            Robolectric.buildActivity(ShakeDetailActivity.class, i).setup().destroy();
        }
        // Lets the reply that reaches the destroyed screen be handled within this test.
        AppHost.settle();
    }

    @Test
    public void aShakeGetsTheQuestionAndTheAnswersResultClosesTheShakeScreen() throws Exception {
        ShakeIndexActivity a = shakeScreen("a801");
        // The vibration pattern and the single playing player are checked before the question
        // arrives, since awaitStarted only follows.
        shake();
        assertArrayEquals("vibrates", new long[]{500, 200, 500, 200},
                shadowOf((Vibrator) a.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getPattern());
        assertTrue("plays the sound", players.size() == 1 && players.get(0).isPlaying());
        // The question is fetched asynchronously, so the answer screen is waited for rather than
        // taken at once.
        Intent answer = awaitStarted();
        assertEquals(ShakeAnswerActivity.class.getName(), answer.getComponent().getClassName());
        JSONObject question = new JSONObject(answer.getStringExtra("question_info"));
        assertEquals("q811", question.getString("id"));
        assertEquals("端午节是农历几月初几？", question.getJSONArray("properties").getJSONObject(0).getString("activity_question"));
        assertEquals("端午知识有奖问答", new JSONObject(answer.getStringExtra("detail_info")).getString("activity_name"));

        // Request code 1 with result "finish" must close the shake screen.
        shadowOf(a).receiveResult(answer, 1, new Intent().putExtra("result", "finish"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSignedInAnswerIsStoredThenTheScreenClosesWithSuccess() throws Exception {
        // Signed in before the answer screen is built, so the submit is sent instead of opening
        // the login screen.
        signIn("10001", "张晓明");
        ShakeAnswerActivity a = answerScreen("q812");
        assertEquals("端午节传统上纪念哪位诗人？", ((TextView) a.findViewById(R.id.question)).getText().toString());
        AppHost.pump(500); // the log address arrives

        ((EditText) a.findViewById(R.id.shakeAnswer)).setText("屈原");
        a.findViewById(R.id.btn_send).performClick();
        // The success toast is awaited first; the screen then finishes with result code 1.
        assertTrue(AppHost.pumpUntil(() -> "提交成功！！".equals(toast()), 10000));
        assertTrue(AppHost.pumpUntil(a::isFinishing, 5000));
        assertEquals(1, shadowOf(a).getResultCode());
        // The first stored record carries user, question id and text; correct is compared as the
        // string "true", not a boolean.
        Map<String, Object> stored = list("answers").get(0);
        assertEquals("10001", stored.get("userid"));
        assertEquals("q812", stored.get("activityid"));
        assertEquals("屈原", stored.get("answer"));
        assertEquals("true", stored.get("correct"));
        // The log copy is sent separately and may land after the screen has finished, hence the
        // wait.
        assertTrue("a copy goes to the log address", AppHost.pumpUntil(() -> !list("logs").isEmpty(), 5000));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void listRefreshesOnAPullAndLoadsMoreAtTheEndAndShowsTheCoverWhenEmpty() {
        // The listing's id list for x_wx_activity_mm_lb; the app pages through it, so growing it
        // here changes what page 1 and page 2 return.
        @SuppressWarnings("unchecked")
        List<Object> ids = (List<Object>) ((Map<String, Object>) server.data().get("listings")).get("x_wx_activity_mm_lb");
        for (int n = 0; n < 19; n++) {
            ids.add("a802");
        }
        ids.add("a801"); // 22 activities: 20 on page 1, 2 on page 2
        ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.shakeRecyclerview);
        // The adapter's count runs two above the activities shown: 20 on page 1 give 22, both
        // pages give 24, and a single activity gives 3.
        assertTrue(AppHost.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22, 10000));

        for (int n = 0; n < 12; n++) { // the user scrolls to the end: the next page joins the list
            AppHost.screen(a);
            // Each drag moves the finger up from y 1400 to 200, scrolling toward the end; the loop
            // repeats it, with screen and a short pump between, to reach the last row.
            drag(list, 1400, 200);
            AppHost.pump(100);
        }
        assertTrue(AppHost.pumpUntil(() -> list.getAdapter().getItemCount() == 24, 10000));
        // Loading more must request page_no 2.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("getlistingobjs") && r.contains("\"page_no\":2")));

        ids.clear();
        ids.add("a802"); // a pull at the top reloads page 1 in place of the list
        // The list is put back at the top first, so the downward drag counts as a pull rather than
        // a scroll.
        list.scrollToPosition(0);
        AppHost.screen(a);
        drag(list, 200, 800);
        assertTrue(AppHost.pumpUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
        // a801 being gone shows the pull replaced the list instead of appending to it.
        assertNull(AppHost.find(root(a), "端午知识有奖问答"));

        ids.clear(); // an activity-less city shows the cover
        ShakeActivity empty = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // A fresh screen over the now empty listing must show the cover layer.
        assertTrue(AppHost.pumpUntil(() -> empty.findViewById(R.id.coverLayer).getVisibility() == View.VISIBLE, 10000));
    }

    /** A finger drags over the list from y0 to y1. */
    private static void drag(View list, int y0, int y1) {
        // All events share downTime t, with move times spaced 20 apart and x fixed at 500.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, y0, 0));
        for (int i = 1; i <= 15; i++) {
            // y runs linearly from y0 to y1, multiplying before the integer division: for 1400 to
            // 200, i=1 gives 1400 - 1200*1/15 = 1320, and i=15 lands exactly on 200.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 500, y0 + (y1 - y0) * i / 15, 0));
        }
        // The finger lifts at t+1000, 700 after the last move at t+300.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, y1, 0));
    }

    @Test
    public void shakeScreenShowsTheEndPageWhenTheActivityIsOverOrAllIsAnsweredAndOtherwiseWaitsForAnotherShake() {
        ShakeIndexActivity over = shakeScreen("a802"); // ended 2023
        shake();
        // An ended activity finishes the shake screen and starts ShakeFinishActivity.
        assertTrue(AppHost.pumpUntil(over::isFinishing, 10000));
        assertEquals(ShakeFinishActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("10001", "张晓明");
        for (String q : new String[]{"q811", "q812", "q813"}) {
            // Three records, one for each of q811, q812 and q813 under user 10001, mark everything
            // as answered; copying into a HashMap keeps each record mutable, which Map.of alone
            // would not.
            list("answers").add(new java.util.HashMap<>(java.util.Map.of("userid", "10001", "activityid", q)));
        }
        ShakeIndexActivity done = shakeScreen("a801");
        shake();
        assertTrue(AppHost.pumpUntil(done::isFinishing, 10000));
        assertEquals(ShakeFinishActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A start time far in the future makes a801 not yet started: the shake must only show a
        // toast and start nothing.
        props("a801").put("start_time", "2099-01-01 00:00:00");
        ShakeIndexActivity early = shakeScreen("a801");
        shake();
        assertTrue(AppHost.pumpUntil(() -> "活动暂未开始".equals(toast()), 10000));
        assertFalse(early.isFinishing());
        assertNull(nextStarted());
        // Counts the question requests so far, so that only the requests made from here on are
        // compared.
        long asked = posts("getshakequestion");
        // Real time is put between readings, since the listener times them by the wall clock; 0
        // then 0.5 moves each axis by 0.5, against 60 in shake, so no request may follow.
        nap(100);
        motion(0f); // a gentle movement is no shake
        nap(100);
        motion(0.5f);
        AppHost.pump(300);
        assertEquals(asked, posts("getshakequestion"));
        shake(); // listening again
        // Exactly one more request: the screen kept listening after the not-started toast.
        assertTrue(AppHost.pumpUntil(() -> posts("getshakequestion") == asked + 1, 10000));
    }

    @Test
    public void answerNeedsTextAndASignedInUserAndBackKeepsTheShakeScreen() throws Exception {
        ShakeAnswerActivity a = answerScreen("q811");
        // An empty answer is rejected by toast before any sign-in check.
        a.findViewById(R.id.btn_send).performClick();
        AppHost.pump(300);
        assertEquals("答案不能为空！！", toast());

        ((EditText) a.findViewById(R.id.shakeAnswer)).setText("五月初五");
        a.findViewById(R.id.btn_send).performClick();
        AppHost.pump(500);
        // With text but no user, the login screen opens and nothing is submitted.
        assertEquals(WxgdLoginIndex.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, posts("submitactivityresult"));
        assertFalse(a.isFinishing());

        // The back view, found by its text, closes the answer screen with result code 2.
        AppHost.find(root(a), "返回").performClick();
        assertEquals(2, shadowOf(a).getResultCode());

        // Kept as a controller so the shake screen can be paused, stopped and restarted as it
        // would be beneath the answer screen.
        ActivityController<ShakeIndexActivity> c = Robolectric.buildActivity(ShakeIndexActivity.class,
                new Intent().putExtra("activity_detail_data", detailData("a801"))).setup();
        shake();
        Intent answer = awaitStarted();
        c.pause().stop();
        // Result code 2 with "user_back" must leave the shake screen open and listening for
        // another shake.
        shadowOf(c.get()).receiveResult(answer, 2, new Intent().putExtra("result", "user_back"));
        c.restart().start().resume();
        assertFalse(c.get().isFinishing());
        long asked = posts("getshakequestion");
        shake();
        assertTrue("shaking again", AppHost.pumpUntil(() -> posts("getshakequestion") == asked + 1, 10000));
    }
}
