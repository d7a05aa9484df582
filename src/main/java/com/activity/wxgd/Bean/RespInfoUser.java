/*
 * Read-only result holder with no setters, so resultcode and userinfo are filled only by
 * reflection-based parsing.
 */
package com.activity.wxgd.Bean;

/**
 * 获取用户信息(getuserinfo)的返回，"0000"为成功
 */
public class RespInfoUser {

    private String resultcode;
    private User userinfo;

    public String getResultcode() {
        return resultcode;
    }

    public User getUserinfo() {
        return userinfo;
    }
}
