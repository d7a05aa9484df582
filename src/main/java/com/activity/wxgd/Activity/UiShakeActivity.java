package com.activity.wxgd.Activity;

/**
 * Content描述 神秘豪礼
 */

public interface UiShakeActivity {

    /**
     * Callbacks for the mystery-gift flow: success with the prize and its type, error with a
     * message, and the other results.
     */
    void success(String json,String type);
    void error(String rs_msg);
    void topiclist(String str);
    void fobycode(String str);
    void ShopSuccess(String goodsid, String name, String logourl, String type);
}
