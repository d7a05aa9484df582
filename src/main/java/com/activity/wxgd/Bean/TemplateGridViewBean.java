/*
 * Carries fifteen string fields for one grid entry, each with a getter that returns the stored
 * value and a setter that replaces it. No accessor touches any field but its own, so calls need no
 * order and share no state beyond the instance. Fields that were never set read as null.
 */
package com.activity.wxgd.Bean;

/**
 * Field and accessor names keep their underscore and joined lower-case spelling as they stand;
 * each getter and setter pair is written by hand, so renaming a field also means renaming both of
 * its accessors to keep them matched.
 */
public class TemplateGridViewBean {
    private String redirect;
    private String contenttemplatecode;
    private String type;
    private String special_news_title;
    private String servicetype;
    private String titlecn;
    private String parentcode;
    private String gridViewurl;
    private String id;
    private String logoUrl;
    private String action_type;
    private String in_parentcode;
    private String special_lb_news_title;
    private String news_top_image;

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getIn_parentcode() {
        return in_parentcode;
    }

    public void setIn_parentcode(String in_parentcode) {
        this.in_parentcode = in_parentcode;
    }

    public String getSpecial_lb_news_title() {
        return special_lb_news_title;
    }

    public void setSpecial_lb_news_title(String special_lb_news_title) {
        this.special_lb_news_title = special_lb_news_title;
    }

    public String getNews_top_image() {
        return news_top_image;
    }

    public void setNews_top_image(String news_top_image) {
        this.news_top_image = news_top_image;
    }

    public String getSpecial_lb_news_desc() {
        return special_lb_news_desc;
    }

    public void setSpecial_lb_news_desc(String special_lb_news_desc) {
        this.special_lb_news_desc = special_lb_news_desc;
    }

    /**
     * Declared after its accessors, but like every other field here it is an instance field that
     * starts null; its place in the class has no effect on behaviour.
     */
    private String special_lb_news_desc;

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getContenttemplatecode() {
        return contenttemplatecode;
    }

    public void setContenttemplatecode(String contenttemplatecode) {
        this.contenttemplatecode = contenttemplatecode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpecial_news_title() {
        return special_news_title;
    }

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

    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public String getGridViewurl() {
        return gridViewurl;
    }

    public void setGridViewurl(String gridViewurl) {
        this.gridViewurl = gridViewurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Kept apart from its getter, but it works like every other setter here and simply replaces
     * the stored value.
     */
    public void setSpecial_news_title(String special_news_title) {
        this.special_news_title = special_news_title;
    }

}
