/*
 * Sends the shake screen's three requests to the base URL through Utils.postJson and turns each
 * reply into a call on the screen. Replies carry a resphead, whose resultcode 0000 means success,
 * and a respbody with the data. The topic list always gets an answer, falling back to an empty
 * list. Shake settings are answered only on success. The draw is answered with goods, another
 * prize or an error message, and sends the seminar id given at construction.
 */
package com.activity.wxgd.View;

import android.content.Context;

import com.activity.wxgd.Activity.UiShakeActivity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.ViewUtils.CommonCallback;
import com.activity.wxgd.ViewUtils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇 presenter: the program's topic list, its shake settings and the prize draw of a shake.
 * Answers reach the screen through UiShakeActivity on the main thread.
 */
public class UiPShakeActivity {

    private UiShakeActivity ui;
    private String seminarid;

    public UiPShakeActivity(Context context, UiShakeActivity ui, String seminarid) {
        this.ui = ui;
        this.seminarid = seminarid;
    }

    /**
     * 话题列表。The screen goes on to the shake settings from its answer, so it is answered on
     * every outcome; without topics the list is empty.
     */
    public void getTopiclist(String appcode, String programcode) {
        post("gettopiclist", programme(appcode, programcode), new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) throws Exception {
                JSONObject json = new JSONObject(result);
                // A success reply with no respbody also falls back to the empty list, so the
                // screen can go on to the settings.
                if (isOk(json) && json.optJSONObject("respbody") != null) {
                    ui.topiclist(result);
                } else {
                    ui.topiclist(emptyTopiclist());
                }
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed request is answered the same way as an empty reply.
                ui.topiclist(emptyTopiclist());
            }
        });
    }

    /**
     * 摇一摇设置：标题、背景图、话题按钮、是否有话题、是否可以摇
     */
    public void getshakeinfobycode(String appcode, String programcode) {
        post("getshakeinfobycode", programme(appcode, programcode), new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) throws Exception {
                JSONObject json = new JSONObject(result);
                if (isOk(json)) {
                    // Only respbody is passed on, as a JSON string; getJSONObject throws if it is
                    // missing.
                    ui.fobycode(json.getJSONObject("respbody").toString());
                }
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * 摇奖：中了商品时回调 ShopSuccess，中了其他奖品时回调 success，没有中奖回调 error
     */
    public void getDateShop(String appcode) {
        JSONObject reqbody = new JSONObject();
        try {
            reqbody.put("appcode", appcode);
            // A null seminar id is sent as an empty string rather than being left out of the body.
            reqbody.put("seminarid", seminarid == null ? "" : seminarid);
            reqbody.put("userid", GV.get().getUser().getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("getdateshop", reqbody, new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) throws Exception {
                JSONObject json = new JSONObject(result);
                JSONObject respbody = json.optJSONObject("respbody");
                // A non-0000 code or a missing or empty respbody counts as no prize and passes the
                // server's resultmsg to error.
                if (!isOk(json) || respbody == null || respbody.length() == 0) {
                    ui.error(new JSONObject(json.getString("resphead")).optString("resultmsg"));
                    return;
                }
                String type = respbody.optString("type");
                // A goods prize passes its id, name and logo separately; any other type passes the
                // whole respbody as a string.
                if ("goods".equals(type)) {
                    ui.ShopSuccess(respbody.optString("goodsid"), respbody.optString("name"),
                            respbody.optString("logourl"), type);
                } else {
                    ui.success(respbody.toString(), type);
                }
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
                // With no exception, the message is empty.
                ui.error(ex == null ? "" : ex.getMessage());
            }
        });
    }

    private boolean isOk(JSONObject json) throws JSONException {
        // getString returns resphead whether it is a nested object or a string holding JSON, and
        // both parse back into an object. A resultcode of "0000" passes and "0001" fails. A
        // missing resphead throws JSONException.
        return "0000".equals(new JSONObject(json.getString("resphead")).optString("resultcode"));
    }

    private String emptyTopiclist() {
        // Same shape as a real reply, so the screen parses respbody.data as a list with no items.
        return "{\"respbody\":{\"data\":[]}}";
    }

    /** 节目的请求体: appcode, programcode */
    private JSONObject programme(String appcode, String programcode) {
        JSONObject reqbody = new JSONObject();
        try {
            reqbody.put("appcode", appcode);
            reqbody.put("programcode", programcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqbody;
    }

    private void post(String method, JSONObject reqbody, CommonCallback callback) {
        // The method name is appended to WxgdUrl.BASEURL, for example gettopiclist.
        Utils.postJson(WxgdUrl.BASEURL + method, reqbody, callback);
    }
}
