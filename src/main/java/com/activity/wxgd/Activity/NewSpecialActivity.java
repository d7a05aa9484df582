/*
 * Shows a special-topic page: a header built from intent extras (title, topic heading, lead text
 * and top image) above a paged news list that is fetched by parent code. onCreateEx fills in the
 * header, records a read and starts the first load. The list's refresh and load-more callbacks
 * change pageNo and then call onRefreshData, which in turn calls loadDate. loadDate posts a JSON
 * request and hands the raw list string to the handler, which parses it into NewsBean items and
 * appends them to ReAdapterList, the list the adapter shows. The header is attached once, just
 * before the adapter is first set.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.Template.Adapter.HomeFragmentRecyclerAdapter;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewSpecialActivity extends HasTitleBarActivity {
    private String special_news_title;
    private String parent_code;
    private String special_lb_news_title;
    private String news_top_image;
    private String special_lb_news_desc;

    TextView SpecialText;
    ImageView SpecialImage;
    TextView SpecialDy;
    private View SpecialHeand;
    /**
     * Shared by the handler, which appends each page to it, and the adapter, which displays it;
     * onRefresh clears it before page 1 is loaded again.
     */
    List<NewsBean> ReAdapterList = new ArrayList<>();
    @InjectView(R.id.SpecialList)
    XRecyclerView SpecialList;
    private HomeFragmentRecyclerAdapter Radapter;
    /**
     * Sent as page_size and page_no; pageNo grows by one on each load-more and goes back to 1 on
     * pull-to-refresh.
     */
    private int pageSize = 20;//每页 条数
    private int pageNo = 1; //页码
    LinearLayoutManager layoutManager;


    /**
     * Packs the topic fields into extras under fixed keys; onCreateEx reads them back by the same
     * keys and replaces any missing value with an empty string.
     */
    public static void startAction(Context pContext, String pParentCode, String pTitlecn, String pSpecialText, String pSpecoalImage,
                                   String pLbNewsDesc, String pId) {
        Intent intent = new Intent(pContext, NewSpecialActivity.class);
        intent.putExtra("special_news_title", pTitlecn);
        intent.putExtra("parent_code", pParentCode);
        intent.putExtra("news_top_image", pSpecoalImage);
        intent.putExtra("special_lb_news_title", pSpecialText);
        intent.putExtra("special_lb_news_desc", pLbNewsDesc);
        intent.putExtra("id", pId);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SpecialList.setLayoutManager(layoutManager);
        // Inflated against the content view for its layout params but not attached; it is added to
        // the list as a header on the first successful parse.
        SpecialHeand = LayoutInflater.from(this).inflate(R.layout.activity_special_heand, (ViewGroup) findViewById(android.R.id.content), false);
        SpecialText = (TextView) SpecialHeand.findViewById(R.id.SpecialText);
        SpecialDy = (TextView) SpecialHeand.findViewById(R.id.SpecialDy);
        SpecialImage = (ImageView) SpecialHeand.findViewById(R.id.SpecialImage);
        SpecialText = (TextView) SpecialHeand.findViewById(R.id.SpecialText);
        //标题
        special_news_title = getIntent().getExtras().getString("special_news_title");
        String id = getIntent().getExtras().getString("id");

        // Missing extras become empty strings so that the setText calls and the request body never
        // receive null.
        if (special_news_title == null) {
            special_news_title = "";
        }
        //code
        parent_code = getIntent().getExtras().getString("parent_code");
        if (parent_code == null) {
            parent_code = "";
        }
        //专题标题
        special_lb_news_title = getIntent().getExtras().getString("special_lb_news_title");
        if (special_lb_news_title == null) {
            special_lb_news_title = "";
        }
        //图片
        news_top_image = getIntent().getExtras().getString("news_top_image");
        // The top image is loaded only when the extra is present; when it is missing, the header
        // image keeps whatever the inflated layout gives it.
        if (news_top_image == null) {
            news_top_image = "";
        } else {
            Glide.with(this).load(news_top_image)
                    .placeholder(R.drawable.default_image)
                    .into(SpecialImage);
        }
        special_lb_news_desc = getIntent().getExtras().getString("special_lb_news_desc");
        if (special_lb_news_desc == null) {
            special_lb_news_desc = "";
        }
        setTitle(special_news_title);
        SpecialText.setText(special_lb_news_title);
        // The span covers characters 0 to 3, the three-character label prefix, so only the label
        // is coloured; with an empty lead the text consists of the prefix alone.
        SpannableStringBuilder builder = new SpannableStringBuilder("导语：" + special_lb_news_desc);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#284B63"));
        builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpecialDy.setText(builder);
        // Records a read for the topic using the id extra and the parent code before the list
        // loads.
        Utils.addReadCount(id, parent_code);
        // The first load goes through showLoading rather than the pull-to-refresh indicator.
        onRefreshData(false);
        SpecialList.setLoadingMoreProgressStyle(4);
        SpecialList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and empties the list and adapter first, so the
                // reloaded page replaces the old items instead of extending them.
                pageNo = 1;
                if (!ReAdapterList.isEmpty()) {
                    ReAdapterList.clear();
                }
                Radapter.notifyDataSetChanged();
                onRefreshData(true);
            }

            @Override
            public void onLoadMore() {
                // Example: after the first page, the first load-more asks for page_no 2 and the
                // next for 3; each result is appended to the items already held.
                pageNo++;
                onRefreshData(false);
            }
        });

    }

    /**
     * With isRefresh false, showLoading is called; with true, only a toast is shown when offline.
     * The request is sent in both cases.
     */
    private void onRefreshData(boolean isRefresh) {
        if (!isRefresh) {
            showLoading();
        } else {
            if (!Utils.isNetworkAvailable(this)) {
                ToastCommom.createToastConfig().ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.net_error), 0);
            }
        }
        loadDate(parent_code);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_new_special;
    }

    private void loadDate(String code) {

        // The body carries the parent code and the current paging values; a JSONException while
        // building it is only printed, and the request is still sent with whatever was put in.
        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("parentcode", code);
            body.put("page_no", pageNo);
            body.put("page_size", pageSize);
            req.put("reqbody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://listing.example:8010/wxgdol/getlistingobjs");
        params.setAsJsonContent(true);
        params.setBodyContent(req.toString());
        // onSucceed takes the same path whether isCache is true or false.
        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {
                JSONObject json = new JSONObject(result);
                JSONObject resphead = null;
                resphead = new JSONObject(json.getString("resphead"));
                String Code = resphead.getString("resultcode");
                // Only result code "0000" carries the list; any other code shows the error view,
                // as a failed request does.
                if (Code.equals("0000")) {
                    JSONObject respbody = new JSONObject(json.getString("respbody"));
                    String listingobjets = respbody.getString("listingobjects");
                    // The list is handed over as an unparsed string with what = 2, the only code
                    // handleMessage acts on, so parsing and every change to the list happen in the
                    // handler.
                    Message m = new Message();
                    m.obj = listingobjets;
                    m.what = 2;
                    handler.sendMessage(m);
                } else {
                    showError();
                }
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                showError();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONArray jsons;
            // Each array item becomes one NewsBean; optString returns an empty string for a
            // missing key, so absent fields do not stop parsing.
            if (msg.what == 2) {
                String listNews = (String) msg.obj;
                try {
                    jsons = new JSONArray(listNews);
                    for (int i = 0; i < jsons.length(); i++) {
                        JSONObject js = jsons.getJSONObject(i);
                        NewsBean ne = new NewsBean();
                        ne.setId(js.optString("id"));
                        ne.setLogourl(js.optString("logourl"));
                        ne.setMdtype(js.optString("mdtype"));
                        ne.setParentcode(js.optString("parentcode"));
                        ne.setParentid(js.optString("providerid"));
                        ne.setTitlecn(js.optString("titlecn"));
                        ne.setCopyright(js.optString("copyright"));
                        ne.setProperties(js.optString("properties"));
                        ne.setServicetype(js.optString("servicetype"));
                        ne.setUpdateTime(js.optString("updatetime"));
                        ne.setTypecode(js.optString("typecode"));
                        ne.setVirtualReadCount(js.optString("virtualreadcount"));//阅读量
                        ne.setNewstype(js.optString("newstype"));//类型
                        ne.setContenttemplatecode(js.optString("contenttemplatecode"));//新模板中使用。
                        JSONArray properties = js.optJSONArray("properties");

                        JSONArray multiImg = js.optJSONArray("multiimg");
                        // Only the first element of properties is read; an empty array is skipped.
                        if (properties != null && properties.length() > 0) {
                            ne.setIslogin(properties.optJSONObject(0).optString("islogin"));
                            ne.setIsShare(properties.optJSONObject(0).optString("isshare"));
                            ne.setProType(properties.optJSONObject(0).optString("type"));
                            ne.setProNewsType(properties.optJSONObject(0).optString("newstype"));
                            ne.setUrl(properties.optJSONObject(0).optString("url"));
                            ne.setRedirect(properties.optJSONObject(0).optString("redirect"));
                            ne.setAction_type(properties.optJSONObject(0).optString("action_type"));
                            ne.setAd_url(properties.optJSONObject(0).optString("ad_url"));
                            ne.setSeminarid(properties.optJSONObject(0).optString("siminar_id"));
                        }
                        // multiimg is stored as the raw array, and only when the key is present.
                        if (multiImg != null) {
                            ne.setMultiImg(multiImg);
                        }
                        ReAdapterList.add(ne);
                    }
                    // Only the first successful parse creates the adapter, so the header is added
                    // exactly once and before setAdapter; later pages just notify the existing
                    // adapter.
                    if (Radapter == null) {
                        //添加头布局header，在设置adapter之前
                        SpecialList.addHeaderView(SpecialHeand);
                        Radapter = new HomeFragmentRecyclerAdapter(NewSpecialActivity.this, ReAdapterList, "");
                        SpecialList.setAdapter(Radapter);
                    }
                    // Both loadMoreComplete and refreshComplete are called whichever action
                    // started the load, which ends either indicator.
                    SpecialList.loadMoreComplete();
                    Radapter.notifyDataSetChanged();
                    SpecialList.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //列表为空
                if (ReAdapterList.isEmpty()) {
                    showEmpty(getString(R.string.net_empty));
                } else {
                    showContent();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the adapter reference before the base teardown runs.
        if (Radapter != null) {
            Radapter = null;
        }
        super.onDestroy();
    }

    @Override//网络异常回调
    protected void onRetry() {
        onRefreshData(false);
    }
}
