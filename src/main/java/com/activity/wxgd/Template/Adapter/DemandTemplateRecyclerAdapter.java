/*
 * Binds each on-demand category row of a RecyclerView list and, per bind, fires two POST requests
 * whose answers fill the row: one for up to four recommended items shown in a nested grid, and one
 * for a single image ad. Both sections start hidden and are shown only when their response holds
 * items. Each callback first checks that the holder still shows the same category, since rows are
 * recycled while requests are in flight. Clicks on the title, a grid cell or the ad log a user
 * event through the application class and then start the details or playback activity.
 */
package com.activity.wxgd.Template.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.wxgd.Activity.OnDemandActivity;
import com.activity.wxgd.Activity.OnDemandDetailsActivity;
import com.activity.wxgd.Bean.ColumnsItemBean;
import com.activity.wxgd.Bean.OnDemandBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The adapter's data is the OnDemandBean categories; the nested grid beans are built per response
 * and are not part of that data.
 */
public class DemandTemplateRecyclerAdapter extends BaseQuickAdapter<OnDemandBean, BaseViewHolder> {
    Context context;
    /**
     * Overwritten by each grid response for whichever row answered last; every grid adapter keeps
     * its own list reference, so earlier grids are not affected.
     */
    List<ColumnsItemBean> cbList = null;

