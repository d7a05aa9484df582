/*
 * Collects, as static strings, the base addresses the app uses for its service, share, shop and
 * page requests; several of them are built by joining a base with a path.
 */
package com.activity.wxgd.Constants;

public class WxgdUrl {
    public static final String BASEURL = "http://online.example:8010/wxgdol/";
    public static final String SHAREURL = "http://share.example/wxgd/";
    /**
     * H5BASE is not final, but SHOPWEB, XIAOQIANGURL and the two format strings below are computed
     * from it once, when the class initialises, so changing H5BASE later does not change them.
     */
    public static String H5BASE = "http://h5.example/boss/";

    public static final String SHOPBASE = "http://shop.example:8010/";
    public static final String SHOP = "http://shop.example:8010/shopol/";
    public static final String SHOPWEBBASE = "http://payback.example/";
    public static final String SHOPBASE_URL = SHOPWEBBASE + "boss/h5/";
    public static final String SHOPWEBWX = SHOPWEBBASE + "boss/";
    public static final String SHOPWEB_TEST2 = SHOPWEBBASE;
    public static final String SHOPWEB = H5BASE + "h5/";
    public static final String XIAOQIANGURL = H5BASE + "fs_xqrx/vote.html";
    public static final String WXGD_SPEED_URL = "http://speed.example/";
    public static final String SNM_WEB_URL = WXGD_SPEED_URL + "wxgdol/service/";
    public static final String DEMAND_SEACH_URL = "http://10.1.1.19:7071/wxgd_search/search";
    public static String NEW_DETAIL_URL = H5BASE + "wxgd/news.html?id=%s&parentcode=%s&appcode=%s&snm_from=android&city=%s";
    public static String NEW_VOD_URL = H5BASE + "wxgd/vod.html?id=%s&parentcode=%s&appcode=%s&snm_from=android&city=%s";


}
