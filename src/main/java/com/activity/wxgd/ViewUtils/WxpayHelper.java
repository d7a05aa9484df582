/*
 * Links WeChat Pay to a WebView page. pay() asks the payment server for signed prepay parameters
 * for the order named in the page's JSON, then hands them to the WeChat app through IWXAPI. An
 * instance registers a receiver for "pay" broadcasts; when one arrives with name "wx", it calls
 * the page's JavaScript wxpay_callback with the result code. The instance must exist before
 * paying, or the result broadcast is missed, and destroy() unregisters it.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WxpayHelper {
    //微信AppID
    public static String AppID = "YOUR_WECHAT_APP_ID";
    //广播ACTION
    private final static String BROADCAST_ACTION = "pay";

    Context mContext;
    private Receiver mReceiver;

    //创建广播接收器
    public WxpayHelper(final WebView webview) {
        mReceiver = new Receiver(webview);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        mContext = webview.getContext();
        // Passing constants.BROADCAST_PERMISSION means only senders that hold that permission are
        // delivered to the receiver.
        mContext.registerReceiver(mReceiver, filter, constants.BROADCAST_PERMISSION, null);
    }

    // 向服务器获取微信支付参数并发起支付
    public static void pay(final Activity activity,final WebView webview, final String userid, String data) {
        final IWXAPI api = wxgdAppliction.getInstance().msgApi;
        // Without WeChat installed, no request is sent and the page gets "-2" through the same
        // callback used for real results. Posting to the WebView runs loadUrl on its UI thread.
        if (!api.isWXAppInstalled()) {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    ToastCommom.createToastConfig().ToastShow(activity,activity,(ViewGroup)activity.findViewById(R.id.toast_layout_root),  activity.getString(R.string.ssdk_wechat_client_inavailable),0);
                    String mTest = "javascript:wxpay_callback('" + "-2" + "')";
                    webview.loadUrl(mTest);
                }
            });
        } else {
            try {
                // data must be JSON with a "tradeNO" key; bad JSON or a missing key throws, and
                // the outer catch logs it and shows a toast.
                final JSONObject jsonObject = new JSONObject(data);
                JSONObject json = new JSONObject();
                json.put("userid",userid);
                json.put("ordersn",jsonObject.getString("tradeNO"));
                json.put("system","sc");
                json.put("appcode", "wxmm");
                RequestParams params = new RequestParams("http://pay.example/boss/getweixininfo?kesign=YOUR_KESIGN&timestamp=1232323");
                params.setAsJsonContent(true);
                params.setBodyContent(json.toString());
                x.http().post(params, new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A response without "retcode" is read as payment parameters; when
                            // "retcode" is present, "retmsg" is shown as an error.
                            if (json != null && !json.has("retcode")) {
                               PayReq req = new PayReq();
                                req.appId = json.getString("appid");
                                req.partnerId = json.getString("partnerid");
                                req.prepayId = json.getString("prepayid");
                                req.nonceStr = json.getString("noncestr");
                                req.timeStamp = json.getString("timestamp");
                                req.packageValue = json.getString("package");
                                req.sign = json.getString("sign");
                                // sendReq only launches WeChat; the payment result arrives later
                                // as a broadcast to Receiver, not here.
                                api.sendReq(req);
                            } else {
                                ToastCommom.createToastConfig().ToastShow(activity,activity,(ViewGroup)activity.findViewById(R.id.toast_layout_root),  "返回错误" + json.getString("retmsg"),0);
                            }
                        } catch (JSONException e) {
                            // A missing field ends here with only a stack trace: no toast and no
                            // JavaScript callback, so the page is not told.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A request failure shows a toast but never calls wxpay_callback on the
                        // page.
                        ToastCommom.createToastConfig().ToastShow(activity,activity,(ViewGroup)activity.findViewById(R.id.toast_layout_root),  "异常"+ex.getMessage(),0);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public boolean onCache(String result) {
                        // Returning false ignores any cached response, so the result always comes
                        // from the network.
                        return false;
                    }
                });
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
                ToastCommom.createToastConfig().ToastShow(activity,activity,(ViewGroup)activity.findViewById(R.id.toast_layout_root),  "异常"+e.getMessage(),0);
            }
        }
    }

    //注销广播接收器
    public void destroy() {
        try {
            // Clearing both fields makes a second call do nothing. An exception from unregistering
            // a receiver that already removed itself is swallowed below.
            if (mReceiver != null && mContext != null) {
                mContext.unregisterReceiver(mReceiver);
                mContext = null;
                mReceiver = null;
            }
        } catch (Exception e) {

        }

    }

    public static class Receiver extends BroadcastReceiver {
        /**
         * The weak reference keeps the registered receiver from holding the WebView alive; once
         * the WebView is gone, the next broadcast unregisters the receiver.
         */
        private WeakReference<WebView> mWRWebView;
        private Context mContext;

        public Receiver(WebView webview) {
            mWRWebView = new WeakReference<WebView>(webview);
            mContext = webview.getContext();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                WebView webview = mWRWebView.get();
                if (webview != null) {
                    Bundle bundle = intent.getExtras();
                    // A missing extras bundle or "name" extra throws a NullPointerException, which
                    // the outer catch prints.
                    String mName = bundle.getString("name");
                    if (mName.equals("wx")) {
                        String code = bundle.getString("code");
                        // 转义后作为JS字符串参数传入，防止脚本注入
                        String mTest = "javascript:wxpay_callback(" + JSONObject.quote(String.valueOf(code)) + ")";
                        webview.loadUrl(mTest);
                    }
                } else {
                    try {
                        if (mContext != null) {
                            // mContext is the WebView's context, the same one the receiver was
                            // registered with in the WxpayHelper constructor, so it can unregister
                            // itself here.
                            mContext.unregisterReceiver(Receiver.this);
                            mContext = null;
                        }
                    } catch (RuntimeException e) {

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
