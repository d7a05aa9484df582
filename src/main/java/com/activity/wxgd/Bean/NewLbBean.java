/*
 * Holds one list entry as plain string fields: titles, image and link URLs, type and template
 * codes, parent codes and flags. Every field has one getter and one setter. Nothing is derived or
 * validated: each setter stores its argument and each getter returns it, nulls included. The class
 * is neither Serializable nor annotated for a table.
 */
package com.activity.wxgd.Bean;

public class NewLbBean {
    /**
     * parentcode and parent_code are two independent fields with their own accessors, so setting
     * one leaves the other untouched.
     */
    private String parentcode;
    private String action_type;
    private String titlecn;
    /**
     * ad_url, url and redirect are three separate link fields, and none falls back to another when
     * it is empty.
     */
    private String ad_url;
    private String seminarid;

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    /**
     * isShare and islogin are strings, not booleans, so any check must compare text; an unset
     * value is null, not false.
     */
    private String isShare;
    private String islogin;
    private String id;
    private   String url;
    private String type;
    private String logourl;
    private String servicetype;
    private String typecode;
    private  String  contenttemplatecode;
    /**
     * properties is one opaque string that the bean does not split or parse.
     */
    private String properties;
    private String parent_code;

    /**
     * image and logourl are separate as well, and each getter returns only its own field.
     */
    private String image;
    private  String redirect;

    public String getSeminarid() {
        return seminarid;
    }

    public void setSeminarid(String seminarid) {
        this.seminarid = seminarid;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String  getType() {
        return type;
    }

    public String  getServicetype() {
        return servicetype;
    }

    public String getTypecode() {
        return typecode;
    }

    public  String   getId() {
        return id;
    }

    public  String  getParentcode() {
        return parentcode;
    }

    public  String   getContenttemplatecode() {
        return contenttemplatecode;
    }

    public  String   getProperties() {
        return properties;
    }

    public String  getLogourl() {
        return logourl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String  getTitlecn() {
        return titlecn;
    }

    public void setTitlecn(String titlecn) {
        this.titlecn = titlecn;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public void setContenttemplatecode(String contenttemplatecode) {
        this.contenttemplatecode = contenttemplatecode;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }
}
