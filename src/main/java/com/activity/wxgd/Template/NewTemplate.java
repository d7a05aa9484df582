/*
 * Shows one content column as a news list whose scrolling header holds a banner carousel and a
 * grid of service entries, all fetched by JSON POST from the same listing endpoint. Each load runs
 * as a fixed chain: the banner request (column code plus "_lb") leads to the grid request
 * ("_gnfw"), which leads to the news request ("_news"), and each step moves on whether it
 * succeeded or failed. Network callbacks pass the listing text to the Handler, which parses it,
 * fills the lists and views, and then starts the next request. The isRefresh flag and pageNo
 * decide whether news replaces or extends the list; pull-to-refresh, the retry button, load-more
 * and a read-count broadcast set them. Lifecycle methods pair the broadcast receiver's
 * registration and the banner's autoplay.
 */
package com.activity.wxgd.Template;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.wxgd.Apadter.HomeNewsRecyclerAdapter;
import com.activity.wxgd.Apadter.TemplateGridViewAdapter;
import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Bean.UserEvent;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.ActivityJumpUtils;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;
import com.activity.wxgd.ViewUtils.GlideImageLoader;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own click listener so the loading layout's retry button can restart the
 * load; the view, the three lists and both adapters persist across the request chain.
 */
public class NewTemplate extends Fragment implements View.OnClickListener{
    @InjectView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @InjectView(R.id.NewTemp_list)
    RecyclerView NewTemp_list;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private boolean isPay=true;
    private ToastCommom toastCommom;//提示框
    /**
     * Written by onRefreshData and by load-more; the news handler clears the list first when true
     * and appends when false.
     */
    private boolean isRefresh=true;
    /**
     * 1-based page of the news request; reset to 1 by pull-to-refresh and the broadcast, and
     * raised by one on each load-more.
     */
    private int pageNo=1;
    View view;
    private List<NewsBean> mNewsBeanList;//新闻数据源
    private List<NewsBean> mGridBeanList;//Gridview数据源
    private List<NewsBean> mLbListBean;//lb数据源
    /**
     * Each request's parentcode is this code plus a suffix, e.g. "abc" gives "abc_lb", "abc_gnfw"
     * and "abc_news".
     */
    private String newsCode;//传递过来的code
    private HomeNewsRecyclerAdapter Radapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created once in onResume and registered there, then unregistered in onPause.
     */
    Receiver readCountReceiver;
    String[] gridViewurl;//gridView图片地址
    String[] titlecn;
    private TemplateGridViewAdapter tmAdapter;
    private Banner newBanner;//轮播条
    private String mPColumnTitle;
    /**
     * The grid requests 8 entries, the banner asks for one fewer (7), and the grid shows 8/2 = 4
     * columns.
     */
    private final int gridNewsCount=8;
    private BaseGridView newTemplateGridView2;//gridview
    /**
     * Holds the banner and grid; it becomes the news adapter's header only when that adapter is
     * built on the first news response.
     */
    private View recyclerHeand;//头部


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so a later onCreateView returns it without reading
        // arguments or loading again.
        if (view==null) {
            view=LayoutInflater.from(getActivity()).inflate(R.layout.template_new,null);
           ButterKnife.inject(this, view);
            Bundle bundle = getArguments();//从activty传过来的Bundle
            // With no arguments the code is empty; with arguments but no "code" key,
            // Bundle.getString gives null, which concatenation turns into "null" in the request
            // codes.
            newsCode=bundle != null ? bundle.getString("code") : "";
            mPColumnTitle=bundle != null ? bundle.getString("text") : "";
            toastCommom=ToastCommom.createToastConfig();
            initView(view);
        }
            return view;
    }

    private void initView(View v) {
        loadingLayout.setOnRetryClickListener(this);
       // The content view is passed only for layout params with attach set to false, so the header
       // is not added there.
       recyclerHeand = LayoutInflater.from(getActivity()).inflate(R.layout.template_banner, (ViewGroup)getActivity().findViewById(android.R.id.content),false);
       newTemplateGridView2 = (BaseGridView) recyclerHeand.findViewById(R.id.newTemplateGridView2);//gridview
        newBanner = (Banner) recyclerHeand.findViewById(R.id.banner);//轮播条
        // The lists exist before the first load because the failure and empty checks call isEmpty
        // on them.
        mNewsBeanList = new ArrayList<>();
        mGridBeanList = new ArrayList<>();
        mLbListBean = new ArrayList<>();

        // First load: shows the loading view and starts the banner, grid and news chain.
        onRefreshData(false);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.blue1d83cb));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline pull only stops the spinner and shows a toast; pageNo and the lists
                // stay unchanged.
                if(Utils.isNetworkAvailable(getActivity())) {
                    UserEvent.newBuilder()
                            .colcode(newsCode)
                            .colname(mPColumnTitle)
                            .build("downfresh");
                    // Refresh restarts at page 1 and sets isRefresh so the news step replaces the
                    // list instead of appending.
                    pageNo=1;
                    onRefreshData(true);
                }else{
                    swipeLayout.setRefreshing(false);
                    toastCommom.ToastShow(getActivity(), getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), "网络异常，请检查网络!",0);
                } }
        });

        newTemplateGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the position indexes mGridBeanList directly.
                ActivityJumpUtils.JumpTo(getActivity(),position,mGridBeanList, mPColumnTitle);
            }
        });

        //轮播条的点击
        newBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if(mLbListBean != null){
                    Log.e("sssssssssssssss",position+"-");
                    NewsBean itemBean = null;
                    // A position with no matching bean leaves itemBean null, and the click is then
                    // dropped.
                    try {
                        itemBean = mLbListBean.get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (itemBean == null) {
                        return;
                    }
                    // seq is 1-based, so the first slide is logged as 1.
                    UserEvent
                            .newBuilder()
                            .colcode(newsCode)
                            .colname(mPColumnTitle)
                            .objid(itemBean.getId())
                            .seq(position+1)
                            .objname(itemBean.getTitlecn())
                            .build("bannerclick");
                    ActivityJumpUtils.JumpTo(getActivity(),position,mLbListBean, mPColumnTitle);
                }
            }
        });
}
    /**
     * Stores the mode in the field that the news step reads, then always starts the chain at the
     * banner request.
     */
    private void onRefreshData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // A first load or retry shows the loading view; a refresh only warns when offline and
        // still sends the request. Any exception here is swallowed, so the banner request below is
        // still made.
        try {
            //判断网络
            if(!isRefresh){
                loadingLayout.showLoading();
                }else {
                if(!Utils.isNetworkAvailable(getActivity().getApplicationContext())){
                    toastCommom.ToastShow(getActivity(), getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), getResources().getString(R.string.net_error),0);
                }
            }
        }catch (Exception e){
        }
        LoadDataLB(newsCode+"_lb");
    }

    /**
     * Fetches the first 8 grid entries; a success posts message 20, and its handling then loads
     * news.
     */
    private void loadGridviewDate(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("reqhead", constants.getReqhead());
            JSONObject reqbody = new JSONObject();
            reqbody.put("parentcode", code);
            reqbody.put("page_no", "1");
            reqbody.put("page_size", gridNewsCount);
            json.put("reqbody",reqbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.service.example:8010/wxgdol/getlistingobjs");
        Log.e("阳江-----",json.toString());
        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {
                JSONObject json = new JSONObject(result);
                // Any result code other than "0000" goes on as a failure does, to the news.
                if(new JSONObject(json.getString("resphead")).getString("resultcode").equals("0000")){
                    String listingobjects = new JSONObject(json.getString("respbody")).getString("listingobjects");
                    Message m = new Message();
                    m.obj = listingobjects;
                    m.what = 20;
                    handler.sendMessage(m);
                }else {
                    // Sends a bad result code down the same path as a network failure.
                    onFailed(null, false);
                }
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                loadDataNews(newsCode+"_news");
            }
        });
    }

    /**
     * Asks for up to 7 banner items; a success posts message 1, whose handling goes on to the
     * grid, while a failure or a result code other than "0000" calls the grid request directly.
     */
    private void LoadDataLB(String code){
        	JSONObject json = new JSONObject();
        	try {
        		json.put("reqhead", constants.getReqhead());
        		JSONObject reqbody = new JSONObject();
        		reqbody.put("parentcode",code);
        		reqbody.put("page_no","1");
        		reqbody.put("page_size",gridNewsCount-1);
        		json.put("reqbody", reqbody);
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	RequestParams params = new RequestParams("http://api.service.example:8010/wxgdol/getlistingobjs");
        	params.setAsJsonContent(true);
        	params.setBodyContent(json.toString());
        	x.http().post(params, new CommonCacheCallback() {
        		@Override
        		protected void onSucceed(String result, boolean isCache) throws Exception {
        			JSONObject json = new JSONObject(result);
        			if(new JSONObject(json.getString("resphead")).getString("resultcode").equals("0000")){
        				String listingobjects = new JSONObject(json.getString("respbody")).getString("listingobjects");
        				Message m = new Message();
        				m.obj = listingobjects;
        				m.what = 1;
        				handler.sendMessage(m);
        			}else {
        				onFailed(null, false);
        			}
        		}

        		@Override
        		protected void onFailed(Throwable result, boolean isOnCallback) {
        			loadGridviewDate(newsCode+"_gnfw");
        		}
        	});
        }

    /**
     * Loads page pageNo with 20 items per page and a 30-second connect timeout; a success posts
     * message 15.
     */
    private void loadDataNews(String pCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("reqhead", constants.getReqhead());
            JSONObject reqbody = new JSONObject();
            reqbody.put("parentcode",pCode);
            reqbody.put("page_no",pageNo);
            reqbody.put("page_size",20);
            json.put("reqbody", reqbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.service.example:8010/wxgdol/getlistingobjs");
        params.setAsJsonContent(true);
        params.setConnectTimeout(30000);
        params.setBodyContent(json.toString());
        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result,boolean isCache) throws Exception {
                JSONObject json = new JSONObject(result);
                if(new JSONObject(json.optString("resphead")).optString("resultcode").equals("0000")){
                    JSONArray listingobjects = new JSONObject(json.optString("respbody")).optJSONArray("listingobjects");
                    Message m = new Message();
                    m.obj=listingobjects.toString();
                    m.what = 15;
                    handler.sendMessage(m);
                }else {
                    onFailed(null, false);
                }
            }
            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                // A failure ends the chain: the error view appears only when the banner and grid
                // lists are both empty, and otherwise the header content is shown. The news list
                // is not checked here.
                if (mLbListBean.isEmpty()&&mGridBeanList.isEmpty()) {
                    loadingLayout.showError();
                }else {
                    loadingLayout.showContent();
                }
            }
        });
    }

    List images = null;//轮播条片地址
    List titles = null;//轮播条文字
    /**
     * Receives the listing JSON text from the three callbacks: what 1 is banners, 20 is grid and
     * 15 is news. Cases 1 and 20 each start the next request when they finish.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONArray json;
            switch (msg.what) {
            	case 1://轮播图
                    String listingobjects=(String)msg.obj;

                    try {
                    	JSONArray jsonarray = new JSONArray(listingobjects);
                    	images = new ArrayList<>();
                        titles = new ArrayList<>();
                        // TMS gets one marker per banner item, in the same order as mLbListBean.
                        TMS=new String[jsonarray.length()];
                        if (mLbListBean == null) {
                            mLbListBean = new ArrayList<>();
                        }else {
                            mLbListBean.clear();
                        }
                        if(jsonarray.length()>0){
                        	for(int i = 0;i<jsonarray.length();i++){
                        		JSONObject ItemInfo = jsonarray.getJSONObject(i);

                        		// Service type "1" items with a non-empty carouselurl use it, and
                        		// every other item uses logourl; both go through getAutoTailorUrl
                        		// with 750 and 350.
                        		if(ItemInfo.optString("servicetype").equals("1") && !"".equals(ItemInfo.optString("carouselurl"))){
                        			images.add(constants.getAutoTailorUrl(ItemInfo.optString("carouselurl"),750,350));//首页轮播条的图片地址
                                }else {
                        			images.add(constants.getAutoTailorUrl(ItemInfo.optString("logourl"),750,350));//首页轮播条的图片地址
                        		}
                        		titles.add(ItemInfo.optString("titlecn"));//首页轮播条的标题
                        		NewsBean lb = new NewsBean();
                        		lb.setTitlecn(ItemInfo.optString("titlecn"));//标题
                        		lb.setTypecode(ItemInfo.optString("typecode"));//类型编号
                        		lb.setServicetype(ItemInfo.optString("servicetype"));//新闻类型
                        		lb.setId(ItemInfo.optString("id"));//文章编号
                        		lb.setParentcode(ItemInfo.optString("parentcode"));//父编号
                        		lb.setLogourl(ItemInfo.optString("logourl"));//图片路径
                        		lb.setContenttemplatecode(ItemInfo.optString("contenttemplatecode"));
                        		// An item without properties is marked "1"; otherwise the first
                        		// element of its properties array supplies the extra fields.
                        		if("".equals(ItemInfo.optString("properties"))){
                        			TMS[i] = "1";//原生
                        		}else{
                        			JSONArray jsonArrays = new JSONArray(ItemInfo.optString("properties"));
                        			lb.setProperties(ItemInfo.optString("properties"));
                        			JSONObject js = jsonArrays.getJSONObject(0);
                        			// For service type "99", a non-empty relate_id replaces the id
                        			// set above.
                        			if(ItemInfo.optString("servicetype").equals("99")){
                        				if(js.optString("relate_id") != null && js.optString("relate_id").length()>0){
                        					lb.setId(js.optString("relate_id"));
                        				}
                        			}
                        			lb.setIslogin(js.optString("islogin"));
                        			lb.setIsShare(js.optString("isshare"));
                        			lb.setRedirect(js.optString("redirect"));
                        			lb.setImage(js.optString("image"));
                        			lb.setIslogin(js.optString("islogin"));
                        			lb.setParent_code(js.optString("parent_code"));
                        			lb.setType(js.optString("type"));
                        			lb.setUrl(js.optString("url"));
                        			lb.setAction_type(js.optString("action_type"));
                        			lb.setAd_url(js.optString("ad_url"));
                        			lb.setSeminarid(js.optString("siminar_id"));
                        			// A non-empty ad_url marks the item "5", and any other item
                        			// with properties is marked "1".
                        			if(js.optString("ad_url").length() > 0){
                        				TMS[i] = "5";
                        			}else{
                        				TMS[i] = "1";//原生
                        			}
                        		}
                        		mLbListBean.add(lb);
                        	}
                        }
                        // Titles and images are added in the same order as mLbListBean, so a click
                        // position maps to the matching bean.
                        if(newBanner!=null){
                            newBanner.setBannerStyle(5);
                            newBanner.setImageLoader(new GlideImageLoader());
                            newBanner.setBannerTitles(titles);
                            //设置图片集合
                            newBanner.setImages(images);
                            //设置指示器位置（当banner模式中有指示器时）
                            newBanner.setIndicatorGravity(7);
                            //banner设置方法全部调用完毕时最后调用
                            newBanner.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached whether parsing succeeded or threw, so the grid request always
                    // follows.
                    loadGridviewDate(newsCode+"_gnfw");//功能服务
                    break;
                case 15://新闻
                    String result=(String)msg.obj;
                    Log.e("阳江",result);
                    JSONArray newsJsonArr = null;
                    try {
                        newsJsonArr = new JSONArray(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An unparseable first page only stops the spinner and the load-more
                    // indicator, leaving the list and the loading layout as they were.
                    if(pageNo==1&&newsJsonArr==null) {
                        swipeLayout.setRefreshing(false);
                        Radapter.loadMoreComplete();
                        break;
                    }
                    // Refresh empties the old rows before the new page is added.
                    if(isRefresh){
                        if(mNewsBeanList.size()>0) {
                            mNewsBeanList.clear();
                            Radapter.notifyDataSetChanged();
                        }
                    }
                    int count=newsJsonArr.length();
                    for(int i=0;i<count;i++){
                        JSONObject  js = newsJsonArr.optJSONObject(i);
                        NewsBean newsItem=new NewsBean();
                        newsItem.setId(js.optString("id"));
                        newsItem.setLogourl(js.optString("logourl"));
                        newsItem.setMdtype(js.optString("mdtype"));
                        newsItem.setParentcode(js.optString("parentcode"));
                        newsItem.setParentid(js.optString("providerid"));
                        newsItem.setTitlecn(js.optString("titlecn"));
                        newsItem.setCopyright(js.optString("copyright"));
                        newsItem.setProperties(js.optString("properties"));
                        newsItem.setServicetype(js.optString("servicetype"));
                        newsItem.setUpdateTime(js.optString("updatetime"));
                        newsItem.setTypecode(js.optString("typecode"));
                        newsItem.setVirtualReadCount(js.optString("virtualreadcount"));
                        newsItem.setNewstype(js.optString("newstype"));
                        newsItem.setContenttemplatecode(js.optString("contenttemplatecode"));

                        // The properties text is stored above, and here it is read again as an
                        // array.
                        JSONArray properties = js.optJSONArray("properties");
                        JSONArray  multiImg =js.optJSONArray("multiimg");

                        // Only the first properties element is used, and only when it is an
                        // object.
                        if(properties!=null && properties.optJSONObject(0)!=null) {
                            JSONObject propertiesJson = properties.optJSONObject(0);//properties中的内容
                            if (js.optString("servicetype").equals("99")) {
                                if (propertiesJson.optString("relate_id") != null && propertiesJson.optString("relate_id").length() > 0) {
                                    newsItem.setId(propertiesJson.optString("relate_id"));
                                }
                            }
                            newsItem.setIslogin(propertiesJson.optString("islogin"));
                            newsItem.setIsShare(propertiesJson.optString("isshare"));
                            newsItem.setProType(propertiesJson.optString("type"));
                            newsItem.setProNewsType(propertiesJson.optString("newstype"));
                            newsItem.setUrl(propertiesJson.optString("url"));
                            newsItem.setRedirect(propertiesJson.optString("redirect"));
                            newsItem.setAction_type(propertiesJson.optString("action_type"));
                            newsItem.setAd_url(propertiesJson.optString("ad_url"));
                            newsItem.setSeminarid(propertiesJson.optString("siminar_id"));
                        }
                        if(multiImg!=null){
                            newsItem.setMultiImg(multiImg);
                        }
                        mNewsBeanList.add(newsItem);
                    }

                    // Layout manager, adapter, header, load-more and item click are set up once,
                    // on the first news response; later pages reuse them.
                    if(Radapter==null){
                        layoutManager=new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        NewTemp_list.setLayoutManager(layoutManager);
                        Radapter=new HomeNewsRecyclerAdapter(R.layout.fragment_news_item, mNewsBeanList,getActivity());
                        Radapter.addHeaderView(recyclerHeand);
                        NewTemp_list.setAdapter(Radapter);
                        //加载更多
                        Radapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                //判断网络
                                if(Utils.isNetworkAvailable(getActivity())) {
                                    // Load-more appends: isRefresh becomes false and the next page
                                    // is requested.
                                    isRefresh=false;
                                    pageNo=pageNo+1;
                                    loadDataNews(newsCode+"_news");
                                }else{
                                    // Offline load-more marks the footer as failed so it can be
                                    // retried, without advancing pageNo.
                                    Radapter.loadMoreFail();
                                    isRefresh=false;
                                    toastCommom.ToastShow(getActivity(), getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), "网络异常，请检查网络!",0);
                                }
                            }
                        },NewTemp_list);
                        Radapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ActivityJumpUtils.JumpTo(getActivity(),position,mNewsBeanList, mPColumnTitle);
                            }
                        });
                    }
                    if(isRefresh){
                        Radapter.notifyDataSetChanged();
                    }else {
                        // New rows start just past the header and the old rows. Example, if the
                        // count includes one header and one load-more row: with 20 old and 20 new
                        // items it is 42, and 42-1-20 = 21 is the first new row.
                        Radapter.notifyItemRangeInserted(layoutManager.getItemCount()-1-count, count);
                    }
                    NewTemp_list.setHasFixedSize(true);
                    swipeLayout.setRefreshing(false);
                    //最后一页就不显示“正在加载”
                    if(count<20){
                        Radapter.loadMoreEnd(true);
                    }
                    Radapter.loadMoreComplete();

                   // The empty view appears only when the news, banner and grid lists are all
                   // empty.
                   if(mNewsBeanList.isEmpty()&&mLbListBean.isEmpty()&&mGridBeanList.isEmpty()){
                        loadingLayout.showEmpty();
                    }else{
                        loadingLayout.showContent();//只要有一条数据就显示主界面
                    }
                    break;
                case 20:
                    String strS=(String)msg.obj;
                    try {
                        json = new JSONArray(strS);
                        gridViewurl = new String[json.length()];
                        titlecn = new String[json.length()];

                        if (mGridBeanList == null) {
                            mGridBeanList = new ArrayList<>();
                        }else if(mGridBeanList.size()>0){
                            mGridBeanList.clear();
                        }

                        if(json.length()>0){
                            for(int i=0;i<json.length();i++){
                                JSONObject jsonObject = json.getJSONObject(i);
                                NewsBean gridViewBean = new NewsBean();
                                // Service type "1" entries take their image and title from
                                // serviceurl and servicename; all others take them from logourl
                                // and titlecn.
                                if(jsonObject.optString("servicetype").equals("1")){
                                    gridViewBean.setGridViewurl(jsonObject.optString("serviceurl"));
                                    gridViewBean.setTitlecn(jsonObject.optString("servicename"));
                                }else{
                                    gridViewBean.setGridViewurl(jsonObject.optString("logourl"));//gridview的图片地址
                                    gridViewBean.setTitlecn(jsonObject.optString("titlecn"));
                                }
                                gridViewBean.setContenttemplatecode(jsonObject.optString("contenttemplatecode"));
                                gridViewBean.setId(jsonObject.optString("id"));
                                gridViewBean.setServicetype(jsonObject.optString("servicetype"));
                                gridViewBean.setType(jsonObject.optString("type"));
                                gridViewBean.setParentcode(jsonObject.optString("parentcode"));
                                //properties
                                if(jsonObject.optString("properties") != null && !"".equals(jsonObject.optString("properties"))){
                                    gridViewBean.setProperties(jsonObject.optString("properties"));
                                    JSONArray jproperties = new JSONArray(jsonObject.optString("properties"));
                                    JSONObject JS = jproperties.getJSONObject(0);
                                    if(jsonObject.optString("servicetype").equals("99")){
                                        if(JS.optString("relate_id") != null && JS.optString("relate_id").length() >0){
                                            gridViewBean.setId(JS.optString("relate_id"));
                                        }
                                    }
                                    gridViewBean.setSeminarid(JS.optString("siminar_id"));
                                    gridViewBean.setIslogin(JS.optString("islogin"));
                                    gridViewBean.setIsShare(JS.optString("isshare"));
                                    gridViewBean.setType(JS.optString("type"));
                                    gridViewBean.setUrl(JS.optString("url"));
                                    gridViewBean.setRedirect(JS.optString("redirect"));
                                    gridViewBean.setAction_type(JS.optString("action_type"));
                                }
                                mGridBeanList.add(gridViewBean);
                            }
                        }
                        // The grid adapter is built once with 4 columns; later loads refill
                        // mGridBeanList and only call notifyDataSetChanged.
                        if(tmAdapter==null){
                            tmAdapter = new TemplateGridViewAdapter(getActivity(),mGridBeanList);
                            newTemplateGridView2.setNumColumns(gridNewsCount/2);
                            newTemplateGridView2.setAdapter(tmAdapter);
                        }
                        tmAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached whether parsing succeeded or threw, so news always loads after the
                    // grid.
                    loadDataNews(newsCode+"_news");
                    break;
            }
        };
    };



    @Override
    public void onStop() {
        // Autoplay stops while the fragment is hidden and restarts in onStart.
        super.onStop();
        //结束轮播
        newBanner.stopAutoPlay();
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        newBanner.startAutoPlay();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(readCountReceiver);
        if(newBanner!=null){
            newBanner.isAutoPlay(false);
        }
    }
    @Override
    public void onResume() {
        if(readCountReceiver==null) {
            readCountReceiver=new Receiver();
        }
        IntentFilter filter=new IntentFilter();
        filter.addAction("isReadcount");
        // Registered for "isReadcount" with the app's broadcast permission, so only senders
        // holding that permission reach this fragment.
        getActivity().registerReceiver(readCountReceiver, filter, constants.BROADCAST_PERMISSION, null);
        super.onResume();
        if(newBanner!=null){
            newBanner.isAutoPlay(true);
        }
    }
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        if (newBanner != null) {
            newBanner = null;
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Only the loading layout's retry button is handled; it reruns the load with the loading
        // view and the current pageNo.
        switch (v.getId()) {
            case R.id.btn_error_retry:
                onRefreshData(false);
                break;
        }
    }
    /**
     * 收到阅读数广播后刷新数据
     *
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            String name=bundle.getString("name");
            // Refresh mode clears the news list, so it starts again from the first page.
            pageNo=1;
            onRefreshData(true);
        }
    }
    /**
     * Per-banner markers filled in handler case 1, indexed like mLbListBean.
     */
    String[] TMS;
}
