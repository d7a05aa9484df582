/*
 * App-wide constants and process-wide mutable flags, plus small static helpers: request headers,
 * image-crop URL rewriting, phone masking, a WebView reflection workaround, network type and
 * saving a timestamp. A static block fills the weather icon table once, when the class loads.
 * autoTailorUrl, isShowShop, isReadcount and jmyz are plain static fields shared by the whole
 * process.
 */
package com.activity.wxgd.Constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.ViewUtils.DataHelper;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.ShareUtils;
import com.activity.wxgd.ViewUtils.Utils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常量和公用方法
 */
public class constants {

    /** 下载新版本apk的进度(EventBus消息类型) */
    public static final String UPDATE_PROGRESS = "update_progress";
    /** 启动页显示时发出的广播 */
    public static final String APPLICATION_INIT_ACTION = "com.activity.wxgd.APPLICATION_INIT_ACTION";
    /** 应用内广播(INPUT、pay、user、isShowOrder、isReadcount)的接收权限(signature级，见AndroidManifest.xml)，其他应用发的不接收 */
    public static final String BROADCAST_PERMISSION = "net.gdsnm.wxmm.permission.BROADCAST";

    /** 图片裁剪服务地址(启动时从getsysconf的portal/auto_picture_url获取)，为空时不裁剪 */
    public static String autoTailorUrl = "";
    /** 是否显示商城 */
    public static boolean isShowShop = false;
    /** 是否显示阅读数 */
    public static boolean isReadcount = false;
    /** 播放地址签名用的密钥 */
    public static String jmyz = "YOUR_SIGN_SALT";

    /** 天气图标，下标为天气代码(0-38，99未知) */
    public static int[] img = new int[100];
    /**
     * img2 refers to the same array as img, not a copy, so a write through either one changes
     * both.
     */
    public static int[] img2 = img;

    static {
        // Icons for weather codes 0 to 38, 39 entries, in code order.
        int[] icons = {R.drawable.weather_0, R.drawable.weather_1, R.drawable.weather_2, R.drawable.weather_3,
                R.drawable.weather_4, R.drawable.weather_5, R.drawable.weather_6, R.drawable.weather_7,
                R.drawable.weather_8, R.drawable.weather_9, R.drawable.weather_10, R.drawable.weather_11,
                R.drawable.weather_12, R.drawable.weather_13, R.drawable.weather_14, R.drawable.weather_15,
                R.drawable.weather_16, R.drawable.weather_17, R.drawable.weather_18, R.drawable.weather_19,
                R.drawable.weather_20, R.drawable.weather_21, R.drawable.weather_22, R.drawable.weather_23,
                R.drawable.weather_24, R.drawable.weather_25, R.drawable.weather_26, R.drawable.weather_27,
                R.drawable.weather_28, R.drawable.weather_29, R.drawable.weather_30, R.drawable.weather_31,
                R.drawable.weather_32, R.drawable.weather_33, R.drawable.weather_34, R.drawable.weather_35,
                R.drawable.weather_36, R.drawable.weather_37, R.drawable.weather_38};
        // Fill first, then copy: indexes 0-38 get their own icon and every other index up to 99
        // keeps weather_99. Code 45 shows weather_99, and a code below 0 or above 99 falls outside
        // the array.
        Arrays.fill(img, R.drawable.weather_99);
        System.arraycopy(icons, 0, img, 0, icons.length);
    }

    /** 个人中心菜单图标，与R.array.perosn_topic_title一一对应 */
    public static int[] person_image_icon = {R.drawable.person_info, R.drawable.person_order,
            R.drawable.person_collect, R.drawable.person_message, R.drawable.person_customer,
            R.drawable.person_share, R.drawable.person_setting};

    /**
     * 请求头reqhead
     */
    public static JSONObject setReqhead() {
        // A new object on every call, so a caller can add fields without affecting another
        // request.
        JSONObject json = new JSONObject();
        try {
            json.put("servicecode", "OTTTV");//网关分配服务编码
            json.put("distributor", "SNM");
            json.put("clienttype", "PC");
            json.put("clientid", "YOUR_CLIENT_ID");//客户端标识
            // Reads the version through the application instance, so it needs the application to
            // exist first.
            json.put("clientver", DecimalUtil.getVersionName(wxgdAppliction.getInstance()));//客户端版本
            json.put("devicetype", "");//设备类型
            json.put("clientos", "android" + Build.VERSION.RELEASE);//来源操作系统
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getReqhead() {
        // Same header as setReqhead, built fresh on each call.
        return setReqhead();
    }

    /** 获取播放地址用的请求头 */
    public static JSONObject setReqhead1() {
        // Identical to setReqhead; the play-address request uses the same header fields.
        return setReqhead();
    }

    /**
     * 图片裁剪地址，已裁剪过的地址原样返回
     */
    public static String getAutoTailorUrl(String url, int width, int height) {
        // Returns url unchanged when it is null, when the crop service is unset, when it does not
        // start with "http", or when it already points at the service, so repeated calls never
        // wrap it twice.
        if (url == null || TextUtils.isEmpty(autoTailorUrl) || !url.startsWith("http")
                || url.startsWith(autoTailorUrl)) {
            return url;
        }
        try {
            // The separator depends on whether the service address already has a query. For a
            // service S without "?", url U at 200x100 becomes S?url=<encoded
            // U>&width=200&height=100.
            return autoTailorUrl + (autoTailorUrl.contains("?") ? "&" : "?") + "url="
                    + URLEncoder.encode(url, "UTF-8") + "&width=" + width + "&height=" + height;
        } catch (Exception e) {
            // An encoding failure falls back to the original address.
            return url;
        }
    }

    /**
     * 用户名是手机号时隐藏中间四位
     *
     * @param flag true:先判断是否手机号; false:调用方已判断
     */
    public static String Iphone(String name, boolean flag) {
        // With flag true, any name that is not a mainland mobile number is returned as is. With
        // flag false, the caller must already have checked the format.
        if (flag && !isChinaPhoneLegal(name)) {
            return name;
        }
        // Keeps the first 3 characters and everything from index 7 on: 13800001234 becomes
        // 138****1234. A string shorter than 7 characters throws here.
        return name.substring(0, 3) + "****" + name.substring(7);
    }

    /** 是否大陆手机号 */
    public static boolean isChinaPhoneLegal(String str) {
        return Utils.isMobileNO(str);
    }

    /** 分享用的应用图标(assets中的图片复制到缓存目录) */
    public static String getApkLogo(Context context, String assetName) {
        return ShareUtils.getApkLogo(context);
    }

    /**
     * 销毁WebView前调用，避免旧版WebView的BrowserFrame持有WindowManager造成内存泄漏
     */
    public static void setConfigCallback(WindowManager windowManager) {
        try {
            // Works by reflection. The empty catch below turns the whole call into a no-op
            // wherever the class or fields cannot be found or set.
            Field field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            // Without a callback instance there is no window manager reference to replace.
            if (configCallback == null) {
                return;
            }
            // The second field is looked up on the callback's declared type and set to the given
            // WindowManager.
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Throwable e) {
        }
    }

    /**
     * 网络类型: 0 无网络, 1 wifi, 2 移动网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi counts as 2, not only mobile data.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** 保存最后一次读取消息的时间 */
    public static void setMesLastTime(String time, Context context) {
        // Stored under the key "mesLastTime" through DataHelper, overwriting the previous value.
        DataHelper.setStringSF(context, "mesLastTime", time);
    }
}
