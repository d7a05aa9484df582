/*
 * Binds SslkActivity's views after the parent HasTitleBarActivity binding. The required mapView is
 * stored in target.mapView, and reset clears it after resetting the parent; the location listener
 * checks that field for null.
 */
package com.activity.wxgd.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;

import net.gdsnm.wxmm.R;

public class SslkActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SslkActivity target, Object source) {
        HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = (MapView) view;
    }

    public static void reset(SslkActivity target) {
        HasTitleBarActivity$$ViewInjector.reset(target);
        target.mapView = null;
    }
}
