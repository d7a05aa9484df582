// Stand-in for AndroidPicker (cn.qqtheme.framework): the common part of the address entities
// (a named area). Filled by fastjson from the app's assets/city.json. Written from the app's calls.
package cn.qqtheme.framework.entity;

public class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
