/*
 * Adapts xUtils callbacks to two methods: a string result goes to onSucceed, and request errors,
 * or exceptions thrown by onSucceed, go to onFailed. Cancellation and completion do nothing.
 */
package com.activity.wxgd.ViewUtils;

import org.xutils.common.Callback;

public abstract class CommonCallback implements Callback.CommonCallback<String> {

    @Override
    public void onSuccess(String result) {
        try {
            // isCached is always false here, because this callback never reads a cache.
            onSucceed(result,false);
        } catch (Exception e) {
            // A subclass exception while handling the result is reported as a failure with
            // isOnCallback false.
            onFailed(e, false);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onFailed(ex, isOnCallback);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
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
