/*
 * Holder for one video comment. Only comment, date, userlogo and username can be read back. id,
 * appcode, ishot, istop, objectid, place and status have setters only.
 */
package com.activity.wxgd.Bean;

/**
 * A comment on an on-demand video, as read from the comment list.
 */
public class OnDemandCommentBean {

    private String id;
    /**
     * Stored as appcode but set through setAppCode. Field-based mapping such as Gson uses the
     * field name.
     */
    private String appcode;
    private String comment;
    private String date;
    /**
     * ishot and istop hold flag strings, not booleans, so callers compare the text.
     */
    private String ishot;
    private String istop;
    /**
     * Set through setObjectId and never read back within this class.
     */
    private String objectid;
    private String place;
    private String userlogo;
    /**
     * Kept as text and write-only here.
     */
    private String status;
    private String username;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppCode(String appcode) {
        this.appcode = appcode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsHot(String ishot) {
        this.ishot = ishot;
    }

    public void setIsTop(String istop) {
        this.istop = istop;
    }

    public void setObjectId(String objectid) {
        this.objectid = objectid;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getUserLogo() {
        return userlogo;
    }

    public void setUserLogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }
}
