/*
 * Shows a Baidu map with live traffic and the device's own position. onCreateEx first calls
 * onCreate() to build the location listener. It then turns on the location layer and traffic, sets
 * up a location client for high-accuracy fixes every 5 seconds, and starts it. Each fix moves the
 * location marker, and only the first fix also centres the map. The map view follows the activity
 * through onResume, onPause and onDestroy, and leaving by the back key or the back image sets
 * result code 4 with a "finish" extra.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import net.gdsnm.wxmm.R;

/**
 * 实时路况
 */
public class SslkActivity extends HasTitleBarActivity {

    @InjectView(R.id.mapView)
    MapView mapView;
    //定位相关
    public BaiduMap baiduMap = null;
    public LocationClient locationClient = null;
    public BDLocationListener myListener = null;
    /**
     * Cleared by the first fix that reaches the map. Later fixes, about every 5 s, move the marker
     * without recentring the map.
     */
    boolean isFirstLoc = true;
    /**
     * Result code sent on both exit paths, together with the extra result=finish.
     */
    private final int SUCCESS_RESULT = 4;// 返回的结果码

    public static void startAction(Context pContext) {

        Intent intent = new Intent(pContext, SslkActivity.class);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreateEx(Bundle paramBundle) {

        setTitle("实时路况");

        // Must run before the registration below because it creates myListener; otherwise a null
        // listener would be registered.
        onCreate();

        //得到BaiduMap对象
        baiduMap = mapView.getMap();
        //显示我的位置
        baiduMap.setMyLocationEnabled(true);

        //初始化定位
        locationClient = new LocationClient(getApplicationContext());

        // Registers the listener on this new client, which replaces the client created inside
        // onCreate().
        locationClient.registerLocationListener(myListener);    //注册监听函数

        //设置定位的相关配置
        setLocationOption();

        //显示实时路况
        baiduMap.setTrafficEnabled(true);

        //开启定位
        locationClient.start();

    }

    //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        // 设置locationClientOption
        locationClient.setLocOption(option);
    }

    //初始化定位
    @SuppressWarnings("deprecation")
    public void onCreate() {

        // 定位初始化
        myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // map view 销毁后不再处理新接收的位置
                if (location == null || mapView == null) {
                    return;
                }

                //构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();

                //设置定位数据
                if (baiduMap != null) {
                    // Accuracy comes from the fix radius, while direction is fixed at 100 rather
                    // than read from the device.
                    baiduMap.setMyLocationData(locData);
                    Log.e("TAG", "当前位置" + location.getAddrStr());
                    Log.e("TAG", "当前城市" + location.getCity());
                    //第一次定位
                    if (isFirstLoc) {
                        // For example, the first fix centres the map on its latitude and longitude
                        // at zoom level 16. The flag then stays false for the rest of the
                        // activity's life.
                        isFirstLoc = false;

                        //设置地图中心点以及缩放级别
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()), 16);
                        //移动地图
                        baiduMap.animateMapStatus(u);
                    }
                }
            }
        };

        //初始化定位
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(myListener);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_sslk;
    }

    @Override
    protected void onDestroy() {
        // 退出时, 停止定位并销毁地图
        locationClient.stop();
        // Location updates are stopped before the map is torn down, so no new fix arrives during
        // teardown.
        baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            // Nulled after the map view is destroyed, so a late location callback fails the
            // baiduMap null check and does not touch the map.
            baiduMap = null;
        }
    }

    @Override
    protected void onResume() {
        // 恢复地图的绘制
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // 暂停地图的绘制
        super.onPause();
        mapView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key exits with the same result as the back image. The method returns false for
        // every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mIntent = new Intent();
            mIntent.putExtra("result", "finish");
            setResult(SUCCESS_RESULT, mIntent);
            finish();
        }
        return false;
    }

    @Override
    public void onimageBack(View v) {
        Intent i = new Intent();
        i.putExtra("result", "finish");
        setResult(SUCCESS_RESULT, i);
        // Sets the same result as onKeyDown, so both exit paths report code 4 with result=finish
        // before the parent's back handling runs.
        super.onimageBack(v);
    }
}
