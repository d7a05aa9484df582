/*
 * Holds one activity's descriptive fields (title, two logos, note, prize and image lists, start
 * and end times, and a question) while itself being an ArrayList of Parcelable elements. The
 * fields and the list contents are independent: adding elements changes no field, and setting
 * fields changes no element.
 */
package com.activity.wxgd.Bean;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Because equals and hashCode come from ArrayList, two beans compare by their Parcelable elements
 * only; two empty beans with different ids are equal.
 */
public class ShakeInfoBean extends ArrayList<Parcelable> {
    private String id;
    private String shakeTitle;
    private String listLogo;
    private String detailLogo;
    /**
     * The list setters keep the caller's list object and the getters return it, so changes made
     * outside show up here.
     */
    private ArrayList<String> activeNotes;
    private ArrayList<String> prizeDetail;
    private ArrayList<String> prizeImgs;
    /**
     * startTime and endTime are raw strings, and nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;
    private String activityQuestion;

    public String getId() {
        return id;
    }

    public String getListLogo() {
        return listLogo;
    }

    public String getDetailLogo() {
        return detailLogo;
    }

    public ArrayList<String> getActiveNotes() {
        return activeNotes;
    }

    public ArrayList<String> getPrizeDetail() {
        return prizeDetail;
    }

    public ArrayList<String> getPrizeImgs() {
        return prizeImgs;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getActivityQuestion() {
        return activityQuestion;
    }

    public String getShakeTitle() {
        return shakeTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListLogo(String listLogo) {
        this.listLogo = listLogo;
    }

    public void setDetailLogo(String detailLogo) {
        this.detailLogo = detailLogo;
    }

    public void setActiveNotes(ArrayList<String> activeNotes) {
        this.activeNotes = activeNotes;
    }

    public void setPrizeDetail(ArrayList<String> prizeDetail) {
        this.prizeDetail = prizeDetail;
    }

    public void setPrizeImgs(ArrayList<String> prizeImgs) {
        this.prizeImgs = prizeImgs;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setActivityQuestion(String activityQuestion) {
        this.activityQuestion = activityQuestion;
    }

    public void setShakeTitle(String shakeTitle) {
        this.shakeTitle = shakeTitle;
    }

    @Override
    public String toString() {
        // Replaces ArrayList's listing of elements, so the Parcelable contents never appear.
        // String fields print quoted and lists print unquoted. For example, with only id "7" and
        // activeNotes holding "a" set, the text starts ShakeInfoBean{id='7', shakeTitle='null' and
        // later shows activeNotes=[a], prizeDetail=null.
        return "ShakeInfoBean{" +
                "id='" + id + '\'' +
                ", shakeTitle='" + shakeTitle + '\'' +
                ", listLogo='" + listLogo + '\'' +
                ", detailLogo='" + detailLogo + '\'' +
                ", activeNotes=" + activeNotes +
                ", prizeDetail=" + prizeDetail +
                ", prizeImgs=" + prizeImgs +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", activityQuestion='" + activityQuestion + '\'' +
                '}';
    }
}
