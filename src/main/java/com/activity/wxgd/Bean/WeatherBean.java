/*
 * Holder for one forecast day, with every value stored as a string. wind, code2 and cop have
 * setters only, and the rest can also be read back.
 */
package com.activity.wxgd.Bean;

/**
 * One day of the weather forecast.
 */
public class WeatherBean {

    /**
     * Set-only, so nothing can read wind back through this class.
     */
    private String wind;
    private String text;
    /**
     * code1 and code2 are kept as strings, so any numeric use must parse them first.
     */
    private String code1;
    private String low;
    private String code2;
    /**
     * Write-only here, like wind and code2.
     */
    private String cop;
    /**
     * date and day are both stored as received text.
     */
    private String date;
    private String day;
    private String high;

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode1() {
        return code1;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public void setCop(String cop) {
        this.cop = cop;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }
}
