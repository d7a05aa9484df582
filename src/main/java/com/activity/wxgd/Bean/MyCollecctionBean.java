/*
 * Holds one collected item's fields as strings, each reachable through a getter and setter that
 * store and return values unchanged.
 */
package com.activity.wxgd.Bean;

public class MyCollecctionBean {
    /**
     * The fields carry no access modifier, so other classes in com.activity.wxgd.Bean can read and
     * write them without the accessors.
     */
    String id;
    String parentid;
    String titlecn;
    String logourl;
    String copyright;
    String mdtype;
    /**
     * updated_at is kept as raw text and no date parsing happens here, so any date ordering must
     * parse it first.
     */
    String updated_at;
    String servicetype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitlecn() {
        return titlecn;
    }

    public void setTitlecn(String titlecn) {
        this.titlecn = titlecn;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getMdtype() {
        return mdtype;
    }

    public void setMdtype(String mdtype) {
        this.mdtype = mdtype;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }
}
