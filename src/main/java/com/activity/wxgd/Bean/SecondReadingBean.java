/*
 * Holds one listed reading item as eleven strings, each with a getter and setter that store and
 * return values unchanged, nulls included.
 */
package com.activity.wxgd.Bean;

public class SecondReadingBean {
    private String logourl;
    private String newstype;//新闻的缩略图类型
    private String titlecn;
    /**
     * Titme and NewTitme are separate fields, so setting one leaves the other as it was. Both are
     * raw text with no date parsing.
     */
    private String Titme;
    private String mdtype;
    private String id;
    private String servicetype;
    private String parentcode;
    /**
     * isColl is a string flag, so checks compare text, and an unset value is null rather than
     * false.
     */
    private String isColl;
    private String NewTitme;
    private String  viewpoint;

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitme() {
        return Titme;
    }

    public String getTitlecn() {
        return titlecn;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getServicetype() {
        return servicetype;
    }

    public String getParentcode() {
        return parentcode;
    }

    /**
     * The parameter is lower-case titme while the field is Titme, so the plain assignment reaches
     * the field without this. Renaming either one to match the other would require adding this.
     */
    public void setTitme(String titme) {
        Titme = titme;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getMdtype() {
        return mdtype;
    }

    public void setMdtype(String mdtype) {
        this.mdtype = mdtype;
    }

    public String getIsColl() {
        return isColl;
    }

    public void setIsColl(String isColl) {
        this.isColl = isColl;
    }

    public void setTitlecn(String titlecn) {
        this.titlecn = titlecn;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getNewTitme() {
        return NewTitme;
    }

    public void setNewTitme(String newTitme) {
        NewTitme = newTitme;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }
}
