/*
 * Holds one listed item as nine string fields, each with a getter and setter that store and return
 * values unchanged and do no parsing.
 */
package com.activity.wxgd.Bean;

public class OnDemandBean {
    /**
     * playCount and commentcount are text, not numbers, so sorting or summing them needs parsing
     * and a null check first.
     */
    private String playCount;
    private String logourl;
    private String viewpoint;
    /**
     * code and id are separate fields, and the class never fills one from the other.
     */
    private String code;
    private String titlecn;
    private String id;
    /**
     * parentcode is plain text, and nothing here resolves it to a parent object.
     */
    private String parentcode;
    private String servicetype;
    private String commentcount;

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitlecn() {
        return titlecn;
    }

    public void setTitlecn(String titlecn) {
        this.titlecn = titlecn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }
}
