/*
 * Drives the real-time traffic screen under Robolectric, once from the home screen's tile and once
 * by starting the screen directly, while the location client is fed fixes through its test hook.
 * Each test reads the screen's BaiduMap to check three things: the traffic layer and location dot
 * are on, only the first fix moves the camera while later fixes move just the dot, and closing the
 * screen stops the client and destroys the map view. Setup starts the backend host and sets the
 * city code before any screen is built. Teardown settles pending work and clears the fake fix so
 * the next test starts with none.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Activity.SslkActivity;
import com.activity.wxgd.Constants.GV;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Real-time traffic: the map with its traffic layer, centred on the fix the location client reports. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    @Before
    public void start() {
        AppHost.startServer();
        GV.get().setCityCode("mm");
    }

    @After
    public void noFix() {
        AppHost.settle();
        LocationClient.setLocationForTest(null);
    }

    /**
     * Only latitude and longitude are compared by the tests; the radius, city and address just
     * give the fix the fields a real one carries.
     */
    private static BDLocation fix(double lat, double lng) {
        BDLocation l = new BDLocation();
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setRadius(30);
        l.setCity("茂名市");
        l.setAddrStr("广东省茂名市茂南区油城三路");
        return l;
    }

    /** The home screen's "实时路况" tile (its text ends with a line break). */
    private static View tile(View root) {
        // Depth-first, in child order, returning the first match or null when nothing matches;
        // trim() drops the trailing line break so the plain label compares equal.
        if (root instanceof TextView && "实时路况".equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = tile(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeTileOpensTheTrafficMapCentredOnTheFix() {
        HomeButton home = Robolectric.buildActivity(HomeButton.class).setup().get();
        // The tile exists only once the home screen has built its entries, so the search is
        // retried while pumping for up to 20 seconds.
        assertTrue(AppHost.pumpUntil(() -> tile(home.getWindow().getDecorView()) != null, 20000));
        View tile = tile(home.getWindow().getDecorView());
        // The matched TextView sits inside the grid cell's layout; climbing until the parent is
        // the GridView yields the cell itself, which getPositionForView and performItemClick need.
        while (!(tile.getParent() instanceof GridView)) {
            tile = (View) tile.getParent();
        }
        GridView tiles = (GridView) tile.getParent();
        int i = tiles.getPositionForView(tile);
        // Set before the click so the new screen's location client already has this fix when it
        // first asks.
        LocationClient.setLocationForTest(fix(21.6632, 110.9254));
        tiles.performItemClick(tile, i, i);
        Activity traffic = AppHost.startNext();
        assertTrue(traffic instanceof SslkActivity);
        assertEquals("实时路况", ((TextView) traffic.findViewById(R.id.backText)).getText().toString());
        // Lets the queued location callback reach the map before its state is read.
        AppHost.pump(100);

        BaiduMap map = ((MapView) traffic.findViewById(R.id.mapView)).getMap();
        assertTrue(map.isTrafficEnabled());
        assertTrue(map.isMyLocationEnabled());
        assertEquals(21.6632, map.getLocationData().latitude, 1e-9);
        assertEquals(110.9254, map.getLocationData().longitude, 1e-9);
        // The camera is centred on the fix at zoom 16, checked exactly with no tolerance.
        assertEquals(21.6632, map.getLastMapStatusUpdate().target.latitude, 1e-9);
        assertEquals(110.9254, map.getLastMapStatusUpdate().target.longitude, 1e-9);
        assertEquals(16f, map.getLastMapStatusUpdate().zoom, 0f);
    }

    @Test
    public void laterFixesMoveTheDotButNotTheMapAndCloseStopsLocating() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SslkActivity.class);
        ActivityController<SslkActivity> c = Robolectric.buildActivity(SslkActivity.class, intent).setup();
        BaiduMap map = c.get().baiduMap;
        AppHost.pump(100);
        // Null shows the camera is only moved by a fix, never by creating the screen.
        assertNull("no fix, no centre", map.getLastMapStatusUpdate());

        LocationClient.setLocationForTest(fix(21.6632, 110.9254));
        AppHost.pump(100);
        assertEquals(21.6632, map.getLastMapStatusUpdate().target.latitude, 1e-9);
        // After a second fix the location data holds the new latitude while the last status update
        // still targets the first fix, so only the first fix centres the map.
        LocationClient.setLocationForTest(fix(21.7000, 110.9500));
        AppHost.pump(100);
        assertEquals("the dot follows", 21.7000, map.getLocationData().latitude, 1e-9);
        assertEquals("the map stays", 21.6632, map.getLastMapStatusUpdate().target.latitude, 1e-9);

        // The back button only finishes the activity; the lifecycle is then driven by hand.
        AppHost.find(c.get().getWindow().getDecorView(), "返回").performClick();
        assertTrue(c.get().isFinishing());
        // Fetched before destroy so the view can still be checked after the activity is gone.
        MapView view = (MapView) c.get().findViewById(R.id.mapView);
        c.pause().stop().destroy();
        assertTrue(view.isDestroyed());
        assertFalse(c.get().locationClient.isStarted());
        assertFalse(map.isMyLocationEnabled());
    }
}
