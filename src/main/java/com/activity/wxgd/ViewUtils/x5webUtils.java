/*
 * Wires an X5 WebView for the app's in-app pages through one static setWeb call. That call
 * installs the client callbacks, a back-key handler, the settings and a JavaScript bridge.
 * Navigation is filtered in shouldInterceptRequest and rewritten in shouldOverrideUrlLoading. Page
 * state moves through the R.id.tag_load_error tag on the WebView. onPageStarted clears the tag,
 * and onReceivedError or onReceivedTitle may set it. onPageFinished then reads it to pick the
 * loading, error or content screen.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.Interface.UiLoading;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.gdsnm.wxmm.R;

public class x5webUtils {
    /**
     * Static, so every WebView set up through setWeb shares one value, and each new call
     * overwrites the previous one.
     */
    private static  String homeurl=null;
    /**
     * Must be called before the first load, because onPageFinished casts the error tag and relies
     * on this method having stored false in it.
     */
    public static void setWeb(final Activity activity, final WebView benWEB, final UiLoading loading, String urls){
        homeurl=urls;
        benWEB.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType,String captureType) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i,"test"), 0);

            }
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

        });
        // Request filtering and navigation rules for every page loaded in this WebView.
        benWEB.setWebViewClient(new WebViewClient() {
             public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                 // The URL is lowercased before both checks, so ad entries only match when written
                 // in lowercase; requests containing the home URL skip the ad check.
                 url = url.toLowerCase();
                 if (url.contains(homeurl)) return super.shouldInterceptRequest(webView, url);
                // An ad hit returns an empty response with no MIME type, encoding or data, so the
                // resource is not fetched.
                if (ADFilterTool.hasAd(activity, url)) {
                    return new WebResourceResponse(null,null,null);

                }
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //特殊处理电话和apk
                if (s.startsWith("tel:") || s.endsWith(".apk")) {
                    // Dialer links and APK downloads are handed to the system through ACTION_VIEW
                    // instead of being loaded in the page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    activity.startActivity(intent);
                } else {
                    // Links that are neither http(s), tel: nor .apk still return true below, so
                    // they are consumed without loading anything.
                    if (s.startsWith("http")) {
                        // Inside the news detail screen, only URLs containing H5BASE stay in this
                        // WebView; any other http link opens a separate BrowserActivity.
                        if (activity instanceof NewDetailsH5Activity) {
                            if (-1 != TextUtils.indexOf(s, WxgdUrl.H5BASE)) {
                                try {
                                    // The URL is decoded only to test for SHOPWEB, and the
                                    // undecoded string s is what gets extended and loaded. A
                                    // malformed percent escape throws IllegalArgumentException;
                                    // the shop parameters are then skipped, but code is still
                                    // appended.
                                    String decoded = URLDecoder.decode(s, "UTF-8");
                                    if (-1 != TextUtils.indexOf(decoded, WxgdUrl.SHOPWEB)) {
                                        if (s.contains("?")) {
                                            s = s + "&snm_from=android&city=" + GV.get().getCityCode();
                                        } else {
                                            s = s + "?snm_from=android&city=" + GV.get().getCityCode();
                                        }
                                    }
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                // Every in-place load gets a code parameter. For example, a
                                // non-shop URL with no '?' and city code C becomes url?code=C. A
                                // shop URL becomes url?snm_from=android&city=C&code=C.
                                if (s.contains("?")) {
                                    s += "&code=" + GV.get().getCityCode();
                                } else {
                                    s += "?code=" + GV.get().getCityCode();
                                }
                                webView.loadUrl(s);
                            } else {
                                // The fixed string arguments are passed through exactly as
                                // BrowserActivity.startAction expects them.
                                BrowserActivity.startAction(activity, s, "", "off", "0", "1", "100");
                            }
                        } else {
                            // Same rewrite as above, applied to every http link when the host
                            // activity is not the news detail screen.
                            try {
                                String decoded = URLDecoder.decode(s, "UTF-8");
                                if (-1 != TextUtils.indexOf(decoded, WxgdUrl.SHOPWEB)) {
                                    if (s.contains("?")) {
                                        s = s + "&snm_from=android&city=" + GV.get().getCityCode();
                                    } else {
                                        s = s + "?snm_from=android&city=" + GV.get().getCityCode();
                                    }
                                }

                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            if (s.contains("?")) {
                                s += "&code=" + GV.get().getCityCode();
                            } else {
                                s += "?code=" + GV.get().getCityCode();
                            }

                            webView.loadUrl(s);
                        }
                    }
                }
                // Returning true tells the WebView this method has handled the navigation, since
                // every load it allows is started here with loadUrl.
                return true;
            }
            // Resetting the tag at each page start stops an error on the previous page from
            // marking this one as failed.
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (loading != null) {
                    webView.setTag(R.id.tag_load_error, false);//给webview设置tag
                    //加载前 显示Loading界面
                    loading.showLoading();
                }
                super.onPageStarted(webView, s, bitmap);
           }
            public void onPageFinished(WebView webView, String s) {
                if (loading != null) {
                    // Safe to unbox only because setWeb and onPageStarted always store a Boolean
                    // before this runs.
                    boolean loadError = (Boolean) webView.getTag(R.id.tag_load_error);
                    // Network loss is checked first and shows its own message, even when no error
                    // tag was set.
                    if (!Utils.isNetworkAvailable(activity)) {
                        loading.showError(webView.getContext().getString(R.string.net_web_error));
                    } else {
                        if (loadError) {
                            //加载出错 显示错误界面
                            loading.showError();
                        } else {
                            //加载成功 显示内容界面
                            loading.showContent();
                            // After a successful load, BrowserActivity is told whether the history
                            // allows going back, which drives its delete button.
                            if (activity instanceof BrowserActivity) {
                                //控制删除按钮是否显示
                                ((BrowserActivity) activity).isShowDelete(webView.canGoBack());
                            }
                        }
                    }

                }
                super.onPageFinished(webView, s);
            }

            //加载出错回调
            public void onReceivedError(WebView webView, int i, String s, String s1) {

                // The tag set here is read in onPageFinished, which then shows the error screen
                // instead of the content.
                webView.setTag(R.id.tag_load_error, true);//给webview设置tag
                //回调该错误方法 我们停止网页加载
                webView.stopLoading();
                super.onReceivedError(webView, i, s, s1);
            }


        });
        // Chrome client for full-screen video, file choosing, JS dialogs and title-based error
        // detection.
        benWEB.setWebChromeClient(new WebChromeClient() {
            // Hold the full-screen view and its callback between onShowCustomView and
            // onHideCustomView.
            View myVideoView;
            IX5WebChromeClient.CustomViewCallback callback;
            //当webview全屏的时候调用函数
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                //回调该方法 说明html中有视频播放并在webview全屏了
                myVideoView = view;
                callback = customViewCallback;
                // android.R.id.content is the activity's root container, so hiding its children
                // leaves only the video on screen.
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

                //隐藏其他所有View
                int count = content.getChildCount();
                for (int i = 0; i < count; i++) {
                    content.getChildAt(i).setVisibility(View.GONE);
                }
                //显示视频
                content.addView(view);

                //横屏显示
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            //退出全屏函数
            public void onHideCustomView() {
                //取消全屏播放
                //回调当视频播放全屏消失的时候调用
                if (callback != null) {
                    // The callback is notified and cleared before the view is removed, so a second
                    // hide call does not notify it twice.
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {

                    //1. 找到视频所依附的View
                    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                    //2. 移除该View
                    content.removeView(myVideoView);

                    //3.设置其他所有View 显示回来
                    int count = content.getChildCount();
                    // Runs after the video view is removed, so only the original children are made
                    // visible again, including any that were hidden before full screen began.
                    for (int i = 0; i < count; i++) {
                        content.getChildAt(i).setVisibility(View.VISIBLE);
                    }


                    myVideoView = null;

                }
                //竖屏显示
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // Opens a system picker for any openable file type; the result comes back to the
            // activity with request code 0.
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType,String captureType) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i,"test"), 0);

            }
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);

            }

            //加载网页title信息
            public void onReceivedTitle(WebView webView, String s) {
                // The regex matches titles such as "404 Not Found" or "HTTP Status 500 - x", but
                // not "4041", because of the word boundary. Titles containing "Error" or the
                // Chinese not-found text also count as failures.
                if (s.matches("(HTTP Status )?(404|500)\\b.*") || -1 != TextUtils.indexOf(s, "Error") || -1 != TextUtils.indexOf(s, "找不到网页")) {
                    //给错误界面设置一个tag
                    webView.setTag(R.id.tag_load_error, true);
                    //回调该错误方法 我们停止网页加载
                    webView.stopLoading();
                }
                super.onReceivedTitle(webView, s);
            }
        });
        // Lets the back key walk the page history before the activity itself handles it.
        benWEB.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                // Logs the back/forward history on every key event, including key-up.
                Log.e("f返回",benWEB.copyBackForwardList()+"----");
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//只处理一次
                    switch (i) {
                        case KeyEvent.KEYCODE_BACK: //点击了返回
                            // Returning true consumes the back press only when there is history;
                            // otherwise false lets the activity handle back normally.
                            if (benWEB.canGoBack()) {
                                benWEB.goBack(); //WebView返回到上一页
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }



        });
        // Pages are always fetched from the network rather than the cache, so each load reflects
        // current server content.
        benWEB.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        benWEB.getSettings().setDefaultTextEncodingName("utf-8");
        benWEB.getSettings().setJavaScriptEnabled(true);//支持js
        benWEB.getSettings().setLoadsImagesAutomatically(true);//自动加载图片
        benWEB.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        benWEB.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        benWEB.getSettings().setAllowFileAccess(true);//支持文件读取
        benWEB.getSettings().setPluginState(WebSettings.PluginState.ON);//支持插件
        benWEB.getSettings().setGeolocationEnabled(true);//启动定位
        benWEB.getSettings().setBlockNetworkImage(false);
        // Exposes NativeInterface to page scripts under the global name snm_android.
        benWEB.addJavascriptInterface(new NativeInterface(benWEB), "snm_android");
        // Seeds the error tag so that the Boolean cast in onPageFinished never meets a null value.
        benWEB.setTag(R.id.tag_load_error, false);
    }
    public static class ADFilterTool {


        /**
         * Returns true on the first configured entry that occurs as a substring of the URL. An
         * empty resource array never matches.
         */
        public static boolean hasAd(Context context, String url) {
            boolean ad = false;
            String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
            for (String adUrl : adUrls)
            {
                if (url.contains(adUrl))
                {
                    ad = true;
                    break;
                }
            }
            return ad;
        }
    }
}
