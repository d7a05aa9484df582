// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils.send hands the request on to xUtils3
// (org.xutils.x.http(), a multipart body when it has file parts) and reports to the
// RequestCallBack on the main thread, whichever thread send was called on. Replies are read as
// text. Written from the app's calls; only the members the app uses.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Turns an xUtils 2 style send into one xUtils3 request and forwards its callbacks to the
 * RequestCallBack, starting it on the main thread.
 */
public class HttpUtils {

    public HttpUtils() {
    }

    /**
     * Returns nothing, unlike xUtils 2, whose send returns an HttpHandler that can cancel the
     * request; only the file parts of params go into the request.
     */
    public <T> void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        final org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url);
        if (params != null && !params.getFileParameters().isEmpty()) {
            request.setMultipart(true);
            for (Map.Entry<String, File> part : params.getFileParameters().entrySet()) {
                request.addBodyParameter(part.getKey(), part.getValue());
            }
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
                x.http().request(HttpMethod.valueOf(method.name()), request, new Callback.ProgressCallback<String>() {
                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        callBack.onLoading(total, current, !isDownloading);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(String result) {
                        callBack.onSuccess(new ResponseInfo<T>((T) result));
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        callBack.onFailure(new HttpException(ex), ex.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        callBack.onFailure(new HttpException(cex), cex.getMessage());
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }
}
