/*
 * Describes one city both as a row of the xUtils table CityEntity and as a serializable object.
 * Child cities sit in a list of the same type, so entries can nest into a tree. The public fields
 * id, name and pinyin can be read directly as well as through their accessors. The other fields go
 * only through getters and setters that store values as given.
 */
package com.activity.wxgd.Bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CityEntity")
public class CityEntity implements Serializable {
    /**
     * Fixed stream version, also returned by getSerialVersionUID.
     */
    private static final long serialVersionUID = 2005295701925847160L;
    /**
     * isId marks id as the primary-key column of the CityEntity table.
     */
    @Column(name = "id", isId = true)
    public String id;
    @Column(name = "name")
    public String name;
    @Column(name = "pinyin")
    public char pinyin;
    @Column(name = "city_icon")
    private String city_icon;
    @Column(name = "city_card")
    private String city_card;
    @Column(name = "newsnum")
    private int  newsnum=0;
    /**
     * cityCode and parentCityCode are plain strings, and nothing in this class checks them against
     * subcitylist.
     */
    @Column(name = "parentCityCode")
    private String parentCityCode;
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Column(name = "cityCode")
    private String cityCode;
    public String getCityCode() {
        return cityCode;
    }

    public String getParentCityCode() {
        return parentCityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    @Column(name = "subcitylist")
    private ArrayList<CityEntity> subcitylist=null;
    public String getName() {
        return name;
    }
    public ArrayList<CityEntity> getSubcitylist() {
        return subcitylist;
    }
    public void setName(String name) {
        this.name = name;
    }

    public char getPinyin() {
        return pinyin;
    }
    public int getNewsnum() {
        return newsnum;
    }
    public void setPinyin(char pinyin) {
        this.pinyin = pinyin;
    }

    public String getCity_icon() {
        return city_icon;
    }
    public void setCity_icon(String city_icon) {
        this.city_icon = city_icon;
    }

    public String getCity_card() {
        return city_card;
    }
    public void setCity_card(String city_card) {
        this.city_card = city_card;
    }
 public void  setSubcitylist(ArrayList<CityEntity> subcitylist){
     this.subcitylist=subcitylist;

  }

    public void setParentCityCode(String parentCityCode) {
        this.parentCityCode = parentCityCode;
    }

    public void setNewsnum(int newsnum) {
        this.newsnum = newsnum;
    }
}
