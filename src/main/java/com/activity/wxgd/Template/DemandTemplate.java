/*
 * A fragment that shows a list of content columns under a scrolling banner, reloading both on
 * retry or pull-to-refresh. onCreateView inflates and wires the views once, then onRefreshData
 * requests the banner items. Each network reply is handed to the Handler as a message code: 1 for
 * banner items and 2 or 15 for columns. The Handler's code 1 branch fills the banner and then
 * requests the columns, and a failed banner request also goes straight to the columns, so the
 * banner request always comes first. The fields DemanList, lbBeanList and the adapter are shared
 * between the callbacks, the Handler and onDestroy.
 */
package com.activity.wxgd.Template;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Bean.OnDemandBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.Adapter.DemandTemplateRecyclerAdapter;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.ActivityJumpUtils;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;
import com.activity.wxgd.ViewUtils.GlideImageLoader;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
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

public class DemandTemplate extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingLayout loadingLayout;
    private RecyclerView DemandTemp_list;
    private ToastCommom toastCommom;//吐视图消息

    /**
     * Column code read from the arguments; it is sent as columncode for the column list, with
     * "_lb" appended as parentcode for the banner, and as colcode in user events.
     */
    private String DemandCode;
    private String text;

    private DemandTemplateRecyclerAdapter demandTemplateRecyclerAdapter;
    private Banner DemandBanner;
    /**
     * Header row that holds the banner; it is added to the adapter as a header, so the banner
     * scrolls with the column rows.
     */
    private View DemandrecyclerHeand;
    /**
     * Set by onRefresh but never read here, because onRefreshData takes a parameter of the same
     * name that shadows it.
     */
    private boolean isRefresh = false;


    LinearLayoutManager layoutManager;
    /**
     * Columns shown as rows; the adapter keeps a reference to this list, so it is cleared and
     * refilled in place rather than replaced when the adapter already exists.
     */
    List<OnDemandBean> DemanList;
    /**
     * Gets one "2" per banner item, sized to the banner array.
     */
    String[] TMS = null;
    /**
     * Banner items in display order; ActivityJumpUtils receives this list with the clicked
     * position, so its order must match the images list given to the banner.
     */
    private List<NewsBean> lbBeanList = null;
    /**
     * Cached root view, so onCreateView inflates and starts loading only the first time for this
     * fragment instance.
     */
    View view;
    /**
     * Built with no Looper argument, so messages run on the thread that constructs the fragment;
     * network callbacks post parsed strings here instead of touching the views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String listingobjects = (String) msg.obj;

                    JSONArray jsonarray = null;
                    try {
                        jsonarray = new JSONArray(listingobjects);
                        List images = new ArrayList<String>();
                        List<String> titles = new ArrayList<String>();
                        TMS = new String[jsonarray.length()];
                        if (jsonarray.length() > 0) {
                            // The old items are cleared only when the reply has items; an empty
                            // array leaves lbBeanList as it was while the banner gets empty image
                            // and title lists.
                            lbBeanList.clear();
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
                                // "properties" is a JSON array held as a string; only its first
                                // element supplies the share, login and jump fields.
                                if (!"".equals(json.optString("properties"))) {
                                    JSONArray jsonArrays = new JSONArray(json.optString("properties"));
                                    lb.setProperties(json.optString("properties"));
                                    JSONObject js = jsonArrays.getJSONObject(0);
                                    lb.setIsShare(js.optString("isshare"));
                                    lb.setIslogin(js.optString("islogin"));
                                    lb.setImage(js.optString("image"));
                                    lb.setParent_code(js.optString("parent_code"));
                                    lb.setType(js.optString("type"));
                                    lb.setUrl(js.optString("url"));
                                    lb.setRedirect(js.optString("redirect"));
                                    lb.setAction_type(js.optString("action_type"));
                                    lb.setSeminarid(js.optString("siminar_id"));
                                }
                                lbBeanList.add(lb);
                                // getString throws if logourl or titlecn is missing, after the
                                // bean was already added, which leaves lbBeanList one item longer
                                // than images and skips the rest of the banner setup.
                                images.add(json.getString("logourl"));
                                titles.add(json.getString("titlecn"));
                                TMS[i] = "2";
                            }
                        }
                        DemandBanner.setBannerStyle(5);
                        //设置图片加载器
                        DemandBanner.setImageLoader(new GlideImageLoader());
                        //设置图片标题集合
                        DemandBanner.setBannerTitles(titles);
                        //设置图片加载器
                        DemandBanner.setImageLoader(new GlideImageLoader());
                        //设置图片集合
                        DemandBanner.setImages(images);
                        DemandBanner.setIndicatorGravity(7);

                        // Started only after titles and images are set, so the first frame has its
                        // data.
                        DemandBanner.start();
                        DemandBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {

                                JSONObject eventJson = new JSONObject();
                                try {
                                    eventJson.put("colcode", DemandCode);
                                    eventJson.put("colname", "点播");
                                    // seq is one-based: tapping the first slide (position 0)
                                    // reports seq 1.
                                    eventJson.put("seq", position + 1);
                                    wxgdAppliction.userEventMot(getActivity(), "vodbanner", eventJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                /*
                                * 以下是参数的意义
                                * getActivity（）=返回当前对象
                                * position=当前点的轮播图，的下标
                                * lbBeanList = 这是原数据
                                * */
                                ActivityJumpUtils.JumpTo(getActivity(), position, lbBeanList, "点播");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not parsing succeeded, so the column list loads after every
                    // banner reply.
                    loadDataList(DemandCode);
                    break;
                case 2:
                    String columns = (String) msg.obj;
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(columns);
                        if (DemanList == null) {
                            DemanList = new ArrayList<>();
                        } else {
                            DemanList.clear();
                        }
                        //关闭item变化动画
                        if (demandTemplateRecyclerAdapter == null) {
                            ((SimpleItemAnimator) DemandTemp_list.getItemAnimator()).setSupportsChangeAnimations(false);
                            demandTemplateRecyclerAdapter = new DemandTemplateRecyclerAdapter(getActivity(), DemanList);
                            demandTemplateRecyclerAdapter.addHeaderView(DemandrecyclerHeand);
                            DemandTemp_list.setAdapter(demandTemplateRecyclerAdapter);
                        } else {
                            demandTemplateRecyclerAdapter.notifyDataSetChanged();
                        }

                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            OnDemandBean ob = new OnDemandBean();
                            // Only entries whose isleaf is "0" become rows: for three columns with
                            // isleaf "0", "1", "0" two rows are shown. A missing key throws and
                            // leads to the error view.
                            if (jsonObject.getString("isleaf").equals("0")) {
                                ob.setId(jsonObject.getString("id"));
                                ob.setCode(jsonObject.getString("code"));
                                ob.setTitlecn(jsonObject.getString("name"));
                                DemanList.add(ob);
                            }
                        }
                        demandTemplateRecyclerAdapter.notifyDataSetChanged();
                        //关闭item变化动画
                        ((SimpleItemAnimator) DemandTemp_list.getItemAnimator()).setSupportsChangeAnimations(false);
                        // The empty view appears only when both lists are empty, so a banner alone
                        // still counts as content.
                        if (DemanList.isEmpty() && lbBeanList.isEmpty()) {
                            loadingLayout.showEmpty();
                        } else {
                            loadingLayout.showContent();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingLayout.showError();
                    }
                    // Stops the pull-to-refresh spinner after both a parsed reply and a parse
                    // error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;

                case 15:
                    String columnss = (String) msg.obj;
                    JSONArray jsonArrays = null;
                    try {
                        // Same parsing as code 2, but it always builds a new adapter and re-adds
                        // the header instead of notifying the existing one.
                        jsonArrays = new JSONArray(columnss);

                        if (DemanList == null) {
                            DemanList = new ArrayList<>();
                        } else {
                            DemanList.clear();
                        }
                        // With an empty array the list is only cleared; the adapter, loading view
                        // and spinner are left as they are.
                        if (jsonArrays.length() > 0) {

                            for (int k = 0; k < jsonArrays.length(); k++) {
                                JSONObject jsonObject = jsonArrays.getJSONObject(k);
                                OnDemandBean ob = new OnDemandBean();
                                if (jsonObject.getString("isleaf").equals("0")) {
                                    ob.setId(jsonObject.getString("id"));
                                    ob.setCode(jsonObject.getString("code"));
                                    ob.setTitlecn(jsonObject.getString("name"));
                                    DemanList.add(ob);
                                }
                            }
                            //关闭item变化动画
                            ((SimpleItemAnimator) DemandTemp_list.getItemAnimator()).setSupportsChangeAnimations(false);

                            demandTemplateRecyclerAdapter = new DemandTemplateRecyclerAdapter(getActivity(), DemanList);
                            demandTemplateRecyclerAdapter.addHeaderView(DemandrecyclerHeand);

                            DemandTemp_list.setAdapter(demandTemplateRecyclerAdapter);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments give "" for both values, so the banner request then uses parentcode
        // "_lb".
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.template_demand, null);
            Bundle args = getArguments();
            DemandCode = args != null ? args.getString("code") : "";
            text = args != null ? args.getString("text") : "";
            toastCommom = ToastCommom.createToastConfig();
            initView(view);
        }
        return view;
    }

    private void initView(View v) {
        loadingLayout = (LoadingLayout) v.findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue1d83cb));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        DemandTemp_list = (RecyclerView) v.findViewById(R.id.DemandTemp_list);
        layoutManager = new LinearLayoutManager(getActivity());
        //设置垂直时的布局方式ListView
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DemandTemp_list.setLayoutManager(layoutManager);
        // The content root is passed only for layout parameters; attachToRoot is false because the
        // adapter attaches the header.
        DemandrecyclerHeand = LayoutInflater.from(getActivity()).inflate(R.layout.template_banner, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        DemandBanner = (Banner) DemandrecyclerHeand.findViewById(R.id.banner);
        // Both lists are created before the first request so the Handler and failure callbacks
        // always find non-null lists.
        DemanList = new ArrayList<>();
        lbBeanList = new ArrayList<>();
        onRefreshData(false);
    }


    /**
     * 重新加载控件的通用方法
     */
    private void onRefreshData(boolean isRefresh) {
        // The first load and the retry button show the loading view without a network check;
        // pull-to-refresh checks the network first and on failure only shows a toast and stops the
        // spinner.
        if (!isRefresh) {
            loadingLayout.showLoading();

        } else {
            //判断网络
            if (!Utils.isNetworkAvailable(getActivity())) {
                toastCommom.ToastShow(getActivity(), getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), "网络异常，请检查网络!", 0);
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
        }
        // Every load starts with the banner; the column request follows from the banner reply or
        // its failure.
        DemandLoadDate(DemandCode + "_lb");
    }

    /**
     * Asks for page 1 with up to 7 banner items for the given parent code.
     */
    private void DemandLoadDate(String DemandType) {
        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("parentcode", DemandType);
            body.put("page_no", "1");
            body.put("page_size", 7);
            body.put("version", 7);
            req.put("reqbody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://service.example:8010/wxgdol/getlistingobjs");
        params.setAsJsonContent(true);
        params.setBodyContent(req.toString());
        // Cached and network results are handled alike, because isCache is ignored.
        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {
                // resphead and respbody arrive as JSON strings and are parsed a second time.
                JSONObject json = new JSONObject(result);
                JSONObject j = new JSONObject(json.getString("resphead"));
                // Any resultcode other than "0000" is taken as a failed banner request.
                if (j.getString("resultcode").equals("0000")) {
                    JSONObject jsonObject = new JSONObject(json.getString("respbody"));
                    String listingobjects = jsonObject.getString("listingobjects");//得到列表对象
                    // Handing the string to the Handler as code 1 keeps banner and view updates on
                    // the Handler's thread.
                    Message m = new Message();
                    m.obj = listingobjects;
                    m.what = 1;
                    handler.sendMessage(m);
                } else {
                    onFailed(null, false);
                }
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                // A failed or rejected banner request still loads the column list, so the page can
                // show columns without a banner.
                loadDataList(DemandCode);
            }
        });
    }

    private void loadDataList(String DemandType) {
        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("columncode", DemandType);
            body.put("page_no", "1");
            body.put("version", "7");
            // Requests up to 999 columns in one page, so no paging is done here.
            body.put("page_size", "999");
            req.put("reqbody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://service.example:8010/wxgdol/getcolumns");
        params.setAsJsonContent(true);
        params.setBodyContent(req.toString());
        x.http().post(params, new CommonCacheCallback() {

            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {
                JSONObject json = new JSONObject(result);
                JSONObject j = new JSONObject(json.getString("resphead"));
                // Only "0000" is treated as success; other codes are routed to onFailed.
                if (j.getString("resultcode").equals("0000")) {
                    JSONObject jsonObject = new JSONObject(json.getString("respbody"));
                    JSONArray listingobjects = jsonObject.getJSONArray("columns");//得到列表对象
                    Message m = new Message();
                    m.obj = listingobjects.toString();
                    m.what = 2;
                    handler.sendMessage(m);
                } else {
                    onFailed(null, false);
                }
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                // On failure, existing banner items keep the content view visible; otherwise the
                // error view is shown. The spinner is not stopped on this path.
                if (!lbBeanList.isEmpty()) {
                    loadingLayout.showContent();
                } else {
                    loadingLayout.showError();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // The adapter reference and both lists are dropped before releaseBanner and
        // super.onDestroy.
        if (demandTemplateRecyclerAdapter != null) {
            demandTemplateRecyclerAdapter = null;
        }
        if (DemanList != null) {
            DemanList.clear();
        }
        if (lbBeanList != null) {
            lbBeanList.clear();
        }
        if (DemandBanner != null) {
            DemandBanner.releaseBanner();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry takes the non-refresh path, so the loading view shows and no network check is
            // made.
            case R.id.btn_error_retry://重试，点击重新刷新。
                onRefreshData(false);
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Reports a "downfresh" user event with the column code before reloading.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("colcode", DemandCode);
            eventJson.put("colname", "点播");
            wxgdAppliction.userEventMot(getActivity(), "downfresh", eventJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isRefresh = true;
        onRefreshData(true);
        // Runs right after the requests are started, so the spinner closes before any reply
        // arrives; the Handler's code 2 branch calls it again later.
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
