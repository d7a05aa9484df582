package com.activity.wxgd.uip;

/**
 * Told how a share to each platform ended: true when it succeeded.
 */
public interface UiShare {

    /**
     * Called once per share to that platform; false when it did not succeed.
     */
    void onQQShare(boolean isSucceed);

    void onQZoneShare(boolean isSucceed);

    void onWechatShare(boolean isSucceed);

    void onWechatMomentsShare(boolean isSucceed);

    void onSinaWeiboShare(boolean isSucceed);
}
