/*
 * Holds process-wide state for the app: a static handle to itself, the list of open activities,
 * request IPs taken from server replies and the WeChat API object. onCreate sets up the static
 * instance and the shared libraries. Activities add and remove themselves, so existMainActivity
 * and exits can walk the list. userEventMot sends a statistics event built from the current user.
 */
package com.activity.wxgd.MeAppliction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.activity.wxgd.Activity.HomeButton;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.ViewUtils.Utils;
import com.activity.wxgd.ViewUtils.WxpayHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class wxgdAppliction extends Application {

    private static wxgdAppliction instance;

    /** 打开的Activity */
    private List<Activity> activityList = new ArrayList<>();

    /** 设备激活(useractive)返回的ip */
    public String ip;
    /** 栏目接口(getcolumns)返回的请求ip，用于播放签名 */
    public String reqip;
    /** 第三方登录没有头像时，进入资料页后上传平台头像 */
    public boolean isUploadUserLogo;
    /** 是否从支付页面返回 */
    public static boolean isFromPAY;
    /** 微信接口 */
    public IWXAPI msgApi;

    public static wxgdAppliction getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        x.Ext.init(this);
        GV.get().init(this);
        msgApi = WXAPIFactory.createWXAPI(this, WxpayHelper.AppID);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** 首页是否已打开(推送打开的页面返回时判断) */
    public boolean existMainActivity() {
        for (Activity activity : activityList) {
            if (activity instanceof HomeButton) {
                return true;
            }
        }
        return false;
    }

    /** 关闭所有页面并退出应用 */
    public void exits() {
        // Iterates over a copy, so removeActivity calls made while activities finish can't change
        // the list being walked.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
        // After every tracked activity is finished, the process is killed outright.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 用户行为统计，发出即可，不等结果，也不抛异常
     *
     * @param type  事件类型
     * @param event 事件内容，可为null
     */
    public static void userEventMot(Context context, String type, JSONObject event) {
        // Any failure, including a null user from GV, is printed and swallowed, so callers never
        // see an exception.
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            // A null event is sent as an empty object, so the body always carries all four keys.
            body.put("event", event == null ? new JSONObject() : event);
            body.put("userid", GV.get().getUser().getUserid());
            body.put("appcode", "wxmm");
            Utils.postJson("http://api.example:8010/wxgdol/usereventmot", body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