    public DemandTemplateRecyclerAdapter(Context context, List<OnDemandBean> cataList) {
        super(R.layout.template_demand_list_item, cataList);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OnDemandBean item) {
        // The code is written first into the id text because both callbacks compare that text with
        // their category's code to drop answers meant for a holder that was since rebound. The
        // grid and ad are hidden right after, so a recycled holder does not show the previous
        // category's content while requests are pending, and they stay hidden if a request fails.
        helper.setText(R.id.demandListTextid, item.getCode());
        //猜你喜欢
        helper.setVisible(R.id.DemandTemp_gridView, false);
        // 图片广告
        helper.setVisible(R.id.OnDemandImageAdLayout, false);
        //标题
        helper.setText(R.id.demandListText, item.getTitlecn());
        //猜你喜欢
        LoadDateTJ(item.getCode(), helper, item);
        //图片广告
        getImageViewAd(item.getCode() + "_ad", helper, item);
        helper.setVisible(R.id.DemandTitleLayout, true);
        View DemandTitleLayout = helper.getView(R.id.DemandTitleLayout);
        // The click reads the code back from the id text inside the title layout rather than from
        // item, so it opens whatever category the holder currently shows. The event is logged
        // before the activity starts, and a JSON failure only skips the event.
        DemandTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView grid = (TextView) view.findViewById(R.id.demandListTextid);
                Intent intent = new Intent(context, OnDemandDetailsActivity.class);
                intent.putExtra("code", grid.getText());
                intent.putExtra("demandTitlecn", ((TextView) helper.getView(R.id.demandListText)).getText().toString());
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put("colcode", grid.getText());
                    eventJson.put("colname", ((TextView) helper.getView(R.id.demandListText)).getText().toString());
                    wxgdAppliction.userEventMot(context, "vodtype", eventJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Requests the first page of four items under the parent code formed by appending "_tj" to the
     * category code; the page values are sent as strings here, unlike the numeric ones in
     * getImageViewAd. A failed request leaves the grid hidden, because onFailed does nothing.
     */
    private void LoadDateTJ(final String code, final BaseViewHolder helper, final OnDemandBean db) {
        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("parentcode", code + "_tj");
            body.put("page_no", "1");
            body.put("page_size", "4");
            req.put("reqbody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/getlistingobjs");
        params.setAsJsonContent(true);
        params.setBodyContent(req.toString());
        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result, boolean isOnCallback) throws Exception {
                // The holder may show another category by now: then this answer is not for it.
                if (!((TextView) helper.getView(R.id.demandListTextid)).getText().toString().equals(db.getCode())) {
                    return;
                }
                BaseGridView mBaseGridView = helper.getView(R.id.DemandTemp_gridView);
                // respbody holds a JSON string rather than an object, so it is parsed a second
                // time to reach the listingobjects array. getString throws on an item without an
                // id, ending this callback before any adapter is set.
                String columnJsonArray = new JSONObject(result).optString("respbody");
                JSONArray columnArrays = new JSONObject(columnJsonArray).getJSONArray("listingobjects");
                cbList = new ArrayList<>();
                if (columnArrays.length() > 0) {  //有数据时候显示
                    mBaseGridView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < columnArrays.length(); i++) {
                        ColumnsItemBean ColumnsItemBean = new ColumnsItemBean();
                        JSONObject json = columnArrays.getJSONObject(i);

                        ColumnsItemBean.setId(json.getString("id"));
                        ColumnsItemBean.setLogourl(json.optString("logourl"));
                        ColumnsItemBean.setTitlic(json.optString("titlecn"));
                        ColumnsItemBean.setPlayCount(json.optString("playcount"));
                        cbList.add(ColumnsItemBean);
                    }
                    // A fresh adapter is created per response, so the grid shows exactly this
                    // response's items.
                    DemandTemplateGridviewAdapter demandTemplateGridviewAdapter = new DemandTemplateGridviewAdapter(context, cbList);
                    mBaseGridView.setAdapter(demandTemplateGridviewAdapter);
                    demandTemplateGridviewAdapter.notifyDataSetChanged();
                    // The clicked cell's gridId text gives the object id passed as the "bojectId"
                    // extra; the "vodclick" event is logged before OnDemandActivity starts.
                    mBaseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            TextView te = (TextView) view.findViewById(R.id.gridId);
                            Intent intent = new Intent(context, OnDemandActivity.class);
                            intent.putExtra("bojectId", "" + te.getText().toString());
                            JSONObject eventJson = new JSONObject();
                            try {
                                eventJson.put("colcode", db.getCode());
                                eventJson.put("colname",((TextView) helper.getView(R.id.demandListText)).getText().toString());
                                eventJson.put("objid", db.getId());
                                eventJson.put("objname", db.getTitlecn());
                                wxgdAppliction.userEventMot(context, "vodclick", eventJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            context.startActivity(intent);
                        }
                    });
                } else {
                    mBaseGridView.setVisibility(View.GONE);//没有数据就隐藏这个布局
                }
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
            }
        });

    }

    /**
     * Sends the same listing request as LoadDateTJ but with page size one, and is called with the
     * category code plus "_ad", so at most one ad object comes back. Building the JSON and setting
     * up the request share one try block, so a JSONException while building skips the request
     * entirely.
     */
    private void getImageViewAd(final String code, final BaseViewHolder heandView, final OnDemandBean db) {
        JSONObject js = new JSONObject();
        JSONObject jsBody = new JSONObject();
        try {
            js.put("reqhead", constants.getReqhead());
            jsBody.put("parentcode", code);
            jsBody.put("page_no", 1);
            jsBody.put("page_size", 1);
            js.put("reqbody", jsBody);
            RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/getlistingobjs");
            params.setAsJsonContent(true);
            params.setBodyContent(js.toString());
            x.http().post(params, new CommonCacheCallback() {
                @Override
                protected void onSucceed(String result, boolean isOnCallback) throws Exception {
                    if (!((TextView) heandView.getView(R.id.demandListTextid)).getText().toString().equals(db.getCode())) {
                        return;
                    }
                    LinearLayout OnDemandImageAdLayout = heandView.getView(R.id.OnDemandImageAdLayout);
                    JSONObject json = new JSONObject(result);
                    JSONObject js = new JSONObject(json.getString("respbody"));
                    final JSONArray jarray = new JSONArray(js.getString("listingobjects"));
                    // Only the first object's logourl is used, and getString throws if it is
                    // absent.
                    if (jarray.length() > 0) {
                        JSONObject jsonLogurl = jarray.getJSONObject(0);
                        OnDemandImageAdLayout.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(jsonLogurl.getString("logourl"))
                                .placeholder(R.drawable.default_image)
                                .crossFade()
                                .into((ImageView) heandView.getView(R.id.OnDemandImageAd));
                    } else {//没有数据就隐藏广告布局
                        OnDemandImageAdLayout.setVisibility(View.GONE);
                    }
                    // The listener is attached even when the list is empty; the layout is then
                    // gone and takes no clicks, so jarray.getJSONObject(0) below runs only when an
                    // item exists.
                    OnDemandImageAdLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OnDemandActivity.class);
                            JSONObject eventJson = new JSONObject();
                            try {
                                eventJson.put("colcode", db.getCode());
                                eventJson.put("colname", db.getTitlecn());
                                eventJson.put("objid", jarray.getJSONObject(0).getString("id"));
                                eventJson.put("objname", jarray.getJSONObject(0).optString("titlecn"));
                                wxgdAppliction.userEventMot(context, "vodad", eventJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Navigation has its own try block, so a failure while logging the
                            // "vodad" event does not stop the activity from starting, while an
                            // object without an id aborts navigation.
                            try {
                                intent.putExtra("bojectId", jarray.getJSONObject(0).getString("id"));
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                protected void onFailed(Throwable result, boolean isOnCallback) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
