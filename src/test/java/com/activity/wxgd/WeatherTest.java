/*
 * Drives WeatherActivity under Robolectric with a weather JSON passed in the "tianqiStr" intent
 * extra, then reads back text views, image resource ids and the forecast list's adapter. weather()
 * wraps a "now" object and a "future" array in the status/weather envelope, open() builds and sets
 * up the activity with it, and text(), icon() and background() pull out the values the assertions
 * compare. The second test builds its payload from NOW by string replacement, so NOW must keep the
 * exact fragments it replaces.
 */
package com.activity.wxgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.wxgd.Activity.WeatherActivity;

import net.gdsnm.wxmm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather screen, shown from the weather data the host hands it in its "tianqiStr" extra. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * code is a JSON number here, while the forecast's code1 and code2 are strings; the first test
     * expects code 4 to show R.drawable.weather_4.
     */
    private static final String NOW = "{\"temperature\":\"31\",\"text\":\"多云\",\"code\":4,"
            + "\"air_quality\":{\"city\":{\"quality\":\"良\",\"pm25\":\"28\",\"pm10\":\"45\"}}}";
    /**
     * The first entry's low and high (26, 33) feed both the header's "26/33°C" and the first row's
     * "26~33°C". Its code1 is 4 and its code2 is 11, and the row shows weather_4, so a row's
     * picture follows code1.
     */
    private static final String FUTURE = "[{\"date\":\"2024-06-12\",\"day\":\"周三\",\"high\":\"33\",\"low\":\"26\",\"text\":\"多云转雷阵雨\","
            + "\"code1\":\"4\",\"code2\":\"11\",\"cop\":\"\",\"wind\":\"东南风3级\"},"
            + "{\"date\":\"2024-06-13\",\"day\":\"周四\",\"high\":\"32\",\"low\":\"25\",\"text\":\"雷阵雨\",\"code1\":\"11\",\"code2\":\"11\",\"cop\":\"\",\"wind\":\"南风3级\"},"
            + "{\"date\":\"2024-06-14\",\"day\":\"周五\",\"high\":\"34\",\"low\":\"27\",\"text\":\"晴\",\"code1\":\"0\",\"code2\":\"0\",\"cop\":\"\",\"wind\":\"南风2级\"}]";

    /**
     * Builds an envelope with one weather element. The time of day in last_update, 10:25, is what
     * the header shows as "10:25更新".
     */
    private static String weather(String now, String future) {
        return "{\"status\":\"OK\",\"weather\":[{\"last_update\":\"2024-06-12T10:25:00+08:00\",\"now\":" + now
                + ",\"future\":" + future + "}]}";
    }

    private static WeatherActivity open(String tianqiStr) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class);
        intent.putExtra("tianqiStr", tianqiStr);
        // setup() runs create, start, postCreate, resume and visible, so the views are filled in
        // by the time the activity is returned.
        return Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(ImageView image) {
        // Compares the drawable resource id that Robolectric recorded when the drawable was
        // created, not bitmaps. background() does the same for forecast rows, whose picture is set
        // as a view background.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int background(View image) {
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }

    @After
    public void settle() {
        AppHost.settle();
    }

    @Test
    public void showsNowTodayAndTheForecast() {
        WeatherActivity w = open(weather(NOW, FUTURE));
        // Views are looked up from the decor view, so any id in the window can be reached.
        assertEquals("31°C", text(w.getWindow().getDecorView(), R.id.t_temperature));
        assertEquals("多云", text(w.getWindow().getDecorView(), R.id.t_text));
        assertEquals(R.drawable.weather_4, icon((ImageView) w.findViewById(R.id.t_weatherStatusImg)));
        assertEquals("空气质量:良", text(w.getWindow().getDecorView(), R.id.t_quality));
        // textView34 and textView342 show pm25 and pm10 exactly as given.
        assertEquals("28", text(w.getWindow().getDecorView(), R.id.textView34));
        assertEquals("45", text(w.getWindow().getDecorView(), R.id.textView342));
        assertEquals("26/33°C", text(w.getWindow().getDecorView(), R.id.t_low_lt));
        assertEquals("10:25更新", text(w.getWindow().getDecorView(), R.id.t_last_update));

        ListView list = (ListView) w.findViewById(R.id.Weather_List);
        ListAdapter days = list.getAdapter();
        // One row per FUTURE entry, so the first row is today itself.
        assertEquals(3, days.getCount());
        // A null convertView makes the adapter inflate a fresh row, so each row is checked apart
        // from view recycling.
        View today = days.getView(0, null, list);
        // The first row uses 今日 instead of its day name; later rows use the day field. Both are
        // followed by month/day taken from the date.
        assertEquals("今日06/12", text(today, R.id.adapter_weather_date));
        assertEquals("26~33°C", text(today, R.id.adapter_weather_low));
        assertEquals(R.drawable.weather_4, background(today.findViewById(R.id.adapter_weather_Image)));
        View later = days.getView(1, null, list);
        assertEquals("周四06/13", text(later, R.id.adapter_weather_date));
        assertEquals("25~32°C", text(later, R.id.adapter_weather_low));
        assertEquals("雷阵雨", text(later, R.id.adapter_weather_tianq));
        assertEquals(R.drawable.weather_11, background(later.findViewById(R.id.adapter_weather_Image)));

        w.findViewById(R.id.Weather_back).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void unknownCodeMissingPmAndNoForecast() {
        // Two edits to NOW: code 4 becomes 99, and the pm25/pm10 pair is removed together with its
        // leading comma, so the JSON stays valid. The forecast is an empty array.
        WeatherActivity w = open(weather(NOW.replace("\"code\":4", "\"code\":99").replace(",\"pm25\":\"28\",\"pm10\":\"45\"", ""), "[]"));
        assertEquals("code 99 is the unknown weather", R.drawable.weather_99, icon((ImageView) w.findViewById(R.id.t_weatherStatusImg)));
        assertEquals("", text(w.getWindow().getDecorView(), R.id.textView34));
        assertEquals("", text(w.getWindow().getDecorView(), R.id.textView342));
        assertEquals("31°C", text(w.getWindow().getDecorView(), R.id.t_temperature));
        // An empty future array leaves no adapter set at all, not an empty one, and the header's
        // low/high text stays empty.
        assertNull("no forecast, no list", ((ListView) w.findViewById(R.id.Weather_List)).getAdapter());
        assertEquals("", text(w.getWindow().getDecorView(), R.id.t_low_lt));
    }
}
