/*
 * Shows one on-demand column as a banner of featured items above a grid of recommended items.
 * startAction puts the column code and title into the Intent, and onCreateEx reads them, sets the
 * title and starts two posts to the same listing endpoint, one for the banner and one for the
 * grid. Each success callback pulls out the "listingobjects" JSON string and hands it to handler
 * as message 1 (banner) or 2 (grid), where it is parsed into beans and bound to the views. Banner
 * clicks read lbBeanList, which message 1 fills in the banner's order. Both the hardware back key
 * and the title-bar back button return result code 4 with "result" set to "finish".
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.activity.wxgd.Bean.ColumnsItemBean;
import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.Adapter.DemandTemplateGridviewAdapter;
import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.ViewUtils.ActivityJumpUtils;
import com.activity.wxgd.ViewUtils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OnDemandDetailsActivity extends HasTitleBarActivity {
    @InjectView(R.id.Details_topView)
    Banner DemandBanner;
    @InjectView(R.id.OnDemandDetailsGridView)
    BaseGridView OnDemandDetailsGridView;
    @InjectView(R.id.OnDemandScroll)
    LinearLayout OnDemandScroll;
    /**
     * Column code from the Intent. Both requests derive their parentcode from it, and banner click
     * events report it as colcode.
     */
    private String code;
    private String demandTitlecn;
    List<ColumnsItemBean> DemandList;
    DemandTemplateGridviewAdapter fragmentDemandGridviewAdapter;
    /**
     * Result code handed back to the caller on both back paths.
     */
    private final int SUCCESS_RESULT = 4;

    /**
     * The extra keys "code" and "demandTitlecn" must match the ones onCreateEx reads.
     */
    public static void startAction(Context pContext, String pcode,String pTitlecn){
        Intent intent = new Intent(pContext, OnDemandDetailsActivity.class);
        intent.putExtra("code", pcode);
        intent.putExtra("demandTitlecn",pTitlecn);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        // getExtras() is null when no extras were put, so the screen relies on being started
        // through startAction or an Intent carrying the same extras.
        code = getIntent().getExtras().getString("code");
        OnDemandScroll.setFocusable(true);
        OnDemandScroll.setFocusableInTouchMode(true);
        OnDemandScroll.requestFocus();
        demandTitlecn = getIntent().getExtras().getString("demandTitlecn");
        setTitle(demandTitlecn);
        // The two requests run side by side and each reply is handled on its own, so the banner
        // and the grid can appear in either order.
        loadDate(code);
        getRecommended(code);

        DemandBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Builds the click event. For a click at position 2, the record holds the column
                // code, the fixed column name, the item's id and title, and seq 3, since seq is
                // one-based.
                JSONObject eventJson = new JSONObject();
                NewsBean bean = lbBeanList.get(position);
                try {
                    eventJson.put("colcode", code);
                    eventJson.put("colname", "点播");
                    eventJson.put("objid", bean.getId());
                    eventJson.put("seq", position+1);
                    eventJson.put("objname", bean.getTitlecn());
                    wxgdAppliction.userEventMot(OnDemandDetailsActivity.this, "bannerclick", eventJson);
                    // The jump receives the whole list and the position, so the list must still be
                    // in the banner's order.
                    ActivityJumpUtils.JumpTo(OnDemandDetailsActivity.this,position,lbBeanList,"点播");
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.acticity_on_demand_details;
    }

    @Override
    public void onimageBack(View v) {
        Intent intent = new Intent();
        // Sets the same result as onKeyDown, so the caller sees one outcome whichever back control
        // was used; the parent handler then runs.
        intent.putExtra("result", "finish");
        setResult(SUCCESS_RESULT, intent);
        super.onimageBack(v);
    }

    /**
     * Sized to the banner item count in message 1 and filled with "2" for each item.
     */
    String[] TMS = null;
    /**
     * 点播数据
     * @param code
     */
    private void loadDate(String code) {
        // Asks for page 1 of at most 7 items under the column code plus "_lb"; for code "abc" the
        // parentcode sent is "abc_lb".
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("parentcode",code+"_lb");
            json.put("page_no",1);
            json.put("page_size", 7);
            jsonBody.put("reqhead", constants.getReqhead());
            jsonBody.put("reqbody", json);
            // The posted body is {"reqhead": ..., "reqbody": {parentcode, page_no, page_size}},
            // sent as JSON content.
            RequestParams params = new RequestParams("http://wxgd.online.example:8010/wxgdol/getlistingobjs");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject js = new JSONObject(result);
                        // respbody arrives as a string holding JSON, so it is parsed a second
                        // time. A parse failure is only printed, no message is sent, and the
                        // banner stays empty.
                        JSONObject retBody = new JSONObject(js.getString("respbody"));
                        String array = retBody.getString("listingobjects");
                        Message ms = new Message();
                        ms.what = 1;
                        ms.obj = array;
                        handler.sendMessage(ms);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed or cancelled request sends no message, so the banner is never built.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 砸门推荐数据
     * @param code
     */
    private void getRecommended(String code) {
        // Same request shape as loadDate but with the "_ls" suffix and up to 100 items, all on one
        // page; for code "abc" the parentcode is "abc_ls".
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("parentcode",code+"_ls");
            json.put("page_no",1);
            json.put("page_size", 100);
            jsonBody.put("reqhead", constants.getReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://wxgd.online.example:8010/wxgdol/getlistingobjs");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject js = new JSONObject(result);
                        JSONObject retBody = new JSONObject(js.getString("respbody"));
                        String array = retBody.getString("listingobjects");
                        Message ms = new Message();
                        // Message 2 routes the list to the grid branch of handler.
                        ms.what = 2;
                        ms.obj = array;
                        handler.sendMessage(ms);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until message 1 is handled; each handled message 1 replaces it with a fresh list.
     */
    private List<NewsBean> lbBeanList = null;
    /**
     * Created while the activity is constructed, so it runs messages on that thread's looper. Only
     * what values 1 and 2 do anything.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String retlut = null;
            switch (msg.what) {
                case  1:
                    retlut = (String) msg.obj;
                    try {
                        // lbBeanList, images and titles are filled in the same loop, so index i of
                        // each refers to the same item and a banner click position maps to its
                        // bean.
                        lbBeanList = new ArrayList<NewsBean>();
                        JSONArray jsonarray = new JSONArray(retlut);
                        List images = new ArrayList();
                        List<String> titles = new ArrayList<String>();
                        TMS = new String[jsonarray.length()];
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject json = jsonarray.getJSONObject(i);
                            NewsBean lb = new NewsBean();
                            lb.setTitlecn(json.optString("titlecn"));
                            lb.setTypecode(json.optString("typecode"));
                            lb.setServicetype(json.optString("servicetype"));
                            lb.setId(json.optString("id"));
                            lb.setParentcode(json.optString("parentcode"));
                            lb.setLogourl(json.optString("logourl"));
                            lb.setContenttemplatecode(json.optString("contenttemplatecode"));

                            // properties is a JSON array string, and only its first element is
                            // read. optString yields "" when the key is missing, which skips this
                            // block and leaves those fields unset, while "[]" makes
                            // getJSONObject(0) throw, and the catch below then skips the rest of
                            // the banner setup.
                            if(!"".equals(json.optString("properties"))) {

                                JSONArray jsonArrays = new JSONArray(json.optString("properties"));
                                lb.setProperties(json.optString("properties"));
                                JSONObject js = jsonArrays.getJSONObject(0);
                                lb.setImage(js.optString("image"));
                                lb.setIsShare(js.optString("isshare"));
                                lb.setIslogin(js.optString("islogin"));
                                lb.setParent_code(js.optString("parent_code"));
                                lb.setType(js.optString("type"));
                                lb.setUrl(js.optString("url"));
                                lb.setRedirect(js.optString("redirect"));
                                lb.setAction_type(js.optString("action_type"));
                                lb.setSeminarid(js.optString("siminar_id"));
                            }
                            TMS[i] = "2";
                            lbBeanList.add(lb);
                            // Unlike the optString reads above, getString throws when logourl or
                            // titlecn is missing, which stops the whole banner build rather than
                            // one item.
                            images.add(json.getString("logourl"));
                            titles.add(json.getString("titlecn"));
                        }

                        DemandBanner.setBannerStyle(5);
                        DemandBanner.setImageLoader(new GlideImageLoader());
                        DemandBanner.setBannerTitles(titles);
                        DemandBanner.setImageLoader(new GlideImageLoader());
                        DemandBanner.setImages(images);
                        //设置指示器位置（当banner模式中有指示器时）
                        DemandBanner.setIndicatorGravity(7);
                        // Called after titles, loader and images are set, so the banner starts
                        // with all of them.
                        DemandBanner.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    retlut = (String) msg.obj;
                    try {
                        // Replaced on each message 2. The item click listener reads it by
                        // position, matching the adapter built from it.
                        DemandList = new ArrayList<ColumnsItemBean>();
                        JSONArray jsonArray = new JSONArray(retlut);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = jsonArray.getJSONObject(i);
                            ColumnsItemBean cb = new ColumnsItemBean();
                            // All four keys are read with getString, so one item without, say,
                            // playcount throws and no adapter is set for the grid.
                            cb.setId(js.getString("id"));
                            cb.setLogourl(js.getString("logourl"));
                            cb.setTitlic(js.getString("titlecn"));
                            cb.setPlayCount(js.getString("playcount"));
                            DemandList.add(cb);
                        }

                        fragmentDemandGridviewAdapter = new DemandTemplateGridviewAdapter(OnDemandDetailsActivity.this, DemandList);
                        OnDemandDetailsGridView.setAdapter(fragmentDemandGridviewAdapter);
                        OnDemandDetailsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(OnDemandDetailsActivity.this,OnDemandActivity.class);
                                // Only the clicked item's id is passed on, as a string under the
                                // key "bojectId".
                                intent.putExtra("bojectId",""+DemandList.get(i).getId());
                                startActivity(intent);
                                fadeTransition();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on: it sets result 4 and finishes. The method returns false
        // for every key and never calls the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("result", "finish");
            setResult(SUCCESS_RESULT, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onimageShare(View view) {
        // The title bar's share button opens the search screen here, with a fade, before the
        // parent handler runs.
        openActivity(OnDenmandSearchActivity.class, null);
        fadeTransition();
        super.onimageShare(view);
    }

}
