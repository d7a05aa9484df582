/*
 * Maps one playable entry to the xUtils table DirectSeedingBean, with one annotated field per
 * column. Its getters and setters pass values through untouched.
 */
package com.activity.wxgd.Bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DirectSeedingBean")
public class DirectSeedingBean {
    /**
     * id is the primary-key column.
     */
    @Column(name = "id" ,isId = true)
    private String id;
    @Column(name = "titlecn")
    private String titlecn;
    @Column(name = "logourl")
    private String logourl;
    @Column(name = "BFurl")//播放地址
    private String BFurl;
    /**
     * codeID and parentcode are separate columns, and the class does not relate one to the other.
     */
    @Column(name = "codeID")
    private String codeID;
    @Column(name = "parentcode")
    private String parentcode;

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
    public String getParentcode() {
        return parentcode;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getBFurl() {
        return BFurl;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field.
     */
    public void setBFurl(String BFurl) {
        this.BFurl = BFurl;
    }

    public String getCodeID() {
        return codeID;
    }

    public void setCodeID(String codeID) {
        this.codeID = codeID;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }
}
