/*
 * Lists the user's favorites and lets each be opened or removed. onCreateEx wires one adapter to
 * the list field, installs click and long-click handlers and calls loadData. The reply's respbody
 * string goes to the main-thread handler as message 1 and is parsed on a worker thread into a new
 * list. It comes back as message 2, or as 3 if empty or 4 on a parse failure. Message 2 copies the
 * results into the shared list in place, onRestart reloads on each return to the screen, and a
 * deletion drops the row locally while a separate request cancels the favorite on the server.
 */
package com.activity.wxgd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.activity.wxgd.Apadter.MyCollectionAdapter;
import com.activity.wxgd.Bean.MyCollecctionBean;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.HomeListView;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;
import com.activity.wxgd.ViewUtils.PopuwindowUtils;
import com.activity.wxgd.ViewUtils.PromptDialog;
import com.activity.wxgd.ViewUtils.ToastCommom;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCollectionActivity extends HasTitleBarActivity {

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        setTitle("我的收藏");
        toastCommom = ToastCommom.createToastConfig();
        // The list object is created once and handed to the adapter. Later loads and deletions
        // change its contents, never the reference, so the adapter only needs
        // notifyDataSetChanged.
        list = new ArrayList<MyCollecctionBean>();
        MyCollectionAdapter = new MyCollectionAdapter(this, list);
        HomeListView.setAdapter(MyCollectionAdapter);
        HomeListView.setDivider(null);
        HomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A servicetype of "4" opens OnDemandActivity with the id under the extra key
                // "bojectId"; any other value opens the HTML detail page. The parser fills
                // servicetype with optString, so a missing value is an empty string and takes the
                // detail branch.
                if (list.get(position).getServicetype().equals("4")) {
                    Intent intent = new Intent(MyCollectionActivity.this, OnDemandActivity.class);
                    intent.putExtra("bojectId", list.get(position).getId());
                    startActivity(intent);

                } else {
                    MyCollecctionBean bean = list.get(position);
                    // Passes the item's id, title and logo, empty strings for the other two text
                    // arguments, and NEW_DETAIL_URL with showRedNews=false joined by "&".
                    NewDetailsH5Activity.startAction(MyCollectionActivity.this,
                            bean.getId(),"",bean.getTitlecn(),
                            bean.getLogourl(),
                            "", WxgdUrl.NEW_DETAIL_URL+"&"+"showRedNews"+"=false");
                    fadeTransition();
                }
            }
        });
        HomeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The confirmation popup is anchored to mycollect_ll. Returning true below
                // consumes the long press, so a normal item click does not also fire.
                PopuwindowUtils.showPopu1(0, MyCollectionActivity.this, mycollect_ll, "温馨提示！",
                        "您确认删除该收藏吗？", "确定", "取消", new PopuwindowUtils.IPopuListener() {

                            @Override
                            public void sureCick() {
                                wxgdAppliction.userEventMot(MyCollectionActivity.this, "cancelusercoll", null);
                                // The id is read before list.remove shifts the positions, so the
                                // cancel request targets the confirmed entry. The row is then
                                // removed and the adapter refreshed at once, without waiting for
                                // the server's answer.
                                cancleFavorite(list.get(position).getId(), getLoginUserId());
                                list.remove(position);
                                MyCollectionAdapter.notifyDataSetChanged();
                            }
                        });

                return true;
            }
        });
        loadData(getLoginUserId());
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_my_collection;
    }

    @InjectView(R.id.MyCollectionList)
    HomeListView HomeListView;

    MyCollectionAdapter MyCollectionAdapter;

    @InjectView(R.id.mycollect_ll)
    LinearLayout mycollect_ll;

    PromptDialog dialog;
    private ToastCommom toastCommom;
    private List<MyCollecctionBean> list;

    /**
     * 收取用户收藏数据
     */
    private void loadData(String userId) {
        showLoading();
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("userid", userId);
            // The body carries userid and appcode "wxmm" with the header from
            // constants.setReqhead(); respbody itself is later handed on as the array string.
            json.put("appcode", "wxmm");
            jsonBody.put("reqbody", json);
            jsonBody.put("reqhead", constants.setReqhead());
            RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getfavorite");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new CommonCacheCallback() {

                @Override
                protected void onSucceed(String result, boolean isCache) throws Exception {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonHean = new JSONObject(json.getString("resphead"));
                    // The success check reads the key "resultCode", spelled differently from the
                    // message screen's "resultcode". A non-"0000" code shows the error state.
                    if (jsonHean.getString("resultCode").equals("0000")) {
                        Message m = new Message();
                        m.what = 1;
                        m.obj = json.getString("respbody");
                        hand.sendMessage(m);
                    } else {
                        showError();
                    }

                }

                @Override
                protected void onFailed(Throwable result, boolean isOnCallback) {
                    showError();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Handler hand = new Handler() {
        public void handleMessage(Message msg) {

            // This resultList is used only by case 2; the worker declares its own list of the same
            // name.
            List<MyCollecctionBean> resultList;
            switch (msg.what) {
                case 1:// 得到的数据;
                    final String retuArray = (String) msg.obj;
                    new Thread(new Runnable() {
                        // size keeps the array length so the list can be created with that
                        // capacity; for example, 5 entries give an ArrayList with initial capacity
                        // 5.
                        int size;

                        @Override
                        public void run() {
                            try {
                                JSONArray jsonarray = new JSONArray(retuArray);
                                if ((size = jsonarray.length()) > 0) {
                                    List<MyCollecctionBean> resultList = new ArrayList<MyCollecctionBean>(
                                            size);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        MyCollecctionBean myBean = new MyCollecctionBean();
                                        JSONObject josn = jsonarray.getJSONObject(i);
                                        // Each entry's fields sit in a nested JSON string under
                                        // "description", which is parsed a second time. getString
                                        // throws if that key is absent, which ends the whole parse
                                        // in message 4, while the inner fields use optString and
                                        // default to empty strings.
                                        JSONObject description = new JSONObject(josn.getString("description"));
                                        myBean.setId(description.optString("id"));
                                        myBean.setLogourl(description.optString("logourl"));
                                        myBean.setCopyright(description.optString("copyright"));
                                        myBean.setMdtype(description.optString("mdtype"));
                                        myBean.setParentid(description.optString("parentid"));
                                        myBean.setTitlecn(description.optString("titlecn"));
                                        myBean.setUpdated_at(description.optString("updated_at"));
                                        myBean.setServicetype(description.optString("servicetype"));
                                        resultList.add(myBean);
                                    }
                                    Message m = new Message();
                                    m.what = 2;
                                    m.obj = resultList;
                                    // The finished list travels in m.obj, so the UI thread only
                                    // receives it once it is fully built.
                                    hand.sendMessage(m);
                                } else {
                                    hand.sendEmptyMessage(3);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hand.sendEmptyMessage(4);
                            }
                        }
                    }).start();
                    break;
                case 2:
                    resultList = (List<MyCollecctionBean>) msg.obj;
                    // The list is cleared and then refilled in place, so a reload after onRestart
                    // replaces the old rows instead of adding to them.
                    list.clear();
                    list.addAll(resultList);
                    MyCollectionAdapter.notifyDataSetChanged();
                    showContent();
                    break;
                case 3:
                    showEmpty("暂无下载\n看到你喜欢的内容可以收藏下来哦");
                    break;
                case 4:
                    showError();
                    break;
                default:
                    break;
            }
        }
    };

    private void cancleFavorite(String objectId, String userId) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", objectId);
            json.put("userid", userId);
            json.put("appcode", "wxmm");
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://api.example:8010/wxgdol/canclefavorite");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());

            // Errors, cancellation and finish do nothing here. The toast appears only when
            // respbody.canclefavorite is the string "true"; the row has already been removed
            // locally either way.
            x.http().post(params, new Callback.CacheCallback<String>() {

                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(String result) {
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        if (new JSONObject(json.getString("respbody")).getString("canclefavorite").equals("true")) {
                            toastCommom.ToastShow(MyCollectionActivity.this, MyCollectionActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root), "取消收藏成功", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Reloads each time the stopped activity comes back, for example on returning from a
        // detail screen opened from this list.
        loadData(getLoginUserId());
        super.onRestart();
    }


    @Override
    protected void onRetry() {
        // Retry behaves as on the message screen: the empty state closes and the error state reloads.
        if (loadingLayout.getState() == LoadingLayout.STATE_EMPTY) {
            finish();
        } else if (loadingLayout.getState() == LoadingLayout.STATE_ERROR) {
            loadData(getLoginUserId());
        }
    }
}
