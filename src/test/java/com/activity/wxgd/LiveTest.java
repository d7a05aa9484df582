/*
 * Drives the home screen's live tab against a local test backend and checks what the player, the
 * toasts and the recorded requests show. Each test starts from openLiveTab, which waits for both
 * lists and for the first channel's URL to reach the player. The tests click list items, then wait
 * with AppHost.pumpUntil for the player's state, URL or toast to change. The server's request log,
 * read through count and last, lets a test check the signed play-URL request. The third test hosts
 * the live template in its own activity and does not use the one openLiveTab opened.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.LiveTemplate;
import com.activity.wxgd.ViewUtils.video.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import net.gdsnm.wxmm.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/** The live tab against the backend stand-in: channels with signed play URLs, streams, full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Shared by every test; its request log backs count and last.
     */
    private BackendServer server;
    private HomeButton home;
    private AdapterView<?> channels;
    private AdapterView<?> streams;
    private LandLayoutVideo player;

    @Before
    public void openLiveTab() {
        server = AppHost.startServer();
        home = VodTest.home("直播");
        channels = (AdapterView<?>) home.findViewById(R.id.LiveTemp_list);
        streams = (AdapterView<?>) home.findViewById(R.id.LiveTemp_listTwo);
        player = (LandLayoutVideo) home.findViewById(R.id.detail_player);
        // The tests pick rows by position, so both lists must be filled first: three channels and
        // two streams.
        assertTrue(AppHost.pumpUntil(() -> channels.getCount() == 3 && streams.getCount() == 2, 10000));
        // A URL set while the state is still NORMAL shows that opening the tab loads the first
        // channel's URL but does not start playback.
        assertTrue("the first channel is fetched, not played", AppHost.pumpUntil(
                () -> "http://live.example/tv/zh/index.m3u8".equals(player.getUrl()), 10000));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    @Test
    public void channelsAndStreamsPlayAndFullScreenEndsWithBack() {
        // Called before rows are read through getChildAt, which returns only the row views the
        // lists have created.
        AppHost.screen(home);
        assertEquals("综合频道", VodTest.text(channels.getChildAt(0), R.id.TextZBText));
        assertEquals("交通广播 FM92.8", VodTest.text(streams.getChildAt(0), R.id.TextZBText));
        assertEquals("r311", VodTest.text(streams.getChildAt(0), R.id.TextZBTextstS));

        VodTest.itemClick(home, channels, 1);
        assertTrue(AppHost.pumpUntil(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING, 10000));
        assertEquals("http://live.example/tv/gg/index.m3u8", player.getUrl());
        // No pump between this click and the check: a stream's URL is set on the player during the
        // click itself.
        VodTest.itemClick(home, streams, 0);
        assertEquals("a stream plays its own URL", "http://live.example/radio/fm928/index.m3u8", player.getUrl());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // The player's child found by the name fullscreen is clicked, and a short pump lets the
        // switch finish.
        AppHost.find(player, "fullscreen").performClick();
        AppHost.pump(100);
        assertTrue(player.isIfCurrentIsFullscreen());
        assertTrue(home.isFullScreen);
        // onKeyDown returning true means the home screen consumed Back; in full screen, Back only
        // leaves full screen, so the activity is not finishing and the stream keeps playing.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppHost.pump(100);
        assertFalse("back leaves full screen", player.isIfCurrentIsFullscreen());
        assertFalse(home.isFinishing());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void channelUrlNeedsTheSignatureOfTimeSaltAndIp() throws Exception {
        // The reqbody of the most recent play-URL request, the one sent when the tab fetched the
        // first channel.
        JSONObject body = new JSONObject(last("/svc/getchannelplayurllist")).getJSONObject("reqbody");
        String t = body.getString("timestamp");
        assertTrue(t, t.matches("\\d{17}")); // yyyyMMddHHmmssSSS
        assertEquals("127.0.0.1", wxgdAppliction.getInstance().reqip); // from getcolumns
        // The token is rebuilt here: the MD5 hex of Base64(timestamp followed by constants.jmyz),
        // with the client IP appended to the Base64 text before hashing.
        assertEquals(md5(Base64.getEncoder().encodeToString((t + constants.jmyz).getBytes(StandardCharsets.UTF_8)) + "127.0.0.1"),
                body.getString("token"));
        assertEquals("c301", body.getString("objectid"));
        assertEquals("mm", body.getString("areacode"));
        assertEquals("x_wx_mm_zb_ds", body.getString("columncode"));

        // With a wrong client IP the next token no longer matches, so the backend refuses it. The
        // app is then expected to clear the URL, show the toast and call getcolumns again, which
        // restores 127.0.0.1.
        wxgdAppliction.getInstance().reqip = "10.9.8.7";
        // Taken before the click so that a later getcolumns call can be told apart from the
        // earlier ones.
        long columns = count("/getcolumns");
        VodTest.itemClick(home, channels, 1);
        assertTrue("a wrong signature is refused", AppHost.pumpUntil(() -> "此频道暂时无法播放!".equals(VodTest.toast()), 10000));
        assertEquals("", player.getUrl());
        assertTrue("the client IP is asked again", AppHost.pumpUntil(() -> count("/getcolumns") > columns
                && "127.0.0.1".equals(wxgdAppliction.getInstance().reqip), 10000));

        VodTest.itemClick(home, channels, 1);
        assertTrue("signed again, it plays", AppHost.pumpUntil(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING, 10000));
        assertEquals("http://live.example/tv/gg/index.m3u8", player.getUrl());
        // Channel index 2 has no stream: the URL is emptied and the same toast as for a refused
        // signature shows.
        VodTest.itemClick(home, channels, 2);
        assertTrue("a channel without a stream", AppHost.pumpUntil(() -> "".equals(player.getUrl()), 10000));
        assertEquals("此频道暂时无法播放!", VodTest.toast());
    }

    @Test
    public void leavingBeforeTheStreamsArriveIsQuiet() {
        // A bare FragmentActivity hosts the template, so no home screen or tab switching is
        // involved.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveTemplate live = new LiveTemplate();
        Bundle args = new Bundle();
        args.putString("code", "x_wx_mm_zb");
        live.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        // Destroyed right after the commit, before the template's list requests are answered.
        host.pause().stop().destroy();
        AppHost.settle(); // the answer comes after the screen is gone
        // More than one request naming x_wx_mm_zb_dt shows the requests did go out; settle must
        // get through their answers after the screen is gone.
        assertTrue(count("x_wx_mm_zb_dt") > 1);
    }

    /**
     * The number of recorded requests whose text contains path.
     */
    private long count(String path) {
        return server.requests().stream().filter(r -> r.contains(path)).count();
    }

    /**
     * The last recorded request containing path, cut to what follows its second space, or null if
     * none matches.
     */
    private String last(String path) {
        String found = null;
        for (String r : server.requests()) {
            if (r.contains(path)) {
                // For a record shaped like POST /svc/x {"reqbody":{...}}, the text after the
                // second space is the JSON body that the test parses.
                found = r.substring(r.indexOf(' ', r.indexOf(' ') + 1) + 1);
            }
        }
        return found;
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes; %02x on a byte gives two digits per byte, negative
     * bytes included, so the result is always 32 characters.
     */
    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
