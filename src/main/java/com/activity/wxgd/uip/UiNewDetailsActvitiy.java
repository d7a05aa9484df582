package com.activity.wxgd.uip;

/**
 * The news-detail screen as its presenter and the page's JavaScript bridge see it.
 */
public interface UiNewDetailsActvitiy {

    /**
     * 在当前页打开另一条新闻
     */
    void openNewsdetails(String id, String parentcode, String title);

    /**
     * 是否已收藏
     */
    void onGetflag(boolean isCollected);

    /**
     * On failure, msg is the server's resultmsg or, if the request itself failed, a fixed text.
     */
    void onAddCollect(boolean isSucceed, String msg);

    void onCancleFavorite(boolean isSucceed, String msg);

    void onCommitComment(boolean isSucceed);

    void onPraise(boolean isSucceed);

    void getPraise(boolean isPraised);
}
