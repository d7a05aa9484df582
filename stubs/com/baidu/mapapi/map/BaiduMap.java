// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map of a MapView. There is no map
// renderer here: it keeps what it is told (traffic layer, my-location dot and its data, the last
// status change) for the getters, and draws nothing.
package com.baidu.mapapi.map;

public class BaiduMap {
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private MyLocationData locationData;
    private MapStatusUpdate lastStatusUpdate;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        this.lastStatusUpdate = update;
    }

    /** The last update given to animateMapStatus, or null. */
    public MapStatusUpdate getLastMapStatusUpdate() {
        return lastStatusUpdate;
    }
}
