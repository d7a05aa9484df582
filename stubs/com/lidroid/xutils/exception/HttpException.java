// Stand-in for xUtils 2 (com.lidroid.xutils): the failure a RequestCallBack receives; it wraps
// what xUtils3 reported.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
