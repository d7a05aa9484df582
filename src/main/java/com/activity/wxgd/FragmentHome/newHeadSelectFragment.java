/*
 * Shows the home screen's top column tabs. It posts a column request for the current city code,
 * parses the reply into ColumnsBean items, and builds one page fragment per column for a ViewPager
 * linked to a TabLayout. The network callback passes the raw reply to handler, which parses it and
 * calls loadFragment. loadFragment picks a page template by templatetype, wires the adapter,
 * reports tab selections through userEventMot and picks the starting page. LoadingLayout shows
 * loading, error or content along the way, and its retry button reloads through onClick.
 */
package com.activity.wxgd.FragmentHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.wxgd.Apadter.TabFragmentAdapter;
import com.activity.wxgd.Bean.ColumnsBean;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.DemandTemplate;
import com.activity.wxgd.Template.LiveTemplate;
import com.activity.wxgd.Template.NewTemplate;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class newHeadSelectFragment extends Fragment implements View.OnClickListener {
    private String TAG = "newHeadSelectFragment";
    ViewPager viewPager;
    TabLayout tablayout;
    ImageView HomeCardIcon;
    TabFragmentAdapter pagerAdapter;
    View view;
    private LoadingLayout loadingLayout;

    /**
     * Columns in reply order; tab index, page index and list index line up, which the tab
     * listeners rely on when they look up a column by tab position.
     */
    private List<ColumnsBean> userChannelList;
    private ArrayList<Fragment> fragments;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_fragment_home_select, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        HomeCardIcon = (ImageView) view.findViewById(R.id.HomeCardIcon);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryClickListener(this);
        // The requested column code is built from GV's stored city code, so the tabs shown depend
        // on the current city.
        LoadHeandData(GV.get().getCityCode());
        return view;
    }


    /**
     * Sends a request whose column code is "x_wx_" + code + "_zy", so code "mm" gives
     * "x_wx_mm_zy", asking for page 1 with up to 100 columns. The loading view is shown first. A
     * failed request switches to the error view, and a successful reply is passed to handler as
     * message 1.
     */
    public void LoadHeandData(String code) {
        loadingLayout.showLoading();
        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("columncode", "x_wx_" + code + "_zy");
            body.put("page_no", "1");
            body.put("page_size", "100");
            body.put("version", DecimalUtil.getVersion(getActivity()));
            req.put("reqbody", body);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(WxgdUrl.BASEURL + "getcolumns");
        params.setAsJsonContent(true);
        // The connect timeout is 30 * 1000 = 30000 milliseconds.
        params.setConnectTimeout(30 * 1000);
        params.setBodyContent(req.toString());

        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {
                // The reply is wrapped with what = 1 because handleMessage acts only on that code
                // and ignores any other value.
                Message m = new Message();
                m.what = 1;
                m.obj = result;
                handler.sendMessage(m);
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                loadingLayout.showError();
            }

        });
    }

    /**
     * Sends the same column request as LoadHeandData but with no view, taking the version from the
     * application Context. It keeps only resphead.reqip from the reply and stores it on the
     * application instance; a failed request is ignored.
     */
    public static final void getIp(String code) {

        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("columncode", "x_wx_" + code + "_zy");
            body.put("page_no", "1");
            body.put("page_size", "100");
            body.put("version", DecimalUtil.getVersion(wxgdAppliction.getInstance().getApplicationContext()));
            req.put("reqbody", body);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(WxgdUrl.BASEURL + "getcolumns");
        params.setAsJsonContent(true);
        params.setConnectTimeout(30 * 1000);
        params.setBodyContent(req.toString());

        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {

                // resphead is read as text with getString and parsed again, which works whether
                // the reply holds it as a nested object or as a JSON string.
                JSONObject columnJson = new JSONObject(result);
                JSONObject jsonreqip = new JSONObject(columnJson.getString("resphead"));
                wxgdAppliction.getInstance().reqip = jsonreqip.getString("reqip");
                Log.e("9999", wxgdAppliction.getInstance().reqip);
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
            }

        });
    }

    /**
     * Handles message 1: it builds a fresh column list, stores resphead.reqip on the application,
     * reads respbody.columns into ColumnsBean items and then calls loadFragment. A JSONException
     * anywhere shows the error view instead of tabs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String ret = (String) msg.obj;
                    try {
                        userChannelList = new ArrayList<>();
                        userChannelList.clear();
                        JSONObject columnJson = new JSONObject(ret);
                        JSONObject jsonreqip = new JSONObject(columnJson.getString("resphead"));
                        wxgdAppliction.getInstance().reqip = jsonreqip.getString("reqip");

                        // respbody is read as text and parsed a second time, the same way as
                        // resphead.
                        String columnJsonArray = columnJson.getString("respbody");


                        JSONObject jsonArray = new JSONObject(columnJsonArray);
                        JSONArray columnArray = jsonArray.getJSONArray("columns");

                        for (int i = 0; i < columnArray.length(); i++) {
                            JSONObject oj = columnArray.getJSONObject(i);
                            ColumnsBean cb = new ColumnsBean();
                            // id uses optString and becomes "" when absent, but every other key
                            // uses getString, so one missing key in any column fails the whole
                            // list.
                            cb.setId(oj.optString("id"));
                            cb.setName(oj.getString("name"));
                            cb.setCode(oj.getString("code"));
                            cb.setDisplayname(oj.getString("displayname"));
                            cb.setParentcode(oj.getString("parentcode"));
                            cb.setTemplatetype(oj.getString("templatetype"));
                            cb.setService_code(oj.getString("service_code"));
                            cb.setType(oj.getString("type"));
                            userChannelList.add(cb);

                        }
                        // Reached only when every column parsed without error.
                        loadFragment();
                    } catch (JSONException e) {
                        loadingLayout.showError();
                    }
                    break;
            }
        }
    };


    /**
     * Builds the pages from userChannelList, so it must run after handler has filled that list. An
     * empty list shows the error view and returns before any adapter is set.
     */
    private void loadFragment() {
        //到这再次判断数据是否为空
        if (userChannelList == null || userChannelList.size() <= 0) {
            loadingLayout.showError();
            return;
        }
        // The list is reused and cleared, so a reload replaces the old pages instead of appending
        // to them.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        //遍历栏目数据
        for (int i = 0; i < userChannelList.size(); i++) {
            //创建bundle
            final Bundle data = new Bundle();
            //根据栏目对象TemplateType初始化，对应的fragment
            if (userChannelList.get(i).getTemplatetype().equals("1003")) {
                //直播模板
                LiveTemplate liveTemplate = new LiveTemplate();
                // Each page gets its column's code and name as the "code" and "text" arguments
                // before it joins the list.
                data.putString("code", userChannelList.get(i).getCode());
                data.putString("text", userChannelList.get(i).getName());
                liveTemplate.setArguments(data);
                if (liveTemplate.isAdded()) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(liveTemplate, "liveTemplate");
                }
                fragments.add(liveTemplate);

            } else if (userChannelList.get(i).getTemplatetype().equals("1002")) {
                //点播模板
                DemandTemplate demandTemplate = new DemandTemplate();
                data.putString("code", userChannelList.get(i).getCode());
                data.putString("text", userChannelList.get(i).getName());
                demandTemplate.setArguments(data);
                fragments.add(demandTemplate);
            } else {
                // Reached for every templatetype other than 1003 and 1002, so unknown types still
                // appear, as NewTemplate pages.
                NewTemplate newTemplate = new NewTemplate();
                data.putString("text", userChannelList.get(i).getName());
                data.putString("code", userChannelList.get(i).getCode());
                newTemplate.setArguments(data);
                fragments.add(newTemplate);
            }
        }
        try {
            // fragments and userChannelList were built in the same loop, so index i of one matches
            // index i of the other when both go to the adapter.
            pagerAdapter = new TabFragmentAdapter(fragments, userChannelList, getChildFragmentManager(), getContext());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(-1);
            tablayout.setupWithViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
        }
        // Each selection reports a topcolumn event with the column code at that tab's position and
        // the tab's text, then moves the pager to the same position.
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                JSONObject json = new JSONObject();
                try {
                    json.put("colcode", userChannelList.get(tab.getPosition()).getCode());
                    json.put("colname", tab.getText().toString());
                    wxgdAppliction.userEventMot(getActivity(), "topcolumn", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // When the city code is neither "all" nor empty, the pager jumps to the column whose name
        // equals the fixed string below. If several match, the last one wins; if none match, the
        // pager stays where it is. Otherwise the first page is opened.
        GV mGv = GV.get();
        if (!"all".equals(mGv.getCityCode()) && !"".equals(mGv.getCityCode())) {
            for (int i = 0; i < userChannelList.size(); i++) {
                if (userChannelList.get(i).getName().equals("本地")) {
                    viewPager.setCurrentItem(i);
                }
                // In this branch only, each tab that has a custom view gets its index stored as a
                // tag on the parent view, plus mTabOnClickListener, which reads that tag back to
                // find the column.
                TabLayout.Tab tab = tablayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        } else {
            viewPager.setCurrentItem(0);
        }


        loadingLayout.showContent();
    }

    private void getWeather() {
        long currentTime = System.currentTimeMillis();
        MD5Utils.MD5Encoder("YOUR_SIGN_SALT" + wxgdAppliction.getInstance().reqip + currentTime, "utf-8");
        String columnJson = null;

        RequestParams params = new RequestParams(WxgdUrl.BASEURL + columnJson);
        params.setAsJsonContent(true);
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!"".equals(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("OK")) {
                            Intent intent = new Intent();
                            intent.setAction("user");
                            intent.putExtra("name", "tianqi");
                            intent.putExtra("tqi", result);
                            getActivity().sendBroadcast(intent);
                        }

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

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the error view's retry button is handled; it reloads with the city code as it
        // stands now, which may differ from the one used at first load.
        switch (v.getId()) {
            case R.id.btn_error_retry:
                LoadHeandData(GV.get().getCityCode());
                break;
        }
    }

    /**
     * Reports a topcolumn event for the tab whose index loadFragment stored in the clicked view's
     * tag; it does not change the page itself.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            JSONObject json = new JSONObject();
            // The tag must be the Integer set in loadFragment, so this listener belongs only on
            // views tagged there.
            int pos = (Integer) view.getTag();
            TabLayout.Tab tab = tablayout.getTabAt(pos);
            try {
                json.put("colcode", userChannelList.get(tab.getPosition()).getCode());
                json.put("colname", tab.getText().toString());
                wxgdAppliction.userEventMot(getActivity(), "topcolumn", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


}
