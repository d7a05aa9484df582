/*
 * Parses a JSON response into the type given as the subclass's type argument, using one shared
 * Gson instance. Parsed objects go to onSucceed. Request errors and parse or handler exceptions go
 * to onFailed.
 */
package com.activity.wxgd.ViewUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.xutils.common.Callback;

public abstract class EntityCallback<T> implements Callback.CommonCallback<String> {

    private static Gson gson = new Gson();

    @Override
    public void onSuccess(String result) {
        try {
            // Parse failures and exceptions thrown by onSucceed both end in onFailed with
            // isOnCallback false.
            onSucceed(object(result), false);
        } catch (Exception e) {
            onFailed(e, false);
        }
    }


    public <T> T object(String json) {
        // The target type is read from the generic superclass, so the subclass must be declared
        // with a concrete argument, for example new EntityCallback<Foo>() {}. Without one, the
        // cast throws ClassCastException, which onSuccess reports through onFailed.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        return gson.fromJson(json, type);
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
     * @param result 返回T对象
     * @param isCached 是缓存
     */
    protected abstract void onSucceed(T result, boolean isCached) throws Exception;

    /**
     * 自定义请求失败回调
     * @param ex 异常
     * @param isOnCallback true表示请求结果回调过程发生的异常
     */
    protected abstract void onFailed(Throwable ex, boolean isOnCallback);

}
