// Stand-in for AndroidPicker (cn.qqtheme.framework): a province of the address picker, with its
// cities; read by fastjson from assets/city.json ({"areaName", "cities": [...]}).
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
