/*
 * Binds WeatherActivity's twelve views to its fields, casting each one to its field's type, and
 * sends clicks on Weather_back to the activity's no-argument onClick, which closes the screen. No
 * parent injector is called here. Each lookup is required, so a layout missing any of these ids
 * fails during inject, and a view of the wrong class fails at its cast.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class WeatherActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WeatherActivity target, Object source) {
        View view;
        // The description string names the target field and appears in the error when the view is
        // missing.
        view = finder.findRequiredView(source, R.id.t_temperature, "field 'tTemperature'");
        target.tTemperature = (TextView) view;
        view = finder.findRequiredView(source, R.id.t_text, "field 'tText'");
        target.tText = (TextView) view;
        view = finder.findRequiredView(source, R.id.t_low_lt, "field 'tLowLt'");
        target.tLowLt = (TextView) view;
        view = finder.findRequiredView(source, R.id.t_quality, "field 'tQuality'");
        target.tQuality = (TextView) view;
        view = finder.findRequiredView(source, R.id.t_weatherStatusImg, "field 'tWeatherStatusImg'");
        target.tWeatherStatusImg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.t_last_update, "field 'tLastUpdate'");
        target.tLastUpdate = (TextView) view;
        view = finder.findRequiredView(source, R.id.Home_MP25View, "field 'HomeMP25View'");
        // HomeMP25View and the two views after it are stored as plain View with no cast.
        target.HomeMP25View = view;
        view = finder.findRequiredView(source, R.id.Home_MP25ViewSSS, "field 'HomeMP25ViewSSS'");
        target.HomeMP25ViewSSS = view;
        view = finder.findRequiredView(source, R.id.Home_MP25ViewSSS2, "field 'HomeMP25ViewSSS2'");
        target.HomeMP25ViewSSS2 = view;
        view = finder.findRequiredView(source, R.id.Weather_List, "field 'WeatherList'");
        target.WeatherList = (ListView) view;
        view = finder.findRequiredView(source, R.id.textView34, "field 'textView34'");
        target.textView34 = (TextView) view;
        view = finder.findRequiredView(source, R.id.textView342, "field 'textView342'");
        target.textView342 = (TextView) view;
        // The listener ignores the clicked view because the target method takes no arguments.
        view = finder.findRequiredView(source, R.id.Weather_back, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick();
                    }
                });
    }

    public static void reset(WeatherActivity target) {
        // reset nulls all twelve fields but leaves the back button's listener in place, and that
        // listener still holds target.
        target.tTemperature = null;
        target.tText = null;
        target.tLowLt = null;
        target.tQuality = null;
        target.tWeatherStatusImg = null;
        target.tLastUpdate = null;
        target.HomeMP25View = null;
        target.HomeMP25ViewSSS = null;
        target.HomeMP25ViewSSS2 = null;
        target.WeatherList = null;
        target.textView34 = null;
        target.textView342 = null;
    }
}
