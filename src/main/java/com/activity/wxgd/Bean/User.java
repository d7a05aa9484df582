/*
 * Serializable snapshot of the logged-in user's profile, with every value stored as a string. Only
 * the token, account, sex, username and logo have setters. userid and the remaining fields are
 * read-only, so they are filled only through parsing or deserialization.
 */
package com.activity.wxgd.Bean;

import java.io.Serializable;

/**
 * 登录用户信息，字段名与服务器返回的userinfo一致(Gson解析)，保存在本地(需可序列化)
 * 用户id不为空即为已登录
 */
public class User implements Serializable {

    /**
     * Fixed at 1, so copies saved earlier still deserialize after compatible field changes.
     * Changing it makes previously stored users unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has no setter. Its value comes only from parsing or a deserialized copy.
     */
    private String userid;
    /**
     * One of the five fields that can be updated in place through a setter.
     */
    private String usertoken;
    private String useraccount;
    private String areacode;
    private String sex;
    private String username;
    private String userlogo;
    private String address;
    /**
     * Birthday, age and similar values are plain strings, so any date or number handling is left
     * to callers.
     */
    private String birthday;
    private String mobile;
    private String phone;
    private String carengine;
    private String realname;
    private String idcardno;
    private String hometown;
    private String carnumber;
    private String carcode;
    private String studno;
    private String healthcardno;
    /**
     * Age is a string like the other fields, not a number.
     */
    private String userage;

    public String getUserid() {
        return userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarengine() {
        return carengine;
    }

    public String getRealname() {
        return realname;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public String getHometown() {
        return hometown;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public String getCarcode() {
        return carcode;
    }

    public String getStudno() {
        return studno;
    }

    public String getHealthcardno() {
        return healthcardno;
    }

    public String getUserage() {
        return userage;
    }
}
