/*
 * Covers the tip list (BrokeActivity) and a tip's detail page (BrokeDetailActivity) against the
 * test server, which holds the tips, their comments and their review states. Each test starts the
 * server and calls ShakeSteps.signIn with a null id and name; tests that need a user sign in
 * later. Helpers build each screen, wait until its list has loaded, then find rows by their
 * visible text. stored() reads back what the server kept.
 */
package com.activity.wxgd;

import static com.activity.wxgd.ShakeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.wxgd.Activity.BrokeActivity;
import com.activity.wxgd.Activity.BrokeDetailActivity;
import com.activity.wxgd.Activity.ImageDetailActivity;
import com.activity.wxgd.Bean.BrokeUserInfo;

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
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Citizen news tips: the list of tips, a tip with its comments. */
@RunWith(RobolectricTestRunner.class)
public class BrokeTest {
    /**
     * This is the text of tip 901, used both to find its row in the list and as the body expected
     * on its detail page.
     */
    private static final String TIP_901 = "油城三路与人民路口的红绿灯从昨晚起一直不亮，车流量大，希望有关部门尽快处理。";
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        signIn(null, null);
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    private BrokeActivity tips() {
        // Waits up to 10 s for the list to have rows, then calls AppHost.screen on the activity
        // before any rows are searched.
        BrokeActivity a = Robolectric.buildActivity(BrokeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.brokeRecyclerView);
        assertTrue(AppHost.pumpUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        AppHost.screen(a);
        return a;
    }

    /** The row of the tip whose text is given. */
    private static View row(Activity a, String text) {
        View t = AppHost.find(root(a), text);
        // The tip text's direct parent is taken as the row, so sibling fields are looked up from
        // it by id; a null result passes through when the text is not on screen.
        return t == null ? null : (View) t.getParent();
    }

    /** Tip 901 as the list hands it to its detail. */
    private static BrokeUserInfo tip901() {
        // The tip is built by hand as the detail expects it, so the detail tests do not depend on
        // the list screen.
        BrokeUserInfo t = new BrokeUserInfo();
        t.setId("901");
        t.setUserName("张晓明");
        t.setReleaseDetails(TIP_901);
        t.setReleaseTime("2024-06-01 08:00:00");
        t.setUserAddress("茂南区人民路口");
        t.setStatus(1);
        t.setImgUrls(new ArrayList<>(Arrays.asList("http://img.example/img/pic5.png", "http://img.example/img/pic6.png")));
        t.setbImage("http://img.example/img/avatar.png");
        return t;
    }

    private BrokeDetailActivity detail() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BrokeDetailActivity.class).putExtra("user_info", tip901());
        BrokeDetailActivity a = Robolectric.buildActivity(BrokeDetailActivity.class, i).setup().get();
        ListView comments = (ListView) a.findViewById(R.id.New_comment_list);
        // The detail must first show exactly two comments; further comments come only through the
        // more button.
        assertTrue(AppHost.pumpUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2, 10000));
        return a;
    }

    private static String comment(ListView comments, int i) {
        // Builds the row view for position i directly from the adapter, so it works even when the
        // ListView has not laid that row out.
        return ((TextView) comments.getAdapter().getView(i, null, comments).findViewById(R.id.new_commit_comment)).getText().toString();
    }

    /** A tap on a cell of the emoji panel (the last cell deletes). */
    private static void face(Activity a, int cell) {
        // The emoji grid is the first child of the add_tool panel; a negative cell means the last
        // cell, the delete key.
        AdapterView<?> faces = (AdapterView<?>) ((ViewGroup) a.findViewById(R.id.add_tool)).getChildAt(0);
        faces.performItemClick(null, cell < 0 ? faces.getCount() - 1 : cell, 0);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> stored(String key) {
        // This is an unchecked cast of the server's raw entry; it returns null when the key was
        // never stored.
        return (List<Map<String, Object>>) server.data().get(key);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void tipsListShowsAuthorTextTimePlaceAndPicturesAndOpensTipAndPicture() {
        BrokeActivity a = tips();
        View row = row(a, TIP_901);
        assertEquals("张晓明", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        // Only the time's shape is checked, not its value.
        assertTrue(((TextView) row.findViewById(R.id.releaseTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("茂南区人民路口", ((TextView) row.findViewById(R.id.brokeAddress)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.audit).getVisibility());
        AdapterView<?> pictures = (AdapterView<?>) row.findViewById(R.id.brokeGridView);
        assertEquals(2, pictures.getCount());
        assertEquals(View.GONE, row(a, "小区门口的下水道井盖松动，晚上经过要小心。").findViewById(R.id.addressPart).getVisibility());
        assertNull("others' unreviewed tips are not listed", AppHost.find(root(a), "公园里的健身器材有损坏。"));

        AppHost.find(row, TIP_901).performClick();
        Intent open = nextStarted();
        assertEquals(BrokeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("901", ((BrokeUserInfo) open.getSerializableExtra("user_info")).getId());

        // Tapping the second picture opens the image viewer at index 1, with the full list of the
        // tip's picture URLs.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent picture = nextStarted();
        assertEquals(ImageDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1, picture.getIntExtra("image_index", -1));
        assertEquals(Arrays.asList("http://img.example/img/pic5.png", "http://img.example/img/pic6.png"), picture.getStringArrayListExtra("image_urls"));
    }

    @Test
    public void tipShowsTwoCommentsThenAllAndASignedInCommentWithEmojiIsStoredAndListed() {
        BrokeDetailActivity a = detail();
        assertEquals(TIP_901, ((TextView) a.findViewById(R.id.userDynamic)).getText().toString());
        assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.brokeGridView)).getCount());
        ListView comments = (ListView) a.findViewById(R.id.New_comment_list);
        assertEquals("谢谢关注", comment(comments, 1));
        View more = a.findViewById(R.id.moreBtn);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The more button loads the rest, one further comment here, and hides itself once every
        // comment is shown.
        more.performClick();
        assertTrue(AppHost.pumpUntil(() -> comments.getAdapter().getCount() == 3, 10000));
        assertEquals("已经反映给社区了", comment(comments, 2));
        assertEquals(View.GONE, more.getVisibility());

        // Signing in after the page has opened still lets the send go through.
        signIn("10001", "张晓明");
        EditText input = (EditText) a.findViewById(R.id.txtMessage);
        input.setText("红绿灯已经修好了");
        a.findViewById(R.id.btn_to_face).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_tool).getVisibility());
        // Cell 0 inserts exactly one ImageSpan into the input.
        face(a, 0);
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        a.findViewById(R.id.btnSend).performClick();
        assertTrue(AppHost.pumpUntil(() -> "评论提交成功！".equals(toast()), 10000));
        assertEquals("", input.getText().toString());
        assertTrue(AppHost.pumpUntil(() -> comments.getAdapter().getCount() == 4, 10000));
        // The emoji is stored and listed as the text [face_1] and drawn as an image span in the
        // row.
        assertEquals("红绿灯已经修好了[face_1]", comment(comments, 0));
        assertTrue(((Spanned) ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.new_commit_comment)).getText())
                .getSpans(0, 22, ImageSpan.class).length == 1);

        // The last stored comment carries objectid 8000001901 for tip 901, the sender's user id,
        // and the text with its emoji code.
        Map<String, Object> c = stored("comments").get(stored("comments").size() - 1);
        assertEquals("8000001901", c.get("objectid"));
        assertEquals("10001", c.get("userid"));
        assertEquals("红绿灯已经修好了[face_1]", c.get("comment"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void anAuthorAlsoSeesTheirOwnTipsUnderReviewOrRejected() {
        // Each author sees their own pending or rejected tips with a label, but not other users'
        // unreviewed tips.
        signIn("10001", "张晓明");
        BrokeActivity mine = tips();
        TextView pending = (TextView) row(mine, "公园里的健身器材有损坏。").findViewById(R.id.audit);
        assertEquals("正在审核", pending.getText().toString());
        assertEquals(View.VISIBLE, pending.getVisibility());
        // 测试内容 belongs to user 10002, as the next sign-in shows, so user 10001 does not see it.
        assertNull(AppHost.find(root(mine), "测试内容"));

        signIn("10002", "李丽华");
        BrokeActivity theirs = tips();
        assertEquals("未通过审核", ((TextView) row(theirs, "测试内容").findViewById(R.id.audit)).getText().toString());
        assertNull(AppHost.find(root(theirs), "公园里的健身器材有损坏。"));
    }

    @Test
    public void aCommentNeedsTextAndASignedInUser() {
        BrokeDetailActivity a = detail();
        // Sending from an empty input gives the empty-comment toast.
        a.findViewById(R.id.btnSend).performClick();
        AppHost.pump(300);
        assertEquals("评论内容不能为空！", toast());

        ((EditText) a.findViewById(R.id.txtMessage)).setText("路灯也坏了");
        // With text but no signed-in user, nothing reaches addcomment and the input keeps its
        // text.
        a.findViewById(R.id.btnSend).performClick();
        AppHost.pump(1000);
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("addcomment")));
        assertEquals("路灯也坏了", ((EditText) a.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void theEmojiDeleteKeyRemovesAWholeEmojiBeforeTheCursorElseOneCharacter() {
        BrokeDetailActivity a = detail();
        EditText input = (EditText) a.findViewById(R.id.txtMessage);
        a.findViewById(R.id.btn_to_face).performClick();
        // 好 followed by face cell 2 gives 好[face_3], nine characters, so a cursor at 9 sits just
        // after the code. The first delete removes all eight characters of the code, leaving 好棒,
        // and the next delete removes 好.
        input.setText("好");
        face(a, 2);
        input.append("棒");
        input.setSelection(9); // after "好[face_3]"
        face(a, -1);
        assertEquals("好棒", input.getText().toString());
        face(a, -1);
        assertEquals("棒", input.getText().toString());

        // In a]b with the cursor after ], the ] has no emoji code before it, so the delete key
        // removes only that one character.
        input.setText("a]b");
        input.setSelection(2);
        face(a, -1);
        assertEquals("ab", input.getText().toString());
    }
}
