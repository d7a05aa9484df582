package com.activity.wxgd.Activity;

/**
 * Content描述 神秘豪礼
 */

public interface UiShakeActivity {

    /**
     * Callbacks for the mystery-gift flow: success with a ticket, error with a message, and the
     * other results.
     */
    void success(String str,String ticket);
    void error(String rs_msg);
    void topiclist(String str);
    void fobycode(String str);
    void ShopSuccess(String imgUrl, String name, String shopName, String issueCode);
}
