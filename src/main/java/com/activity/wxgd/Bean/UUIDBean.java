package com.activity.wxgd.Bean;

/**
 * 本地数据库uuids表的一行(调用方只用到这个类型，没有用到它的字段)
 */
public class UUIDBean {
}
