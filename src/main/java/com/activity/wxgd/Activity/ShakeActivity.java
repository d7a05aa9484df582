/*
 * Lists activity entries for the current city from a paged server query and opens a detail screen
 * for the tapped entry. obtainListData posts a request for the current pageNo. Its success
 * callback clears the list on a full refresh, shows coverLayer when the first page is empty, and
 * otherwise forwards the raw list JSON to handler. handler appends beans, creates the adapter once
 * and ends the refresh or load-more animation. Leaving by the back key or the title-bar back image
 * returns result code 4 with result 'finish'.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.activity.wxgd.Apadter.ShakeRecyclerAdapter;
import com.activity.wxgd.Bean.ShakeInfoBean;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.Interface.MyItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShakeActivity extends HasTitleBarActivity  implements MyItemClickListener  {

    private String TAG = "ShakeActivity";
    
    @InjectView(R.id.shakeRecyclerview)
    XRecyclerView xRecyclerView;
    private ShakeRecyclerAdapter shakeRecyclerAdapter;
    /**
     * Backing list shared with the adapter, which is built from this same instance, so appending
     * here and calling notifyDataSetChanged updates the display.
     */
    private ArrayList<ShakeInfoBean> shakeInfoList = new ArrayList<ShakeInfoBean>();

    @InjectView(R.id.coverLayer)
    RelativeLayout coverLayer;
    
    
    /**
     * Built once in initView from the city code, so city code X gives x_wx_activity_X_lb; reused
     * unchanged for every refresh and page.
     */
    private String parentcode;

    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * True means the next successful response replaces the list; false means it is appended.
     */
    private Boolean isAllRefresh = true;
    private final int SUCCESS_RESULT = 4;

    public static void startAction(Context pContext) {
        Intent intent = new Intent(pContext, ShakeActivity.class);
        pContext.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        setTitle("活动");
        initView();
    }

    /**
     * 初始化
     * */
    public void initView() {

        // The first load starts before the loading listener is set, with pageNo 1 and isAllRefresh
        // true.
        parentcode = "x_wx_activity_" + GV.get().getCityCode() + "_lb";

        obtainListData(parentcode);

        xRecyclerView.setLoadingMoreProgressStyle(4);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isAllRefresh = true;
                // Refresh restarts at page 1, while load more advances one page. Starting from 1,
                // two load-more calls request page_no 3 with page_size 20.
                pageNo = 1;
                obtainListData(parentcode);
            }

            @Override
            public void onLoadMore() {
                isAllRefresh = false;
                pageNo += 1;
                obtainListData(parentcode);
            }
        });

    }

    @Override
    public void onItemClick(View view,int postion) {
        Intent intent = new Intent(this, ShakeDetailActivity.class);
        // Adapter positions are one ahead of list indices: position 1 reads shakeInfoList index 0.
        String objectId = shakeInfoList.get(postion-1).getId();
        intent.putExtra("objectId",objectId);
        startActivity(intent);
    }


    //摇一摇数据的获取
    private void obtainListData(String parentcode) {
        JSONObject json = new JSONObject();
    	JSONObject jsonBody = new JSONObject();
        // A JSONException while building the body is only logged; the request is still sent with
        // whatever was put before the failure.
        try {
        	json.put("parentcode", parentcode);
    		json.put("page_size", pageSize);
    		json.put("page_no", pageNo);
        	jsonBody.put("reqhead", constants.getReqhead());
        	jsonBody.put("reqbody", json);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
        RequestParams params = new RequestParams("http://server.example:8010/wxgdol/getlistingobjs");
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBody.toString());
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }
            @Override
            public void onSuccess(String result) {
                // The clear happens before parsing, so a full refresh whose response fails to
                // parse leaves an empty list.
                if(isAllRefresh && shakeInfoList.size() > 0) {
                    shakeInfoList.clear();
                    if(shakeRecyclerAdapter != null) {
                        shakeRecyclerAdapter.notifyDataSetChanged();
                    }
                }
                try {
                	JSONObject resultJson = new JSONObject(result);
                	JSONObject resphead = new JSONObject(resultJson.getString("resphead"));
                	String listingobjects = new JSONObject(resultJson.getString("respbody")).getString("listingobjects");
                	JSONArray listJson = new JSONArray(listingobjects);
                	// Only an empty first page shows the cover layer. An empty later page still
                	// goes to the handler, adds nothing and ends the loading state.
                	if(pageNo == 1 && (listingobjects == null||listJson.length() == 0)){
                		coverLayer.setVisibility(View.VISIBLE);
                	}else{
                		Message shakeMes = new Message();
                        shakeMes.what = 1;
                        shakeMes.obj = listingobjects;
                        handler.sendMessage(shakeMes);
                	}
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	String shakeListData = (String)msg.obj;
        	if(msg.what == 1){
        		try {
        			JSONArray jsons = new JSONArray(shakeListData);
        			for(int i=0;i<jsons.length();i++) {
        				JSONObject shakeItemObj = jsons.getJSONObject(i);
        				ShakeInfoBean shakeInfoBean = new ShakeInfoBean();
        				shakeInfoBean.setId(shakeItemObj.optString("id"));
        				shakeInfoBean.setShakeTitle(shakeItemObj.optString("titlecn"));
        				shakeInfoBean.setListLogo(shakeItemObj.optString("logourl"));
        				shakeInfoList.add(shakeInfoBean);
                    }
        			 // The adapter and layout manager are created on the first message that
        			 // reaches here; later pages only notify the existing adapter.
        			 if(shakeRecyclerAdapter == null) {
                         shakeRecyclerAdapter = new ShakeRecyclerAdapter(shakeInfoList, ShakeActivity.this);
                         xRecyclerView.setLayoutManager(new LinearLayoutManager(ShakeActivity.this));
                         xRecyclerView.setAdapter(shakeRecyclerAdapter);
                     }
                     shakeRecyclerAdapter.setOnItemClickListener(ShakeActivity.this);
                     xRecyclerView.loadMoreComplete();
                     shakeRecyclerAdapter.notifyDataSetChanged();
                     xRecyclerView.refreshComplete();
                     
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
        		
        	}
        	
        }
    } ;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: sets result code SUCCESS_RESULT with the extra result=finish and closes the
        // screen. False is returned for every key, including back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("result","finish");
            setResult(SUCCESS_RESULT,intent);
            finish();
        }
        return false;
    }

    @Override
    public void onimageBack(View view) {
        // Sets the same result as the back key before the parent's back handling runs.
        Intent intent = new Intent();
        intent.putExtra("result","finish");
        setResult(SUCCESS_RESULT,intent);
        super.onimageBack(view);
    }
}
