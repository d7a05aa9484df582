package com.activity.wxgd.Interface;

/**
 * 页面加载状态(网页加载时由x5webUtils调用)
 */
public interface UiLoading {

    void showLoading();

    void showError(String msg);

    /**
     * Without a message, the wording is left to the implementation.
     */
    void showError();

    void showContent();
}
