/*
 * Merges a cached response and a fresh network response into a single callback fired from
 * onFinished. onCache stores the cached text, and a non-empty network result replaces it.
 * onFinished then calls onSucceed with whichever text was kept, or onFailed when there is none.
 * Subclasses implement onSucceed and onFailed and may override notRequest.
 */
package com.activity.wxgd.ViewUtils;

import android.text.TextUtils;

import org.xutils.common.Callback;

public abstract class CommonCacheCallback implements Callback.CacheCallback<String> {

    /**
     * Set only by onError, and passed to onSucceed as its second argument.
     */
    private boolean hasError = false;
    /**
     * Holds the latest usable text: the cached copy first, then replaced by a non-empty network
     * result.
     */
    private String cache = null;

    @Override
    public void onSuccess(String result) {
        // An empty network result keeps any cached text rather than overwriting it.
        if (!TextUtils.isEmpty(result)) {
            cache = result;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        hasError = true;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public boolean onCache(String result) {
        cache = result;
        // Returning true from onCache tells xUtils to use the cache and skip the network; the
        // default false always requests.
        return notRequest();
    }

    @Override
    public void onFinished() {
        // When a request fails but a cache exists, onSucceed still receives the cached text with
        // the flag set to true. An exception thrown from onSucceed is routed to onFailed.
        try {
            if (cache != null) {
                onSucceed(cache, hasError);
            } else {
                onFailed(null, false);
            }
        } catch (Exception e) {
            onFailed(e, false);
        }
    }

    protected boolean notRequest() {
        return false;
    }

    /**
     * 自定义请求成功回调
     *
     * @param result   返回文本
     * @param isCached 是缓存
     */
    protected abstract void onSucceed(String result, boolean isCached) throws Exception;

    /**
     * 自定义请求失败回调
     *
     * @param ex       异常
     * @param isOnCallback true表示请求结果回调过程发生的异常
     */
    protected abstract void onFailed(Throwable ex, boolean isOnCallback);

}
