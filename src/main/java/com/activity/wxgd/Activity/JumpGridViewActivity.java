/*
 * Displays a titled grid of the items that the listing service returns for the parent code passed
 * as "redirect". A tap on an item is routed by its "type" to a browser, news detail, shop,
 * on-demand, column, scanner or nested grid screen. The list request starts when the screen is
 * created, and its success callback hands the raw listingobjects string to the handler. The
 * handler parses that string into gridViewlist and sets a fresh adapter. The click listener reads
 * the same gridViewlist by position, and some types first call getObjectDetail, whose reply
 * decides which screen opens.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.activity.wxgd.Apadter.TemplateGridViewAdapter;
import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.zxing.qr_codescan.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JumpGridViewActivity extends HasTitleBarActivity implements PlatformActionListener {

    private BaseGridView jumpGridView;
    private String columnName;


    private String redirect;
    private String mtitle;

    private final int SUCCESS_RESULT = 4;
    String[] gridViewurl;
    String[] titlecn;
    float density;

    List<NewsBean> gridViewlist;


    /**
     * Packs the three values that onCreateEx and initView read back: the parent code to list, the
     * title bar text, and a column name that is forwarded only to news detail pages.
     */
    public static void startAction(Context pContext, String pRedirect, String pMtitle, String pColumnName) {
        Intent intent = new Intent(pContext, JumpGridViewActivity.class);
        intent.putExtra("redirect", pRedirect);
        intent.putExtra("mtitle", pMtitle);
        intent.putExtra("columnName", pColumnName);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreateEx(Bundle paramBundle) {


        columnName = getIntent().getStringExtra("columnName");
        initView();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.jump_griview;
    }


    private void initView() {

        jumpGridView = (BaseGridView) findViewById(R.id.jump_gridview);

        mtitle = getIntent().getStringExtra("mtitle");
        redirect = getIntent().getStringExtra("redirect");
        this.setTitle(mtitle);

        DisplayMetrics dm = new DisplayMetrics();

        density = dm.density;          // 屏幕密度

        // The redirect extra serves as the parent code whose children fill the grid.
        loadJumpGridViewData(redirect);

        jumpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes gridViewlist directly; the adapter is built from that same list
                // in the same order.
                NewsBean  bean = gridViewlist.get(position);
                String servicetype = bean.getServicetype();
                String type = bean.getType();
                // Branches on the type taken from the first properties entry of each item; values
                // not listed here do nothing.
                switch (type){
                    //h5链接类
                    case "1":
                        // Types 1 and 2 both open the built-in browser: type 1 with the item's
                        // redirect and the "page" marker, type 2 with its url and no marker.
                        BrowserActivity.startAction(JumpGridViewActivity.this, bean.getRedirect(),bean.getTitlecn(),"page",bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                        break;
                    case "2":
                        /** type ==2 是 跳转到url
                         *  url  字段
                         */
                        BrowserActivity.startAction(JumpGridViewActivity.this,bean.getUrl(),bean.getTitlecn(),null,bean.getIslogin() ,bean.getIsShare(),bean.getAction_type());



                        break;
                        //资讯跳转 详情
                    case "3":
                        // News detail receives this screen's columnName, which comes only from the
                        // launching intent.
                        NewDetailsH5Activity.startDetailAction(JumpGridViewActivity.this,
                                bean.getRedirect(),
                                bean.getParentcode(),
                                bean.getTitlecn(),
                                bean.getGridViewurl(),
                                columnName,servicetype);
                        break;
                    //先请求详情接口,再根据具体的type 跳转各自页面
                    case "4":
                        // Types 4 and 9 to 14 pass their type code to getObjectDetail, which
                        // fetches the object first and picks the screen from that code.
                        getObjectDetail(4,bean.getRedirect());
                        break;

                    case "5":
                        // Types 5, 7 and 8 open the shop page in three ways: goods detail by
                        // redirect, special by parentcode, or the shop index with no goods id.
                        Intent intent = new Intent(JumpGridViewActivity.this,ShopIndexWeb.class);
                        intent.putExtra("goodsId",bean.getRedirect());
                        intent.putExtra("type","detail");
                        startActivity(intent);
                        break;
                    //点播跳转
                    case "6":
                        Intent intent1 = new Intent(JumpGridViewActivity.this ,OnDemandActivity.class);
                        intent1.putExtra("bojectId",bean.getRedirect());
                        startActivity(intent1);
                        break;
                    case "7":
                        Intent intent2 = new Intent(JumpGridViewActivity.this,ShopIndexWeb.class);
                        intent2.putExtra("goodsId",bean.getParentcode());
                        intent2.putExtra("type","special");

                        startActivity(intent2);
                        break;

                    case "8":
                        Intent intent3 = new Intent(JumpGridViewActivity.this,ShopIndexWeb.class);
                        intent3.putExtra("type","index");
                        startActivity(intent3);
                        break;

                    case "9":
                        getObjectDetail(9,bean.getRedirect());
                        break;

                    case "10":
                        getObjectDetail(10,bean.getRedirect());
                        break;

                    case "11":
                        getObjectDetail(11,bean.getRedirect());
                        break;
                    case "12":
                        getObjectDetail(12,bean.getRedirect());
                        break;
                    case "13":
                        getObjectDetail(13,bean.getRedirect());
                        break;
                    case "14":
                        // Only type 14, and type 15 with action_type "2", trim the redirect before
                        // the detail request.
                        getObjectDetail(14,bean.getRedirect().trim());
                        break;
                    case "15":
                        // Type 15 branches on action_type. "3" opens a column list by the redirect
                        // code. "2" treats the redirect as a special-topic object and goes through
                        // the code 14 detail path. Any other value opens another instance of this
                        // grid with the redirect as the new parent code.
                        if (bean.getAction_type().equals("3")) {
                            Intent intent5 = new Intent(JumpGridViewActivity.this, NewColumnActivity.class);
                            intent5.putExtra("code",bean.getRedirect());
                            intent5.putExtra("title",bean.getTitlecn());
                            startActivity(intent5);
                        }else if (bean.getAction_type().equals("2")) {
                            getObjectDetail(14,bean.getRedirect().trim());
                        }else {
                            // The nested grid gets no columnName extra, so news items opened from
                            // it pass null as the column name.
                            Intent intent6 = new Intent(JumpGridViewActivity.this, JumpGridViewActivity.class);
                            intent6.putExtra("redirect",bean.getRedirect());
                            intent6.putExtra("mtitle",bean.getTitlecn());
                            startActivity(intent6);

                        }

                        break;
                    //扫码
                    case "16":
                        // Type 16 opens the QR scanner.
                        Intent intent6 = new Intent();
                        intent6.setClass(JumpGridViewActivity.this, MipcaActivityCapture.class);
                        startActivity(intent6);
                        break;
                    case "17":
                        String resultString = bean.getRedirect();
                        Intent intent7 = new Intent(JumpGridViewActivity.this,ShopIndexWeb.class);
                        intent7.putExtra("type","zxing");
                        // Appends the platform tag with "&" when the address already has a query
                        // and with "?" otherwise. For example, "page?x=1" becomes
                        // "page?x=1&snm_from=android" and "page" becomes "page?snm_from=android".
                        if (resultString.indexOf("?") != -1) {
                            intent7.putExtra("goodsId", resultString + "&snm_from=android");
                        } else {
                            intent7.putExtra("goodsId", resultString + "?snm_from=android");
                        }

                        intent7.putExtra("isShowInput","no");
                        startActivity(intent7);
                        break;
                    case "18":
                        // Types 18 and 19 build the same shop page as type 17, but only when
                        // isLogonOrGoLogin returns true; otherwise the tap does nothing further
                        // here.
                        if (!isLogonOrGoLogin()) {

                        } else {
                            String resultString1 = bean.getRedirect();
                            Intent intent8 = new Intent(JumpGridViewActivity.this ,ShopIndexWeb.class);
                            intent8.putExtra("type","zxing");
                            if (resultString1.indexOf("?") != -1) {
                                intent8.putExtra("goodsId", resultString1 + "&snm_from=android");
                            } else {
                                intent8.putExtra("goodsId", resultString1 + "?snm_from=android");
                            }

                            intent8.putExtra("isShowInput","no");
                            startActivity(intent8);
                        }
                        break;
                    case "19":
                        if (!isLogonOrGoLogin()) {

                        } else {
                            String resultString2 = bean.getRedirect();
                            Intent intent9 = new Intent(JumpGridViewActivity.this ,ShopIndexWeb.class);
                            intent9.putExtra("type","zxing");
                            if (resultString2.indexOf("?") != -1) {
                                intent9.putExtra("goodsId", resultString2+ "&snm_from=android");
                            } else {
                                intent9.putExtra("goodsId", resultString2 + "?snm_from=android");
                            }

                            intent9.putExtra("isShowInput","no");
                            startActivity(intent9);

                        }
                        break;
                }
            }
        });


    }

    /**
     * 要跳转的路径跟objectid绑定
     */
    private void getObjectDetail(final int fag,final String objectId) {
        // Builds the request {reqhead, reqbody:{objectid}}. The header here comes from
        // constants.setReqhead, while the list request uses constants.getReqhead.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid",objectId);
            jsonBody.put("reqhead",constants.setReqhead());
            jsonBody.put("reqbody",json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.wxgd.example:8010/wxgdol/getobjdetail");
        // The JSON text is sent as the raw request body.
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBody.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The reply's "properties" field is a string holding a JSON array, and only
                    // its first element is used; titlecn and id are read from the top level
                    // instead.
                    JSONObject jsonBody = new JSONArray(json.getString("properties")).getJSONObject(0);
                    Intent intent = null;
                    // Code 4 opens the object's own redirect in the browser with its login, share
                    // and action flags. Codes 9 to 13 all open the same interaction page, built
                    // from the object id and the logged-in user id, with the "on" marker.
                    if (fag ==4) {
                        BrowserActivity.startAction(JumpGridViewActivity.this,jsonBody.optString("redirect"),json.optString("titlecn"),null,jsonBody.optString("islogin"),jsonBody.optString("isshare"),jsonBody.optString("action_type"));
                    }else if (fag ==13|| fag ==12||fag ==11||fag ==10||fag ==9) {
                        /**
                         * id  userid
                         */
                        BrowserActivity.startAction(JumpGridViewActivity.this,
                                "http://static.wxgd.example/wxgdol/service/interact.html?snm_from=android&id="+json.optString("id")+"&userid="+getLoginUserId(),
                                json.optString("titlecn"),"on",jsonBody.optString("islogin")
                                ,jsonBody.optString("isshare"),jsonBody.optString("action_type"));
                    }else if (fag==14) {

                        // Code 14 opens the special-topic screen. getString throws when any of
                        // these keys is absent, and the catch below then leaves the screen
                        // unopened.
                        intent = new Intent(JumpGridViewActivity.this, NewSpecialActivity.class);
                        intent.putExtra("special_news_title",json.getString("titlecn"));
                        intent.putExtra("parent_code",jsonBody.getString("parent_code"));
                        intent.putExtra("news_top_image",jsonBody.getString("news_top_image"));
                        intent.putExtra("special_lb_news_title",jsonBody.getString("special_lb_news_title"));
                        intent.putExtra("special_lb_news_desc",jsonBody.getString("special_lb_news_desc"));
                        intent.putExtra("id",json.optString("id"));
                    }

                    // Only the code 14 branch sets intent; the browser branches start their
                    // screens themselves, and any other code opens nothing.
                    if (intent !=null )startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Errors, cancellation and completion are ignored, so a failed request leaves the tap
            // without effect.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 通过列表id获得列表数据 "listingobjectcode"------列表
     */

    private void loadJumpGridViewData(String code) {

        JSONObject req = new JSONObject();
        try {
            req.put("reqhead", constants.getReqhead());
            JSONObject body = new JSONObject();
            body.put("parentcode",code);//代表一一对应的父code
            // Only the first page of up to 100 items is requested, so a parent with more children
            // shows just those 100.
            body.put("page_no", "1");
            body.put("page_size", "100");
            req.put("reqbody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("http://api.wxgd.example:8010/wxgdol/getlistingobjs");
        params.setAsJsonContent(true);
        params.setBodyContent(req.toString());
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);

                    // resphead and respbody arrive as strings holding JSON objects, hence the
                    // second parse. Any result code other than "0000" leaves the grid untouched.
                    String resultcode = new JSONObject(json.getString("resphead")).getString("resultcode");
                    if (resultcode.equals("0000")) {

                        String listingobjects = new JSONObject(json.getString("respbody")).getString("listingobjects");

                        // The list text is passed to the handler as a message; what is set to 20,
                        // but the handler does not check it.
                        Message message = new Message();
                        message.obj = listingobjects;
                        message.what = 20;
                        handler.sendMessage(message);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Created with no looper argument while the activity is constructed, so it binds to the main
     * thread's looper and runs its parsing and adapter updates there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strS = (String) msg.obj;
            try {
                JSONArray json = new JSONArray(strS);
                gridViewurl = new String[json.length()];
                titlecn = new String[json.length()];
                // The list object is reused and cleared on later loads, so the click listener
                // always reads the same instance the adapter was built from.
                if (gridViewlist == null) {
                    gridViewlist = new ArrayList<NewsBean>();
                } else {
                    gridViewlist.clear();
                }

                if (json.length()>0) {

                    for (int i = 0; i < json.length(); i++) {

                        JSONObject jsonObject = json.getJSONObject(i);
                        NewsBean gridViewBean = new NewsBean();
                        gridViewBean.setGridViewurl(jsonObject.optString("logourl"));
                        gridViewBean.setTitlecn(jsonObject.optString("titlecn"));
                        gridViewBean.setContenttemplatecode(jsonObject.optString("contenttemplatecode"));
                        gridViewBean.setId(jsonObject.optString("id"));
                        gridViewBean.setServicetype(jsonObject.optString("servicetype"));
                        gridViewBean.setParentcode(jsonObject.optString("parentcode"));
                        // Type, url, redirect and the login, share and action flags come only from
                        // the first element of the properties array; an item with empty properties
                        // keeps them unset.
                        if (jsonObject.optString("properties") != null && !"".equals(jsonObject.optString("properties"))) {
                            gridViewBean.setProperties(jsonObject.optString("properties"));
                            JSONObject jsonObject1 = new JSONArray(jsonObject.optString("properties")).getJSONObject(0);
                            gridViewBean.setIsShare(jsonObject1.optString("isshare"));
                            gridViewBean.setIslogin(jsonObject1.optString("islogin"));
                            gridViewBean.setType(jsonObject1.optString("type"));
                            gridViewBean.setUrl(jsonObject1.optString("url"));
                            gridViewBean.setRedirect(jsonObject1.optString("redirect"));
                            gridViewBean.setAction_type(jsonObject1.optString("action_type"));

                        }
                        gridViewlist.add(gridViewBean);
                    }
                }
                // A new adapter is created over gridViewlist on every load; an empty array yields
                // an empty grid.
                TemplateGridViewAdapter tmAdapter = new TemplateGridViewAdapter(JumpGridViewActivity.this, gridViewlist);
                jumpGridView.setAdapter(tmAdapter);
                tmAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    };


    /**
     * Share callbacks required by PlatformActionListener; all three ignore the outcome.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
