/*
 * Shows a live-channel page with a video player above two lists fetched from the listing service.
 * getZBDT requests the "_dt" entries, which carry their own stream URL, and both its success path
 * and its failure path lead on to loadDate, which requests the "_ds" channels. Both responses
 * reach the handler as messages 2 and 1, which fill the lists and set up item clicks. A channel
 * from the first list needs a further getViodCode request, signed with a timestamp, to get its
 * play URL, while an entry from the second list plays its stored URL directly. Player pausing and
 * rotation follow the fragment lifecycle, the visibility hint and an EventBus full-screen event.
 */
package com.activity.wxgd.Template;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.activity.wxgd.Apadter.LiveTemplateHomeAdapter;
import com.activity.wxgd.Apadter.LiveTemplateHomeTowAdapter;
import com.activity.wxgd.Bean.DirectSeedingBean;
import com.activity.wxgd.Bean.MessageEvent;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.FragmentHome.newHeadSelectFragment;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.HomeListView;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.Base64;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;
import com.activity.wxgd.ViewUtils.GsyVideoPlayUtils;
import com.activity.wxgd.ViewUtils.MD5Utils;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.video.LandLayoutVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiveTemplate extends Fragment implements View.OnClickListener {

    /**
     * Channels from the "_ds" response; they carry no play URL, so playing one goes through
     * getViodCode.
     */
    private List<DirectSeedingBean> liveList;
    /**
     * Entries from the "_dt" response, each with BFurl taken from the first element of its
     * properties array; its emptiness also decides whether loadDate shows empty, error or content.
     */
    private List<DirectSeedingBean> liveListTwo;
    private HomeListView LiveTemp_list,LiveTemp_listTwo;
    LiveTemplateHomeAdapter LiveTemplateRecyclerAdapte;
    LiveTemplateHomeTowAdapter adapter;
    private GsyVideoPlayUtils videoPlayUtils;
    LinearLayoutManager layoutManager;
    private String LiveCode,text;
    /**
     * Stays false until the user taps an item in the first list; until then a successful
     * getViodCode only sets the URL, so the first channel is loaded but not started.
     */
    private boolean isL = false;
    private LoadingLayout loadingLayout;
    private ToastCommom toastCommom;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field, so when the fragment builds its view again the same
        // view, lists and EventBus registration are reused instead of inflating anew.
        if(view == null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.template_live, null);
            Bundle args = getArguments();
            // With no arguments the code is empty, and the requests then send just "_dt" or "_ds"
            // as the parent code.
            LiveCode = args != null ? args.getString("code") : "";
            text = args != null ? args.getString("text") : "";
            initView(view);
        }
        return  view;
    }

    private void initView(View v) {
        loadingLayout = (LoadingLayout)v.findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryClickListener(this);
        toastCommom = ToastCommom.createToastConfig();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LiveTemp_list = (HomeListView) v.findViewById(R.id.LiveTemp_list);
        LiveTemp_listTwo = (HomeListView) v.findViewById(R.id.LiveTemp_listTwo);
        // Paired with the unregister in onDestroy; without it onMessageEvent would never receive
        // the full-screen event.
        EventBus.getDefault().register(this);
        liveList = new ArrayList<>();
        liveListTwo = new ArrayList<>();
        LiveTemplateRecyclerAdapte = new LiveTemplateHomeAdapter(getActivity(),liveList);
        LiveTemp_list.setAdapter(LiveTemplateRecyclerAdapte);


        adapter = new LiveTemplateHomeTowAdapter(getActivity(),liveListTwo);
        LiveTemp_listTwo.setAdapter(adapter);

        // Reads from the view field rather than v; both are the same object because onCreateView
        // assigns the field before calling initView.
        final LandLayoutVideo landLayoutVideo = (LandLayoutVideo) view.findViewById(R.id.detail_player);
        // This only starts the request; the player helper is built on the next lines, and the
        // response code that uses it runs later through the callbacks and the handler.
        getZBDT(LiveCode);
        videoPlayUtils =new GsyVideoPlayUtils.Builder(getActivity(), landLayoutVideo, null)
                .setLiveState(true)
                .setScreenRotateAuto(true)
                .init();
    }


    /**
     *
     * @param isVisibleToUser  是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pausing when the page is hidden keeps the stream from playing on an off-screen page; the
        // null check covers the hint arriving before onCreateView.
        if (!isVisibleToUser && videoPlayUtils != null) {
            videoPlayUtils.onPause();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Requests up to 90 "_ds" channels in one page and passes the raw listingobjects string to the
     * handler as message 1; no later page is ever requested.
     */
    private void loadDate(String code){
        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("parentcode", code+"_ds");
            body.put("page_no", "1");
            body.put("page_size", "90");

            req.put("reqbody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.example:8010/svc/getlistingobjs");
        params.setAsJsonContent(true);
        params.setBodyContent(req.toString());
        x.http().post(params,new CommonCacheCallback(){

            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {
                JSONObject json = new JSONObject(result);
                // Only resultcode "0000" counts as success; any other code ends the loading state
                // here without touching liveList.
                if(new JSONObject(json.getString("resphead")).getString("resultcode").equals("0000")){
                    String listingobjects = new JSONObject(json.getString("respbody")).getString("listingobjects");
                    Message m = new Message();
                    m.obj = listingobjects;
                    m.what = 1;
                    handler.sendMessage(m);
                }else{
                    // By now the "_dt" list may already be filled, so the page is shown as empty
                    // only when that list has nothing either.
                    if(liveListTwo.isEmpty()) {
                        loadingLayout.showEmpty();
                    }else {
                        loadingLayout.showContent();
                    }
                }
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                // Same rule as above: a failed request shows the error view only if the "_dt" list
                // is empty, otherwise the entries already loaded stay visible.
                if(liveListTwo.isEmpty()) {
                    loadingLayout.showError();
                }else {
                    loadingLayout.showContent();
                }
            }
        });
    }


    /**
     * Message 1 carries the "_ds" array for liveList and message 2 the "_dt" array for
     * liveListTwo; each is parsed here, added to its list, and its list gets a click listener.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(LiveTemplateRecyclerAdapte==null||adapter==null){
                return; // an answer that arrives after onDestroy
            }
            if(msg.what==1){
                String listNews = (String) msg.obj;
                try {
                    JSONArray jsonsarray = new JSONArray(listNews);
                    LiveTemplateRecyclerAdapte.notifyDataSetChanged();
                        if(jsonsarray.length()>0) {
                            for(int i = 0;i<jsonsarray.length();i++){
                                JSONObject JS = jsonsarray.getJSONObject(i);
                                DirectSeedingBean ds = new DirectSeedingBean();
                                // id, titlecn and logourl use getString, so one item missing any
                                // of them throws and the whole message ends in showError;
                                // parentcode uses optString and falls back to "".
                                ds.setCodeID(JS.getString("id"));
                                ds.setTitlecn(JS.getString("titlecn"));
                                ds.setLogourl(JS.getString("logourl"));
                                ds.setParentcode(JS.optString("parentcode"));
                                liveList.add(ds);
                            }
                            LiveTemplateRecyclerAdapte.notifyDataSetChanged();
                            // counPay counts consecutive "999" answers; with values 0 to 3 a
                            // request is sent, so after the fourth "999" (counPay 4) only the
                            // toast appears until a "0000" answer resets it.
                            if (counPay <=3){
                                // The first channel's URL is fetched at once; since isL is still
                                // false on first load, the player gets the URL but is not started.
                                getViodCode(liveList.get(0).getCodeID(),liveList.get(0).getParentcode());
                            }else {
                                Toast.makeText(getActivity(),"三次啦",Toast.LENGTH_LONG).show();
                            }
                            LiveTemp_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    LiveTemplateRecyclerAdapte.setDefSelect(position);
                                    adapter.setDefSelect(1000,true);
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("colcode",LiveCode);
                                        json.put("Colname",text);
                                        json.put("objid",liveList.get(position).getCodeID());
                                        json.put("objname", liveList.get(position).getTitlecn());
                                        // Reports a "liveplay" event with the column code and name
                                        // and the tapped channel's id and title.
                                        wxgdAppliction.userEventMot(getActivity(),"liveplay",json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Set before the request so that the success branch of
                                    // getViodCode starts playback for this tap.
                                    isL = true;
                                    if (counPay <=3){
                                        getViodCode(liveList.get(position).getCodeID(),liveList.get(position).getParentcode());
                                    }else {
                                        Toast.makeText(getActivity(),"三次啦",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    // The page counts as empty only when both lists are empty; one filled list is
                    // enough to show content.
                    if (liveList.isEmpty() && liveListTwo.isEmpty()){
                        loadingLayout.showEmpty();
                    }else {
                        loadingLayout.showContent();
                    }

                    } catch (JSONException e) {
                    loadingLayout.showError();
                }
            }else if(msg.what==2){
                String str = (String) msg.obj;
                JSONArray jarray = null;
                try {
                    jarray = new JSONArray(str);
                    adapter.notifyDataSetChanged();
                    // Unlike message 1, an empty or failed "_dt" parse leaves the loading view as
                    // it is, because loadDate is still called below and decides the final state.
                    if(jarray.length()>0){
                        for (int i = 0;i<jarray.length();i++){
                            JSONObject json = jarray.getJSONObject(i);
                            DirectSeedingBean ds = new DirectSeedingBean();
                            ds.setCodeID(json.optString("id"));
                            ds.setLogourl(json.getString("logourl"));
                            ds.setTitlecn(json.getString("titlecn"));
                            ds.setParentcode(json.optString("parentcode"));
                            // An item without properties, or with an empty properties array,
                            // throws here; items added before it stay in the list and the rest of
                            // the array is skipped.
                            JSONArray jsonarray = new JSONArray(json.getString("properties"));
                            JSONObject jsonobject = jsonarray.getJSONObject(0);
                            ds.setBFurl(jsonobject.getString("url"));
                            liveListTwo.add(ds);
                        }
                        adapter.notifyDataSetChanged();
                        LiveTemp_listTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("colcode",LiveCode);
                                    json.put("Colname",text);
                                    json.put("objid",liveListTwo.get(position).getCodeID());
                                    json.put("objname", liveListTwo.get(position).getTitlecn());
                                    wxgdAppliction.userEventMot(getActivity(),"livepause",json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Marks the tapped entry in the second list and passes -1 to the
                                // first list's adapter.
                                adapter.setDefSelect(position,true);
                                LiveTemplateRecyclerAdapte.setDefSelect(-1);
                                Log.e("url---",liveListTwo.get(position).getBFurl());
                                // Entries here play their stored URL directly, without
                                // getViodCode, the counPay limit or isL.
                                videoPlayUtils.setPlayUrl(liveListTwo.get(position).getBFurl());
                                videoPlayUtils.detailPlayer.startPlayLogic();

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so that the "_ds" request starts whether or not the
                // "_dt" data parsed.
                loadDate(LiveCode);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new orientation to the player helper so it can switch its layout when the
        // screen rotates.
        videoPlayUtils.configurationChanged(newConfig);
    }

    /**
     * Reset to 0 by each "0000" answer and raised by each "999" answer in getViodCode.
     */
    private int counPay = 0;
    private void getViodCode(String objectid , String code) {
        JSONObject req = new JSONObject();
        // Timestamp with milliseconds; the same t is also sent as the timestamp field, so the
        // token and timestamp in one request match.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String t = format.format(new Date());
        String jjj = t + constants.jmyz;
        // Token is the MD5 of the Base64 of t followed by constants.jmyz, with the application's
        // reqip appended before hashing.
        String ss = MD5Utils.encrypt(Base64.encode(jjj.getBytes()) + wxgdAppliction.getInstance().reqip);
        try {
            GV mGv = GV.get();
            String areacode;
            // An empty city code is sent as the area code "all".
            if ("".equals(mGv.getCityCode())){
                areacode="all";
            }else{
                areacode = mGv.getCityCode();
            }
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("userid", mGv.getUser().getUserid());
            body.put("areacode", areacode);
            body.put("objectid", objectid);
            body.put("objecttype", "12");
            body.put("releasechannel", "30");
            body.put("timestamp", t);
            body.put("token",ss);
            body.put("columncode", code);
            req.put("reqbody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.example:8010/svc/getchannelplayurllist");
        params.setAsJsonContent(true);
        params.setBodyContent(req.toString());
        x.http().post(params,new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonhead = new JSONObject(json.getString("resphead"));
                    // optString makes a missing resultcode "", which matches neither branch, so
                    // the response is ignored.
                    if(jsonhead.optString("resultcode").equals("0000")){
                        counPay = 0;
                        JSONObject jsonBody = new JSONObject(json.getString("respbody"));
                        // Only the first entry of the playstr array is used as the play URL.
                        String js = new JSONArray(jsonBody.getString("playstr")).getString(0);
                        videoPlayUtils.setPlayUrl(js);
                        Log.e("url---",js);
                        if (isL) {
                            videoPlayUtils.detailPlayer.startPlayLogic();
                        }
                    }else if(jsonhead.optString("resultcode").equals("999")){
                        // A "999" answer clears the URL, shows a toast and calls
                        // newHeadSelectFragment.getIp with the current city code.
                        counPay++;
                        videoPlayUtils.setPlayUrl("");
                        Toast.makeText(getActivity(),"此频道暂时无法播放!",Toast.LENGTH_LONG).show();
                        newHeadSelectFragment.getIp(GV.get().getCityCode());
                    }
                } catch (JSONException e) {
                    // A malformed answer is reported to the user only after a tap; on the
                    // automatic first-channel load it only prints the stack trace.
                    e.printStackTrace();
                    if(isL) {
                        videoPlayUtils.setPlayUrl("");
                        toastCommom.ToastShow(getActivity(),getActivity(),(ViewGroup) getActivity().findViewById(R.id.toast_layout_root),"此频道暂时无法播放!",0);
                    }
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Clears the helper's pause flag before the fragment resumes.
        videoPlayUtils.isPause = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Sets the pause flag, pauses playback and disables orientation tracking so that rotation
        // is not followed while the page is away.
        videoPlayUtils.isPause = true;
        videoPlayUtils.onPause();
        videoPlayUtils.orientationUtils.setEnable(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // With the adapters nulled, the handler drops any list message that arrives after this
        // point.
        videoPlayUtils = null;
        if(adapter!=null){
            adapter = null;
        }
         if(LiveTemplateRecyclerAdapte!=null){
             LiveTemplateRecyclerAdapte= null;
        }

        // Matches the registration in initView so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both retry buttons restart the whole chain from getZBDT, which runs the "_dt"
            // request and then the "_ds" one.
            case R.id.btn_empty_retry:
            case R.id.btn_error_retry:
                getZBDT(LiveCode);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // When full screen is closed, the helper's backProgress is called for the inline player.
        if (event.getType().equals("VIDEO_CLOSE_FULL_SCREEN")) {
            videoPlayUtils.backProgress();
        }
    }
    View view = null;
    /**
     * Shows the loading view and requests up to 20 "_dt" entries; its result goes to the handler
     * as message 2, which then calls loadDate.
     */
    private void getZBDT(String code) {
        loadingLayout.showLoading();
        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("parentcode", code+"_dt");
            body.put("page_no", "1");
            body.put("page_size", "20");
            req.put("reqbody", body);
            RequestParams params = new RequestParams("http://api.example:8010/svc/getlistingobjs");
            params.setAsJsonContent(true);
            params.setBodyContent(req.toString());
            x.http().post(params,new CommonCacheCallback(){

                @Override
                protected void onSucceed(String result, boolean isCache) throws Exception {
                    // No resultcode check is done here; a response without respbody or
                    // listingobjects throws inside onSucceed instead of sending a message.
                    JSONObject js = new JSONObject(result);
                    JSONObject json = new JSONObject(js.getString("respbody"));
                    Message m = new Message();
                    m.what = 2;
                    m.obj = json.getString("listingobjects");
                    handler.sendMessage(m);
                }

                @Override
                protected void onFailed(Throwable result, boolean isOnCallback) {
                     // A failed "_dt" request still falls through to the "_ds" request, so the
                     // page can show with only the first list filled.
                     loadDate(LiveCode);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
