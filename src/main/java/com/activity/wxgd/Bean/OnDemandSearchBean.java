/*
 * Holds one search hit as four strings (objectId, logo URL, service type and title), each with a
 * getter and setter that pass values through.
 */
package com.activity.wxgd.Bean;

public class OnDemandSearchBean {
    /**
     * The identifier is named objectId here, not id as in the other beans.
     */
    private String objectId;
    private String logourl;
    private String servicetype;

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getTitlecn() {
        return titlecn;
    }

    public void setTitlecn(String titlecn) {
        this.titlecn = titlecn;
    }

    private String titlecn;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }
}
