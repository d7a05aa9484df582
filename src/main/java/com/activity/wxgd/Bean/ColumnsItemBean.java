/*
 * Plain holder for one column item: an id, title text in titlic, a logo URL and a play count, each
 * with a getter and setter that store the value unchanged.
 */
package com.activity.wxgd.Bean;

public class ColumnsItemBean {
    private String id;
    private String titlic;
    private String logourl;
/**
 * Kept as text, so any counting or sorting must parse it first.
 */
private  String playCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitlic() {
        return titlic;
    }

    public void setTitlic(String titlic) {
        this.titlic = titlic;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }


    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
}
