package com.activity.wxgd.uip;

import android.text.TextUtils;

import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.ViewUtils.CommonCallback;
import com.activity.wxgd.ViewUtils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the news-detail screen: reads and changes whether the user has the news among his
 * favourites. Every request is answered through the view, failures included.
 */
public class UiPNewDetailsActvitiy {

    private UiNewDetailsActvitiy view;
    /**
     * This changes only on a confirmed server answer. A failed request keeps the last known value.
     */
    private boolean isCollect = false;//是否已收藏

    public UiPNewDetailsActvitiy(UiNewDetailsActvitiy view) {
        this.view = view;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * 查询用户是否收藏；没有登录时直接回答未收藏
     */
    public void getflag(String objectId, String userId) {
        // When signed out, no request is sent and the state resets to not collected.
        if (TextUtils.isEmpty(userId)) {
            isCollect = false;
            view.onGetflag(false);
            return;
        }
        post("getflag", objectId, userId, new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) throws Exception {
                // respbody arrives as a JSON string inside the reply, so it is parsed a second
                // time. Any hasCollect other than "true" counts as not collected.
                JSONObject respbody = new JSONObject(new JSONObject(result).getString("respbody"));
                isCollect = "true".equals(respbody.optString("hasCollect"));
                view.onGetflag(isCollect);
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed query reports the last known state, not false.
                view.onGetflag(isCollect);
            }
        });
    }

    /**
     * 收藏
     */
    public void addCollect(String objectId, String userId) {
        change("addfavorite", objectId, userId, true, "收藏失败");
    }

    /**
     * 取消收藏
     */
    public void cancleFavorite(String objectId, String userId) {
        change("canclefavorite", objectId, userId, false, "取消收藏失败");
    }

    /**
     * 收藏(collect为true)或取消收藏：成功时isCollect随之改变，结果交给view
     */
    private void change(String method, String objectId, String userId, final boolean collect, final String failMsg) {
        post(method, objectId, userId, new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) throws Exception {
                // resphead is also a nested JSON string. Only resultcode "0000" counts as success,
                // and only success moves isCollect.
                JSONObject resphead = new JSONObject(new JSONObject(result).getString("resphead"));
                boolean ok = "0000".equals(resphead.optString("resultcode"));
                if (ok) {
                    isCollect = collect;
                }
                // The view gets the server's resultmsg whether the change succeeded or not.
                answer(collect, ok, resphead.optString("resultmsg"));
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
                answer(collect, false, failMsg);
            }
        });
    }

    private void answer(boolean collect, boolean ok, String msg) {
        if (collect) {
            view.onAddCollect(ok, msg);
        } else {
            view.onCancleFavorite(ok, msg);
        }
    }

    /**
     * The method name is appended to BASEURL, for example BASEURL + "getflag". A JSONException
     * from put is only logged, and the request is still sent.
     */
    private void post(String method, String objectId, String userId, CommonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("objectid", objectId);
            json.put("userid", userId);
            json.put("appcode", "wxmm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.postJson(WxgdUrl.BASEURL + method, json, callback);
    }
}
