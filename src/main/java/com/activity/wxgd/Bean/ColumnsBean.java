/*
 * Plain holder of one column's string fields. Every field has a setter, but only name, code and
 * templatetype can be read back.
 */
package com.activity.wxgd.Bean;

/**
 * A column of the news tab bar, as read from getcolumns' respbody.columns.
 */
public class ColumnsBean {

    private String id;
    /**
     * Returned by TabFragmentAdapter as the tab title.
     */
    private String name;
    /**
     * TabFragmentAdapter uses code.hashCode() as the page id, so code must not be null and should
     * be unique among columns.
     */
    private String code;
    private String displayname;
    private String parentcode;
    private String templatetype;
    private String service_code;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public String getTemplatetype() {
        return templatetype;
    }

    public void setTemplatetype(String templatetype) {
        this.templatetype = templatetype;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
