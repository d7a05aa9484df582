/*
 * Shows shop pages in an X5 WebView and relays native payment and share results back to the page
 * or to toasts. startAction packs the page type, an id or URL, and an input mode into an Intent.
 * onCreateEx turns that type into a URL with device, city and app parameters, then hands it to
 * x5webUtils.setWeb and loadUrl. Share listener callbacks and Alipay results both go through
 * mHandler; an Alipay result becomes a "pay" broadcast that Receiver turns into a JavaScript
 * callback in the page. Back presses, resume and destroy each run page scripts, and isShowLoad is
 * shared by the loading, content and error hooks.
 */
package com.activity.wxgd.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.activity.wxgd.Activity.BaseActivity2;
import com.activity.wxgd.Activity.WxgdWelcomeActivity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.WxpayHelper;
import com.activity.wxgd.ViewUtils.x5webUtils;
import com.activity.wxgd.shop.view.PayResult;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;

import net.gdsnm.wxmm.R;

/**
 * Implements PlatformActionListener so ShareSDK share outcomes arrive at onComplete, onError and
 * onCancel.
 */
public class ShopIndexWeb extends BaseActivity2 implements PlatformActionListener {

    /**
     * Filled by ShopIndexWeb$$ViewInjector.inject and null until that has run.
     */
    @InjectView(R.id.ShopindexWeb)
    WebView ShopindexWeb;
    /**
     * True until page content is first shown, and set true again after an error, so the loading
     * view appears only on first loads and after errors.
     */
    private boolean isShowLoad = true;
    //商家PID
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    //商家收款账号
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    //商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    //支付宝公钥
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpRP3bUa5P+O/ooSbTPDpHjONfTsaEZMw6O5vwqA1VXvZDDSJJOqRJn+WFUY9acmYFiBkIR6Z8I6GAJs5XaYfkNkSQ3L6zqxndD5cUyL3K5Gx8qt6m1kRVcUSii9fuG2lhkxOxl6ZoZsCW4v4zJA219Mvv0H3LjZSZIpH0S78aBwIDAQAB";
    /**
     * Message.what for Alipay results; the share callbacks use 2, 3 and 4 instead.
     */
    private static final int SDK_PAY_FLAG = 1;
    private WxpayHelper mWxpayHelper;
    private ToastCommom toastCommom;
    String goodsId;
    private String isShowInput;
    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the activity, and its toasts and broadcasts run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw result string and keeps only its status code, which is
                    // broadcast under action "pay" with name "alipay" so Receiver can pass it to
                    // the page.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    Intent intent = new Intent();
                    intent.setAction("pay");
                    intent.putExtra("name", "alipay");
                    intent.putExtra("code", resultStatus);
                    sendBroadcast(intent);
                    break;
                }
                // 2 comes from onComplete, 3 from onCancel and 4 from onError.
                case 2:
                    toastCommom.ToastShow(ShopIndexWeb.this, ShopIndexWeb.this, (ViewGroup) findViewById(R.id.toast_layout_root), "分享成功", 0);
                    break;
                case 3:
                    toastCommom.ToastShow(ShopIndexWeb.this, ShopIndexWeb.this, (ViewGroup) findViewById(R.id.toast_layout_root), "取消分享", 0);
                    break;
                case 4:
                    toastCommom.ToastShow(ShopIndexWeb.this, ShopIndexWeb.this, (ViewGroup) findViewById(R.id.toast_layout_root), "取消分享", 0);
                    break;
            }
        }
    };

    /**
     * Null arguments are left out of the Intent, so onCreateEx reads them as null extras. pType
     * selects the page and must be set. Depending on the type, goodsId carries an id or a full
     * URL.
     */
    public static void startAction(Context pContext, String goodsId, String pType, String pIsShowInput, String title_yes, String url) {
        Intent intent = new Intent(pContext, ShopIndexWeb.class);
        if (goodsId != null) {
            intent.putExtra("goodsId", goodsId);
        }
        if (pType != null) {
            intent.putExtra("type", pType);
        }
        if (title_yes != null) {
            intent.putExtra("title_yes", title_yes);
        }
        if (url != null) {
            intent.putExtra("url", url);
        }
        // A null or empty input mode becomes "off", so an activity started here always gets a
        // non-empty value; only "push" changes back-key handling.
        if (pIsShowInput != null && !pIsShowInput.equals("")) {
            intent.putExtra("isShowInput", pIsShowInput);
        } else {
            intent.putExtra("isShowInput", "off");
        }
        pContext.startActivity(intent);
    }

    /**
     * Only logs whether the path exists; it returns nothing and changes nothing.
     */
    public static void isExist(String path) {
        File f = new File(path);
        if (!f.exists()) {
            Log.e("wenjian", "不存在");

        } else {
            Log.e("wenjian", " 存在");
        }

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        mWxpayHelper = new WxpayHelper(ShopindexWeb);
        toastCommom = ToastCommom.createToastConfig();
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        ShopindexWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Read once here; onKeyDown compares it with "push".
        isShowInput = getIntent().getStringExtra("isShowInput");
        String type = getIntent().getStringExtra("type");
        // A switch on a null String throws NullPointerException, so the Intent must carry a type.
        // Each case passes the same URL first to x5webUtils.setWeb and then to loadUrl, and an
        // unknown type loads nothing.
        switch (type) {
            case "index":
                // The URL is rebuilt for each of its three uses, so the IMEI and city code are
                // read three times.
                Log.e("tang", WxgdUrl.SHOPWEB + "index.html?" + "snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                        + DecimalUtil.getIMEI(this) + "&appcode="
                        + "wxmm" + "&city=" + GV.get().getCityCode() + "&version=1");
                x5webUtils.setWeb(this, ShopindexWeb, this, WxgdUrl.SHOPWEB + "index.html?" + "snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                        + DecimalUtil.getIMEI(this) + "&appcode="
                        + "wxmm" + "&city=" + GV.get().getCityCode() + "&version=1");
                ShopindexWeb.loadUrl(WxgdUrl.SHOPWEB + "index.html?" + "snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                        + DecimalUtil.getIMEI(this) + "&appcode="
                        + "wxmm" + "&city=" + GV.get().getCityCode() + "&version=1");

                break;
            case "detail":
                // Here goodsId is an id sent as goods_id, or as id for special pages. For example,
                // "42" on detail yields SHOPWEB +
                // "goods_detail.html?from_page=native&snm_from=android&...&goods_id=42&appcode=wxmm&city=...&version=1".
                goodsId = getIntent().getStringExtra("goodsId");
                x5webUtils.setWeb(this, ShopindexWeb, this, WxgdUrl.SHOPWEB + "goods_detail.html?from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                        + DecimalUtil.getIMEI(this) + "&goods_id=" + goodsId + "&appcode=" + "wxmm" + "&city="
                        + GV.get().getCityCode() + "&version=1");
                ShopindexWeb.loadUrl(WxgdUrl.SHOPWEB + "goods_detail.html?from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                        + DecimalUtil.getIMEI(this) + "&goods_id=" + goodsId + "&appcode=" + "wxmm" + "&city="
                        + GV.get().getCityCode() + "&version=1");
                break;
            case "special":
                goodsId = getIntent().getStringExtra("goodsId");
                x5webUtils.setWeb(this, ShopindexWeb, this, WxgdUrl.SHOPWEB + "special.html?from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                        + DecimalUtil.getIMEI(this) + "&id=" + goodsId + "&appcode=" + "wxmm" + "&city="
                        + GV.get().getCityCode() + "&version=1");
                ShopindexWeb.loadUrl(WxgdUrl.SHOPWEB + "special.html?from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                        + DecimalUtil.getIMEI(this) + "&id=" + goodsId + "&appcode=" + "wxmm" + "&city="
                        + GV.get().getCityCode() + "&version=1");
                break;
            // The order page gets no device id and adds state=0 and protogenesis=true.
            case "order":
                x5webUtils.setWeb(this, ShopindexWeb, this, WxgdUrl.SHOPWEB + "allorder.html?" + "snm_from=android&state=0" + "&appcode="
                        + "wxmm" + "&city=" + GV.get().getCityCode() + "&version=1" + "&protogenesis=true");
                ShopindexWeb.loadUrl(WxgdUrl.SHOPWEB + "allorder.html?" + "snm_from=android&state=0" + "&appcode="
                        + "wxmm" + "&city=" + GV.get().getCityCode() + "&version=1" + "&protogenesis=true");
                break;
            // Here goodsId holds a complete URL, which is loaded without any added parameters.
            case "zxing":
                x5webUtils.setWeb(this, ShopindexWeb, this, getIntent().getStringExtra("goodsId"));
                ShopindexWeb.loadUrl(getIntent().getStringExtra("goodsId"));
                break;
            case "other":
                goodsId = getIntent().getStringExtra("goodsId");
                // Appends the native parameters with "&" when the URL already has a query, and
                // otherwise starts one with "?". So "a.html?x=1" becomes
                // "a.html?x=1&from_page=native...", while "a.html" becomes
                // "a.html?from_page=native...". A missing goodsId makes indexOf throw
                // NullPointerException.
                if (goodsId.indexOf("?") != -1) {
                    x5webUtils.setWeb(this, ShopindexWeb, this, goodsId + "&from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                            + DecimalUtil.getIMEI(this) + "&appcode=" + "wxmm" + "&city="
                            + GV.get().getCityCode() + "&version=1");
                    ShopindexWeb.loadUrl(goodsId + "&from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                            + DecimalUtil.getIMEI(this) + "&appcode=" + "wxmm" + "&city="
                            + GV.get().getCityCode() + "&version=1");
                } else {
                    x5webUtils.setWeb(this, ShopindexWeb, this, goodsId + "?from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                            + DecimalUtil.getIMEI(this) + "&appcode=" + "wxmm" + "&city="
                            + GV.get().getCityCode() + "&version=1");
                    ShopindexWeb.loadUrl(goodsId + "?from_page=native" + "&snm_from=android" + "&snmsource=wxmm" + "&deviceid="
                            + DecimalUtil.getIMEI(this) + "&appcode=" + "wxmm" + "&city="
                            + GV.get().getCityCode() + "&version=1");
                }
                break;
            default:

                break;
        }
    }


    /**
     * Returns the primary external storage root as a path string.
     */
    public String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_shop_index_web;
    }


    /**
     * Forwards a successful share to mHandler as what 2, so the toast is shown on the handler's
     * thread; i is the ShareSDK action code.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message message = new Message();
        message.obj = i;
        message.what = 2;
        this.mHandler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Prints the error, then reports it to mHandler as what 4.
        throwable.printStackTrace();
        Message message = new Message();
        message.obj = i;
        message.what = 4;
        this.mHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.obj = i;
        message.what = 3;
        this.mHandler.sendMessage(message);
    }

    /**
     * Handles "pay" broadcasts. The name extra picks which page function gets the code,
     * alipay_callback or wxpay_callback, and any other name is ignored. The code is placed between
     * single quotes in a javascript: URL. An intent without extras or without a name extra throws
     * NullPointerException.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if (b.getString("name").equals("alipay")) {
                ShopindexWeb.loadUrl("javascript:alipay_callback('" + b.getString("code") + "')");
            } else if (b.getString("name").equals("wx")) {
                ShopindexWeb.loadUrl("javascript:wxpay_callback('" + b.getString("code") + "')");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears child views and the config callback, pauses every video element through script,
        // then destroys the WebView. The script must run before destroy, since a destroyed WebView
        // can no longer load it.
        if (ShopindexWeb != null) {
            ShopindexWeb.removeAllViews();
            constants.setConfigCallback(null);
            ShopindexWeb
                    .loadUrl("javascript:var _android_video = document.getElementsByTagName('video');for(var i=0;i<_android_video.length;i++){   var p = _android_video[i];   p.pause();}");

            ShopindexWeb.destroy();
        }
        // Releases the payment helper built on this WebView before the base class tears down.
        if (mWxpayHelper != null) {
            mWxpayHelper.destroy();
        }
        super.onDestroy();
    }


    private boolean key = true;

    /**
     * Always returns false, leaving the event unconsumed. When key is false, any key finishes the
     * activity; otherwise only the back key is handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!key) {
            finish();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // For "push", the activity finishes only if wxgdAppliction reports a main
                // activity. Otherwise it starts WxgdWelcomeActivity and does not finish itself.
                if (isShowInput != null && isShowInput.equals("push")) {
                    if (wxgdAppliction.getInstance().existMainActivity()) {
                        finish();
                    } else {
                        startActivity(new Intent(ShopIndexWeb.this, WxgdWelcomeActivity.class));

                    }
                } else {
                    // When there is web history, the page's keyback() script decides what happens,
                    // instead of the WebView going back itself; with no history the activity
                    // closes.
                    if (!ShopindexWeb.canGoBack()) {
                        finish();
                    } else {
                        ShopindexWeb.loadUrl("javascript:keyback()");
                    }
                }
            }


        }
        return false;
    }

    /**
     * Calls the page's snmready() on every resume, including the first one after creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ShopindexWeb != null) {
            ShopindexWeb.loadUrl("javascript:snmready()");
        }


    }

    /**
     * Reloads the current page as it stands, without rebuilding the URL from the Intent.
     */
    @Override
    protected void onRetry() {
        ShopindexWeb.reload();
    }

    /**
     * Suppressed once content has been shown, so later page loads keep the current content on
     * screen.
     */
    @Override
    public void showLoading() {
        if (isShowLoad) {
            super.showLoading();
        }


    }

    /**
     * Stops further loading views until an error occurs.
     */
    @Override
    public void showContent() {
        super.showContent();
        isShowLoad = false;
    }

    /**
     * Re-enables the loading view, so a retry after this error shows it again.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);
        isShowLoad = true;
    }
}
