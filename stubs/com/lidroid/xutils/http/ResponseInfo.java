// Stand-in for xUtils 2 (com.lidroid.xutils): the reply a RequestCallBack receives.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /** The reply body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
