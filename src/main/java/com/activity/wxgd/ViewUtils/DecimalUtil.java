/*
 * Static getters for the app version and device details. Several of them catch failures and return
 * an empty string instead of throwing. getTelephonyMgr builds an identifier from getIMEI and falls
 * back to ANDROID_ID when that is empty.
 */
package com.activity.wxgd.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用和设备信息
 */
public class DecimalUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests no extra data; versionName and versionCode are filled in
            // regardless.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 版本名称 */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** 版本号 */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode as text, e.g. 12 becomes "12".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /** 设备号(IMEI)，没有权限或取不到时返回"" */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE this throws SecurityException, which the catch turns into
            // "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** MAC地址 */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            // The application context is used for WIFI_SERVICE, because taking WifiManager from an
            // activity context can leak that activity on older Android versions.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** 网络类型，没有网络时返回"无网络" */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Any connection other than Wi-Fi reports its subtype name, such as "LTE" on a mobile
        // network.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getSubtypeName();
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 手机品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** 手机厂商 */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** 手机唯一标识: 设备号，取不到时用ANDROID_ID */
    @SuppressLint("HardwareIds")
    public static String getTelephonyMgr(Context context) {
        String id = getIMEI(context);
        // An empty IMEI, whether from a missing permission or from no phone hardware, falls back
        // to ANDROID_ID.
        if (id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can be null, so the result is normalized to "".
        return id == null ? "" : id;
    }
}
