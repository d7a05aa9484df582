/*
 * Extends User with three read-only fields. It declares no serialVersionUID of its own, so Java
 * computes one for this subclass.
 */
package com.activity.wxgd.Bean;

/**
 * 用户信息(本地数据库userInfo表)，比User多密码、邮箱、注册渠道
 */
public class UserInfoBean extends User {

    private String password;
    private String email;
    private String userchannel;

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getUserchannel() {
        return userchannel;
    }
}
