/*
 * Exercises the home screen's city switcher and the city card page against the local BackendServer
 * that each test starts. GV keeps the chosen city between tests, so setup and teardown both store
 * Maoming ("mm"). Screens are built with Robolectric, and AppHost.pumpUntil waits for their
 * asynchronous loads. Effects are checked three ways: widget state, values kept in GV, and request
 * lines recorded by the server, which sent() searches by substring. cutOffServer points the HTTP
 * proxy port at a port with nothing listening so loads fail; server.useAsProxy is called before
 * loads are expected to succeed again.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Activity.SelectCityActivity;
import com.activity.wxgd.Activity.SelectCityAddActivity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.shop.ShopIndexWeb;

import java.net.ServerSocket;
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

/** Switching the city from the home screen, and the city card page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {
    /**
     * One card as a JSON array. The link "g9001" becomes the goods id behind the buy button. The
     * details are HTML with a custom inner tag whose text must still appear once the tags are
     * stripped.
     */
    private static final String CARD = "[{\"bgcityimg\":\"http://img.example/img/banner3.png\",\"image\":\"http://img.example/img/pic4.png\","
            + "\"title\":\"茂名荔枝节\",\"link\":\"g9001\",\"details\":\"<p>六月荔枝红，<mxgsa>产地直发</mxgsa>到家。</p>\"}]";
    private BackendServer server;

    @Before
    public void start() {
        server = AppHost.startServer();
        // The city is stored before each test as well as after, so no test depends on which one
        // ran before it.
        storeCity("mm");
    }

    @After
    public void restoreCity() {
        AppHost.settle();
        storeCity("mm");
    }

    /** The stored city as the app keeps it (GV lives on between tests in this JVM). */
    private static void storeCity(String code) {
        GV.get().setCityCode(code);
        // Only "mm" gets a readable name; any other code is also used as its text, e.g.
        // storeCity("gz") sets the text "gz".
        GV.get().setCityText("mm".equals(code) ? "茂名" : code);
        // The icon and cart image are emptied so that a test can see them filled in from the
        // chosen city.
        GV.get().setCityIcon("");
        GV.get().setCartImage("");
    }

    private boolean sent(String part) {
        // Any recorded request line containing the fragment counts. Fragments such as
        // "\"type\":\"cityback\"" therefore match inside JSON bodies, but only if the keys appear
        // in that exact order.
        return server.requests().stream().anyMatch(r -> r.contains(part));
    }

    private static SelectCityActivity openPicker() {
        SelectCityActivity pick = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        TabLayout cities = (TabLayout) pick.findViewById(R.id.tablayout);
        // Stops on either tabs appearing or the loading layout leaving its loading state, so one
        // helper serves success, error and empty replies. The boolean result is dropped, and
        // callers assert the state themselves.
        AppHost.pumpUntil(() -> cities.getTabCount() > 0
                || ((LoadingLayout) pick.findViewById(R.id.loading_layout)).getState() != LoadingLayout.STATE_LOADING, 10000);
        return pick;
    }

    private static String chosenTab(Activity pick) {
        TabLayout cities = (TabLayout) pick.findViewById(R.id.tablayout);
        return cities.getTabAt(cities.getSelectedTabPosition()).getText().toString();
    }

    @Test
    public void choosingACityKeepsItAndReloadsTheHomeScreen() {
        HomeButton home = Robolectric.buildActivity(HomeButton.class).setup().get();
        TabLayout columns = (TabLayout) home.findViewById(R.id.tablayout);
        // Maoming's four news columns must be loaded before switching, so the later count of one
        // shows a reload.
        assertTrue(AppHost.pumpUntil(() -> columns.getTabCount() == 4, 20000));
        home.findViewById(R.id.SelectCityLayout).performClick();
        Activity pick = AppHost.startNext();
        assertTrue(pick instanceof SelectCityActivity);
        TabLayout cities = (TabLayout) pick.findViewById(R.id.tablayout);
        // The server's data lists five cities.
        assertTrue("the cities as tabs", AppHost.pumpUntil(() -> cities.getTabCount() == 5, 10000));
        assertEquals("选择城市", ((TextView) pick.findViewById(R.id.backText)).getText().toString());
        assertEquals("the current city is chosen", "茂名", chosenTab(pick));

        ((View) AppHost.find(pick.getWindow().getDecorView(), "阳江").getParent()).performClick();
        assertEquals("阳江", chosenTab(pick));
        pick.findViewById(R.id.toCity).performClick();
        // Confirming finishes the picker and updates GV within the click itself, so these are
        // asserted without pumping.
        assertTrue(pick.isFinishing());
        assertEquals("yj", GV.get().getCityCode());
        assertEquals("阳江", GV.get().getCityText());
        // The icon and cart image are taken from the chosen city's entry in the server's city
        // list.
        assertEquals("http://img.example/img/city_yj.png", GV.get().getCityIcon());
        assertEquals("http://img.example/img/banner3.png", GV.get().getCartImage());

        // The home screen reloads its columns for the new city: a single tab, requested with the
        // column code built from "yj".
        assertTrue("the news tabs of the new city", AppHost.pumpUntil(() -> columns.getTabCount() == 1, 10000));
        assertEquals("本地", columns.getTabAt(0).getText().toString());
        assertTrue(sent("\"columncode\":\"x_wx_yj_zy\""));
        ImageView icon = (ImageView) home.findViewById(R.id.WxgdIcon);
        assertTrue("the new city's icon", AppHost.pumpUntil(() -> sent("GET http://img.example/img/city_yj.png")
                && icon.getDrawable() != null, 10000));
        // The choice is reported with the city's objid and name.
        assertTrue(sent("\"type\":\"citylist\",\"event\":{\"objid\":\"3\",\"objname\":\"阳江\"}"));

        pick = openPicker();
        assertEquals("阳江", chosenTab(pick));
        ((View) AppHost.find(pick.getWindow().getDecorView(), "茂名").getParent()).performClick();
        // 茂名 is picked but not confirmed before 返回 is pressed, so the stored city stays "yj" and a
        // cityback event is sent instead.
        AppHost.find(pick.getWindow().getDecorView(), "返回").performClick();
        assertTrue("back closes without a change", pick.isFinishing());
        assertEquals("yj", GV.get().getCityCode());
        assertTrue(AppHost.pumpUntil(() -> sent("\"type\":\"cityback\""), 5000));
    }

    @Test
    public void theStoredCityIsChosenAmongCitiesAndSubCitiesElseTheFirst() {
        ((Map<?, ?>) ((List<?>) server.data().get("cities")).get(0)).remove("subcitylist"); // a city without sub-cities
        // "gz" matches no top-level city, only a sub-city of 茂名, and the sub-city is what gets
        // chosen.
        storeCity("gz");
        Activity pick = openPicker();
        assertEquals("sub-cities follow their city", "高州", chosenTab(pick));
        assertEquals("茂名", ((TabLayout) pick.findViewById(R.id.tablayout)).getTabAt(1).getText().toString());
        // Sub-cities are placed right after their city: 茂名 at tab 1, its sub-cities from tab 2,
        // with 信宜 at 3.
        assertEquals("信宜", ((TabLayout) pick.findViewById(R.id.tablayout)).getTabAt(3).getText().toString());

        // "zz" matches nothing, so the first tab, 全省, is chosen, and confirming stores its code
        // "all".
        storeCity("zz");
        pick = openPicker();
        assertEquals("全省", chosenTab(pick));
        pick.findViewById(R.id.toCity).performClick();
        assertEquals("all", GV.get().getCityCode());
    }

    @Test
    public void noAnswerShowsErrorOrTheLastListAndNoCitiesShowsEmpty() throws Exception {
        cutOffServer();
        Activity pick = openPicker();
        LoadingLayout loading = (LoadingLayout) pick.findViewById(R.id.loading_layout);
        // Nothing answers the first open, so the layout ends in its error state with no tabs.
        assertEquals(LoadingLayout.STATE_ERROR, loading.getState());
        server.useAsProxy();
        // Retry repeats the request, this time with the server reachable.
        pick.findViewById(R.id.btn_error_retry).performClick();
        TabLayout tabs = (TabLayout) pick.findViewById(R.id.tablayout);
        assertTrue("retry loads the list", AppHost.pumpUntil(() -> tabs.getTabCount() == 5, 10000));
        assertEquals(LoadingLayout.STATE_CONTENT, loading.getState());

        cutOffServer();
        pick = openPicker();
        // With the server cut off again, a new picker still shows the five cities: the last list
        // received is reused instead of the error state.
        assertEquals("the list last received", 5, ((TabLayout) pick.findViewById(R.id.tablayout)).getTabCount());
        server.useAsProxy();

        server.data().put("cities", new ArrayList<>());
        pick = openPicker();
        loading = (LoadingLayout) pick.findViewById(R.id.loading_layout);
        // An empty city list gives the empty state with its "暂无数据" text.
        assertEquals(LoadingLayout.STATE_EMPTY, loading.getState());
        assertTrue(AppHost.find(loading, "暂无数据") != null);
        pick.findViewById(R.id.toCity).performClick();
        // Confirming with no cities does nothing, and the picker stays open.
        assertFalse("nothing to choose", pick.isFinishing());

        // A reply that lacks the key altogether is handled the same as an empty list.
        server.data().remove("cities");
        assertEquals("a reply without the list", LoadingLayout.STATE_EMPTY, ((LoadingLayout) openPicker().findViewById(R.id.loading_layout)).getState());
    }

    /** Requests find nobody at the proxy address. */
    private static void cutOffServer() throws Exception {
        // Port 0 asks for any free port. The socket is closed when the try ends, leaving a port
        // number with nothing listening.
        try (ServerSocket nobody = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(nobody.getLocalPort()));
        }
    }

    private static SelectCityAddActivity openCard(String properties) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityAddActivity.class);
        // The card takes all its content from this one extra, a JSON array in string form.
        intent.putExtra("properties", properties);
        return Robolectric.buildActivity(SelectCityAddActivity.class, intent).setup().get();
    }

    @Test
    public void cityCardShowsItsContentTogglesAndBuysTheGoods() {
        SelectCityAddActivity card = openCard(CARD);
        View back = card.findViewById(R.id.RelatlayoutBack);
        ImageView picture = (ImageView) card.findViewById(R.id.CiytAddIage);
        // The card is ready once the picture is set and the background is no longer a plain
        // colour, which shows that both images were fetched.
        assertTrue("background and picture from the stand-in", AppHost.pumpUntil(() -> picture.getDrawable() != null
                && !(back.getBackground() instanceof ColorDrawable), 10000));
        assertEquals("茂名荔枝节", ((TextView) card.findViewById(R.id.cityTitles)).getText().toString());
        // The HTML tags are stripped, but the text inside the custom tag is kept.
        assertEquals("六月荔枝红，产地直发到家。", ((TextView) card.findViewById(R.id.CityDetails)).getText().toString().trim());
        TextView text = (TextView) card.findViewById(R.id.CityDetails);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text); // its link: the card without extras
        // startNext returns the card that the link opened.
        assertEquals("the linked card opens", "", ((TextView) AppHost.startNext().findViewById(R.id.cityTitles)).getText().toString());

        View details = card.findViewById(R.id.City_L);
        // The same button toggles the details section: the first click hides it, the second shows
        // it again.
        card.findViewById(R.id.imageIHieen).performClick();
        assertEquals(View.GONE, details.getVisibility());
        card.findViewById(R.id.imageIHieen).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());

        View buy = card.findViewById(R.id.City_cart);
        // The buy button shows because the card's link is not empty.
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // getNextStartedActivity takes the shop intent off the application's queue of started
        // activities.
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopIndexWeb.class.getName(), goods.getComponent().getClassName());
        assertEquals("detail", goods.getStringExtra("type"));
        assertEquals("g9001", goods.getStringExtra("goodsId"));
        // The purchase is reported with the goods id and the card title as the goods name.
        assertTrue(AppHost.pumpUntil(() -> sent("\"type\":\"usergoodsbuy\",\"event\":{\"goodsid\":\"g9001\",\"goodsname\":\"茂名荔枝节\"}"), 5000));

        card.findViewById(R.id.ImageCityBack).performClick();
        assertTrue(card.isFinishing());
        assertTrue(AppHost.pumpUntil(() -> sent("\"type\":\"usergoodsback\""), 5000));
    }

    @Test
    public void cardWithoutLinkHasNoBuyAndOfflineBuyToasts() {
        // With an empty link the card has no buy button.
        SelectCityAddActivity plain = openCard(CARD.replace("g9001", ""));
        assertEquals(View.GONE, plain.findViewById(R.id.City_cart).getVisibility());

        SelectCityAddActivity card = openCard(CARD);
        ConnectivityManager cm = (ConnectivityManager) card.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the buy click must not start the shop; it shows a network toast
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        card.findViewById(R.id.City_cart).performClick();
        AppHost.pump(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(AppHost.find(toast.getView(), "网络异常，请检查网络") != null);
    }
}
