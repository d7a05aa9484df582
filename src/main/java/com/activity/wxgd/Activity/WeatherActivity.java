/*
 * Shows current weather, air quality and a forecast list from a JSON string passed in the
 * tianqiStr extra. onCreateEx parses it once. The first entry of the weather array gives the
 * update time. Its now object fills the temperature, text, air quality, PM values and status icon,
 * and its future array becomes WeatherBean rows shown through WeatherAdapter. A JSONException
 * stops parsing at that point and keeps whatever views were already filled. The back view finishes
 * the activity.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Apadter.WeatherAdapter;
import com.activity.wxgd.Bean.WeatherBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity2{
    @InjectView(R.id.t_temperature)
    TextView tTemperature;
    @InjectView(R.id.t_text)
    TextView tText;
    @InjectView(R.id.t_low_lt)
    TextView tLowLt;
    @InjectView(R.id.t_quality)
    TextView tQuality;
    @InjectView(R.id.t_weatherStatusImg)
    ImageView tWeatherStatusImg;
    @InjectView(R.id.t_last_update)
    TextView tLastUpdate;
    @InjectView(R.id.Home_MP25View)
    View HomeMP25View;
    @InjectView(R.id.Home_MP25ViewSSS)
    View HomeMP25ViewSSS;
    @InjectView(R.id.Home_MP25ViewSSS2)
    View HomeMP25ViewSSS2;
    @InjectView(R.id.Weather_List)
    ListView WeatherList;
    @InjectView(R.id.textView34)
    TextView textView34;
    @InjectView(R.id.textView342)
    TextView textView342;

    /**
     * Raw JSON from the intent. When it is null, every view keeps its layout default.
     */
    String tianqiStr;
    List<WeatherBean> weatList;

    @Override
    protected void onCreateEx(Bundle paramBundle) {

        tianqiStr = getIntent().getExtras().getString("tianqiStr");

        if (tianqiStr!=null){

            try {
                JSONObject jsonObject=new JSONObject(tianqiStr);
                // weather is read as a string and parsed again as an array, and only its first
                // element is used.
                JSONObject jsonweather=new JSONArray(jsonObject.getString("weather")).getJSONObject(0);

                tLastUpdate.setText(DateUtil.SubmitString(jsonweather.getString("last_update")));

                JSONObject jsonNow=new JSONObject(jsonweather.getString("now"));
                // For example, a temperature of "28" shows as 28°C.
                tTemperature.setText(jsonNow.getString("temperature")+"°C");
                tText.setText(jsonNow.getString("text"));

                JSONObject jsonari=new JSONObject(jsonNow.getString("air_quality"));
                JSONObject city=new JSONObject(jsonari.getString("city"));
                tQuality.setText("空气质量:"+city.getString("quality"));

                // Reaches the same air_quality.city object through opt calls, so a missing pm25 or
                // pm10 shows an empty string instead of throwing.
                JSONObject cityQuality = jsonNow.optJSONObject("air_quality").optJSONObject("city");
                textView34.setText(cityQuality.optString("pm25"));
                textView342.setText(cityQuality.optString("pm10"));

                // The code value must be a valid index into constants.img.
                tWeatherStatusImg.setImageResource(constants.img[jsonNow.getInt("code")]);

                // Overwrites the time set above, now with the 更新 suffix.
                tLastUpdate.setText(DateUtil.SubmitString(jsonweather.getString("last_update"))+"更新");

                JSONArray jsonarr= new JSONArray(jsonweather.getString("future"));
                // An empty future array leaves the list without an adapter.
                if(jsonarr.length()>0) {
                    weatList = new ArrayList<WeatherBean>();
                    for(int i=0;i<jsonarr.length();i++){
                        JSONObject  jsonBean=jsonarr.getJSONObject(i);

                        WeatherBean bean=new WeatherBean();

                        // Only the first future day fills tLowLt. For example, low 22 and high 30
                        // show as 22/30°C.
                        if (i==0){
                            tLowLt.setText(jsonBean.getString("low")+"/"+jsonBean.getString("high")+"°C");
                        }

                        // Every key is read with getString, so one missing key aborts the whole
                        // list before the adapter is set.
                        bean.setWind(jsonBean.getString("wind"));
                        bean.setText(jsonBean.getString("text"));
                        bean.setCode1(jsonBean.getString("code1"));
                        bean.setLow(jsonBean.getString("low"));
                        bean.setCode2(jsonBean.getString("code2"));
                        bean.setCop(jsonBean.getString("cop"));
                        bean.setDate(jsonBean.getString("date"));
                        bean.setDay(jsonBean.getString("day"));
                        bean.setHigh(jsonBean.getString("high"));

                        weatList.add(bean);
                    }
                    WeatherAdapter adapter=new WeatherAdapter(this,weatList);
                    WeatherList.setAdapter(adapter);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_weather;
    }

    /**
     * Bound to the Weather_back view and closes the screen without setting a result.
     */
    @OnClick(R.id.Weather_back)
    public void onClick() {
        finish();
    }
}
