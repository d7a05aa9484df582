/*
 * Shows the logged-in user's tips as a vertical list and opens the detail of a tapped one.
 * onCreateEx binds brokeList to the adapter and calls loadData. loadData posts a single request
 * for page 1 and refills that same list in place. The screen moves from loading to content, empty
 * or error, and onRetry sends the same request again from the error state.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.activity.wxgd.Apadter.BrokeRecyclerAdapter;
import com.activity.wxgd.Bean.BrokeUserInfo;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.ViewUtils.CommonCallback;
import com.activity.wxgd.ViewUtils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爆料：爆料列表（含自己正在审核、未通过审核的爆料），点击进入详情。
 */
public class BrokeActivity extends HasTitleBarActivity {

    private RecyclerView brokeRecyclerView;
    /**
     * The adapter holds this exact list object, so loadData must clear and refill it rather than
     * assign a new list, or the adapter would keep drawing the old one.
     */
    private ArrayList<BrokeUserInfo> brokeList = new ArrayList<BrokeUserInfo>();
    private BrokeRecyclerAdapter brokeRecyclerAdapter;

    /**
     * Needs only a Context and passes no extras, because the list is chosen by the logged-in user
     * id when it loads.
     */
    public static void startAction(Context pContext) {
        Intent intent = new Intent(pContext, BrokeActivity.class);
        pContext.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_broke_list;
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        setTitle("爆料");
        brokeRecyclerView = (RecyclerView) findViewById(R.id.brokeRecyclerView);
        brokeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        brokeRecyclerAdapter = new BrokeRecyclerAdapter(brokeList, this);
        brokeRecyclerView.setAdapter(brokeRecyclerAdapter);
        // Runs only after the adapter is attached, so the response can fill the list in place and
        // refresh the views.
        loadData();
    }

    /**
     * 爆料列表
     */
    private void loadData() {
        showLoading();
        JSONObject json = new JSONObject();
        try {
            // No later pages are requested, so the list holds at most what the server returns for
            // page 1 with a page size of 100. Both paging values are sent as strings.
            json.put("userid", getLoginUserId());
            json.put("page_no", "1");
            json.put("page_size", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.postJson(WxgdUrl.BASEURL + "getbrokelist", json, new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) throws Exception {
                JSONObject json = new JSONObject(result);
                JSONObject resphead = new JSONObject(json.getString("resphead"));
                // Any result code other than "0000" shows the error state and leaves the current
                // list unchanged.
                if (!"0000".equals(resphead.optString("resultcode"))) {
                    showError();
                    return;
                }
                // respbody is read as text and parsed again, so listingobjects is taken from the
                // nested object, and Gson turns its JSON array into the bean list.
                String listingobjects = new JSONObject(json.getString("respbody")).getString("listingobjects");
                ArrayList<BrokeUserInfo> list = new Gson().fromJson(listingobjects, new TypeToken<ArrayList<BrokeUserInfo>>() {
                }.getType());
                // Clear, refill, then notify, in that order, so the adapter never shows a mix of
                // old and new rows.
                brokeList.clear();
                brokeList.addAll(list);
                brokeRecyclerAdapter.notifyDataSetChanged();
                // The empty check runs after the refresh, so an empty response also wipes any rows
                // shown earlier before the empty text appears.
                if (brokeList.isEmpty()) {
                    showEmpty("暂无爆料");
                } else {
                    showContent();
                }
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
                showError();
            }
        });
    }

    @Override
    protected void onRetry() {
        // Sends the identical first-page request again and shows the loading state again.
        loadData();
    }
}
