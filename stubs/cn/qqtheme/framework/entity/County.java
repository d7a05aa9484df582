// Stand-in for AndroidPicker (cn.qqtheme.framework): a county of the address picker; read by
// fastjson from assets/city.json ({"areaName"}).
package cn.qqtheme.framework.entity;

public class County extends Area {
}
