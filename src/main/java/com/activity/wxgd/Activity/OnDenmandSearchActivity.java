/*
 * Runs keyword searches over on-demand videos and lists the results in an XRecyclerView, twenty
 * per page. A search starts from the search text, one of three suggestion texts, pull-to-refresh
 * or load-more. Every path calls SearchVoid, which posts the keyword and page to the search
 * service and hands the reply's "videolist" JSON string to handler as message 1. fag and page_no
 * are shared between the requesting code and handler: fag 0 makes handler replace the list and fag
 * 1 makes it append, and both must be set before SearchVoid, since handler reads fag only when the
 * reply arrives. The first parsed reply hides the suggestion panel and shows the results panel.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Apadter.OnDemandSearchListAdapter;
import com.activity.wxgd.Bean.OnDemandSearchBean;
import com.activity.wxgd.Constants.constants;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OnDenmandSearchActivity extends BaseActivity2 {

    @InjectView(R.id.Head_bg_on_mead_search1)
    RelativeLayout Head_bg_on_mead_search1;
    @InjectView(R.id.Search_Edit)
    EditText Search_Edit;
    @InjectView(R.id.Search_tj)
    LinearLayout Search_tj;
    @InjectView(R.id.Search_ret)
    LinearLayout Search_ret;
    @InjectView(R.id.Search_listView)
    XRecyclerView Search_listView;
    @InjectView(R.id.Search_T1)
    TextView Search_T1;
    @InjectView(R.id.Search_T2)
    TextView Search_T2;
    @InjectView(R.id.Search_T3)
    TextView Search_T3;
    LinearLayoutManager layoutManager;

    /**
     * One list instance serves the whole screen: it is cleared for a new search, appended to on
     * load-more, and handed to every new adapter.
     */
    private List<OnDemandSearchBean> SearchList = new ArrayList<OnDemandSearchBean>();
    OnDemandSearchListAdapter adapter;
    /**
     * 0 for a new search or refresh, 1 for load-more. Handler uses the value current when the
     * reply arrives, not the one when the request went out.
     */
    private int fag = 0;
    /**
     * Only the load-more path advances this; refresh and a direct search reset it to 1.
     */
    private int page_no = 1;

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        layoutManager = new LinearLayoutManager(OnDenmandSearchActivity.this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        Search_listView.setLayoutManager(layoutManager);
        // Drawable alpha runs from 0 to 255, so 210 leaves the header background about 82% opaque.
        Head_bg_on_mead_search1.getBackground().setAlpha(210);

        Search_listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                fag = 0;
                page_no = 1;
                // Refresh keeps the keyword in the edit box and asks for page 1 again.
                SearchVoid(Search_Edit.getText().toString(), 1, 20);
            }

            @Override
            public void onLoadMore() {
                fag = 1;
                // The first load-more after a search raises page_no from 1 to 2, which with a page
                // size of 20 asks for results 21 to 40.
                page_no++;
                SearchVoid(Search_Edit.getText().toString(), page_no, 20);
            }
        });

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_on_demand_search;
    }

    @Override
    @OnClick({R.id.Search_back, R.id.Search_Text, R.id.Search_T1, R.id.Search_T2, R.id.Search_T3})
    public void onClick(View view) {
        // A direct search starts a new list from page 1.
        fag = 0;
        page_no = 1;
        switch (view.getId()) {
            case R.id.Search_back:
                finish();
                break;
            case R.id.Search_Text:
                SearchVoid(Search_Edit.getText().toString(), 1, 20);
                break;
            case R.id.Search_T1:
                // Copying the suggestion into the edit box makes later refresh and load-more reuse
                // it as the keyword.
                Search_Edit.setText(Search_T1.getText().toString());
                SearchVoid(Search_T1.getText().toString(), 1, 20);
                break;
            case R.id.Search_T2:
                Search_Edit.setText(Search_T2.getText().toString());
                SearchVoid(Search_T2.getText().toString(), 1, 20);
                break;
            case R.id.Search_T3:
                Search_Edit.setText(Search_T3.getText().toString());
                SearchVoid(Search_T3.getText().toString(), 1, 20);
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(str);
                        // An empty reply to a new search empties the list; any empty reply ends
                        // the refresh or load-more.
                        if (jsonArray.length() > 0) {
                            // Only a non-empty reply clears the old results here, so a new search
                            // that finds nothing is handled in the else branch.
                            if (fag == 0) {
                                SearchList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                OnDemandSearchBean bean = new OnDemandSearchBean();
                                // logourl, objectId and titlecn are required: getString throws
                                // without them, jumping to the catch before the completion calls.
                                // servicetype defaults to "" when absent.
                                bean.setLogourl(json.getString("logourl"));
                                bean.setObjectId(json.getString("objectId"));
                                bean.setServicetype(json.optString("servicetype"));
                                bean.setTitlecn(json.getString("titlecn"));
                                SearchList.add(bean);
                            }
                            // A new search gets a fresh adapter over SearchList. Load-more only
                            // notifies, which needs the adapter that an earlier fag-0 reply
                            // created.
                            if (fag == 0) {
                                adapter = new OnDemandSearchListAdapter(OnDenmandSearchActivity.this, SearchList);
                                Search_listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Both completion calls are made because the reply may answer either a
                            // refresh or a load-more.
                            Search_listView.refreshComplete();
                            Search_listView.loadMoreComplete();
                        } else {
                            // Before any adapter exists, there are no shown results to clear.
                            if (fag == 0 && adapter != null) {
                                SearchList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            Search_listView.refreshComplete();
                            Search_listView.loadMoreComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Message 2 is accepted but does nothing.
                case 2:
                    break;

            }
        }
    };

    /**
     * The page_no parameter shadows the field, so each caller passes the page explicitly. The body
     * is {"reqhead": ..., "reqbody": {page_size, page_no, keyword, keywordtype "2", matchtype
     * "2"}}.
     */
    private void SearchVoid(String keyword, int page_no, int page_size) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("reqhead", constants.setReqhead());
            jsonBody.put("page_size", page_size);
            jsonBody.put("page_no", page_no);
            jsonBody.put("keyword", keyword);
            jsonBody.put("keywordtype", "2");
            jsonBody.put("matchtype", "2");
            json.put("reqbody", jsonBody);
            RequestParams params = new RequestParams("http://10.1.1.19:7071/wxgd_search/search");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject j = new JSONObject(json.getString("respbody"));
                        Message m = new Message();
                        // The panels switch on every parsed reply, even when videolist is empty.
                        Search_tj.setVisibility(View.GONE);
                        Search_ret.setVisibility(View.VISIBLE);
                        m.what = 1;
                        // A reply without videolist throws here, so no message is sent and a
                        // running refresh or load-more indicator is not stopped.
                        m.obj = j.getString("videolist");
                        handler.sendMessage(m);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed or cancelled request sends no message, so handler does not run and
                // page_no keeps any value load-more gave it.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public boolean onCache(String result) {
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
