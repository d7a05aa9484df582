/*
 * Handles a tap on a push notification by reading the JSON extra that JPush attaches and routing
 * it by its type field. Types 1, 3, 5 and 6 open their screen at once and finish this activity.
 * Type 4 first posts the redirect value as an object id to a detail endpoint and opens a browser
 * screen from the reply. Any other type, or an extra that is not valid JSON, leaves this activity
 * open.
 */
package com.activity.wxgd.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.NewSpecialActivity;
import com.activity.wxgd.Activity.OnDemandActivity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.shop.ShopIndexWeb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestActivity extends Activity {
    /**
     * Reused for the direct launches of types 5 and 6.
     */
    Intent it;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView titile = new TextView(this);
        titile.setText("用户自定义打开的Activity");
        Bundle bundle = getIntent().getExtras();
        // The payload is expected to be a JSON object with string fields type and redirect;
        // optString yields an empty string when a field is absent.
        String fjzd = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject json = new JSONObject(fjzd);
            String type = json.optString("type");
            String redirect = json.optString("redirect");
            Log.e("推送",redirect);
            if(type.equals("1")){
                // For type 1, redirect is a URL opened directly in the in-app browser.
                BrowserActivity.startAction(this,redirect,"","push","0","1","100");
                finish();
            }else if(type.equals("3")){
                NewDetailsH5Activity.startDetailAction(TestActivity.this,redirect,"","新闻","","新闻",null);
                finish();
            }else if(type.equals("4")){
                // Type 4 does not finish here; finish runs only after the network reply is parsed
                // successfully.
                getObjectDetail(4,redirect);
            }else if(type.equals("5")){
                it = new Intent(this,ShopIndexWeb.class);
                it.putExtra("type","detail");
                // For types 5 and 6, redirect carries the goods or object id, stored under the
                // extra keys those activities read.
                it.putExtra("goodsId",redirect);
                it.putExtra("isShowInput","push");
                startActivity(it);
                finish();
            }else if(type.equals("6")){
                it = new Intent(this,OnDemandActivity.class);
                it.putExtra("bojectId",redirect);
                it.putExtra("isShowInput","push");
                startActivity(it);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only type 4 reaches this method, so the branches for 9 to 14 below are not taken on this
     * path.
     */
    private void getObjectDetail(final int fag, String objectId){
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid",objectId);
            jsonBody.put("reqhead",constants.setReqhead());
            // Body shape is {"reqhead": ..., "reqbody": {"objectid": id}}, sent as JSON content.
            jsonBody.put("reqbody",json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.service.example:8010/wxgdol/getobjdetail");
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBody.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // properties holds a string that itself encodes a JSON array; its first
                    // element supplies redirect, islogin, isshare and action_type.
                    JSONArray object = new JSONArray(json.getString("properties"));
                    JSONObject jsonBody = object.getJSONObject(0);
                    Intent intent = null;
                    if (fag == 4) {
                        // titlecn is read from the top-level reply, while the other values come
                        // from the first properties entry.
                        BrowserActivity.startAction(TestActivity.this,jsonBody.optString("redirect"),json.optString("titlecn"),"push",jsonBody.optString("islogin"),jsonBody.optString("isshare"),jsonBody.optString("action_type"));
                    } else if (fag == 13 || fag == 12 || fag == 11 || fag == 10 || fag == 9) {
                        BrowserActivity.startAction(TestActivity.this,"http://assets.service.example/wxgdol/service/interact.html?snm_from=android&id=" + json.optString("id") + "&userid=" + GV.get().getUser().getUserid(),
                                json.optString("titlecn"), "on",jsonBody.optString("islogin"),jsonBody.optString("isshare"),jsonBody.optString("action_type"));
                    } else if (fag == 14) {
                        intent = new Intent(TestActivity.this, NewSpecialActivity.class);
                        intent.putExtra("special_news_title", json.getString("titlecn"));
                        intent.putExtra("parent_code", jsonBody.getString("parent_code"));
                        intent.putExtra("news_top_image", jsonBody.getString("news_top_image"));
                        intent.putExtra("special_lb_news_title", jsonBody.getString("special_lb_news_title"));
                        intent.putExtra("special_lb_news_desc", jsonBody.getString("special_lb_news_desc"));
                        intent.putExtra("id", json.optString("id"));
                    }
                    // intent stays null for the browser branches, which launch through startAction
                    // themselves.
                    if (intent != null) {
                        startActivity(intent);
                    }
                    finish();
                }catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
