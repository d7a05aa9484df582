/*
 * Routes a tap on a news list item to the matching screen. JumpTo reads the NewsBean at the given
 * position and parses the first object of its properties JSON. It then picks a target by service
 * type and, for service type 99, by content template code and that property's type. Some targets
 * need a login, so an empty user id on the global GV user sends the user to the login screen
 * instead. Two targets are resolved over the network first: getObjectDetail fetches object details
 * before opening a special page, and getObjectYjk fetches the URL to load in the browser. Service
 * types other than 99, 1 and 4 open nothing.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.activity.wxgd.Activity.BrokeActivity;
import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.JumpGridViewActivity;
import com.activity.wxgd.Activity.MyCollectionActivity;
import com.activity.wxgd.Activity.NewColumnActivity;
import com.activity.wxgd.Activity.NewDetailsH5Activity;
import com.activity.wxgd.Activity.NewSpecialActivity;
import com.activity.wxgd.Activity.OnDemandActivity;
import com.activity.wxgd.Activity.OnDemandDetailsActivity;
import com.activity.wxgd.Activity.ShakeActivity;
import com.activity.wxgd.Activity.SslkActivity;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Activity.XShakeActivity;
import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.zxing.qr_codescan.MipcaActivityCapture;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 跳转工具类
 */

public class ActivityJumpUtils {



    /**
     * 跳转
     * @param activity 当前activity
     * @param position 位置
     * @param datas 数据
     */
    public static void JumpTo(Activity activity, int position, List<?> datas, String columnName) {
        // The global user supplies the user id that is put into interact URLs and checked before
        // login-only targets.
        User mUser = GV.get().getUser();
        JSONObject item = null;
        // The list must hold NewsBean items; any other element type fails this cast with a
        // ClassCastException.
        NewsBean bean = (NewsBean) datas.get(position);

        // Only the first object of the properties array is used. If properties is null, empty, not
        // valid JSON or an empty array, item stays null; a parse failure is only printed.
        try {
            if(bean.getProperties() != null && bean.getProperties().length() > 0){
                JSONArray proper = new JSONArray(bean.getProperties());
                item = proper.getJSONObject(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Service type 99 items are routed by their content template code; the codes tested below
        // are matched exactly with equals.
        if(bean.getServicetype().equals("99")){
            // The three template codes here all open the interact page in the browser with the
            // item id and the current user id.
            if(bean.getContenttemplatecode().equals("ztcjmb") ||
                    bean.getContenttemplatecode().equals("ztbmmb")  ||
                    bean.getContenttemplatecode().equals("zttpmb")){


                String tempurl = "http://interact.example/wxgdol/service/interact.html?snm_from=android&id=" + bean.getId()+"&userid=" + mUser.getUserid();

                BrowserActivity.startAction(activity,tempurl,bean.getTitlecn(), "on",bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
            }else if(bean.getContenttemplatecode().equals("wuxian_icon")){
                // With no property object the type is empty, so the switch falls through to the
                // default browser case.
                String type = item != null ? item.optString("type") : "";
                switch (type){
                        case "broke":
                            //爆料
                            BrokeActivity.startAction(activity);
                            break;
                        case "sslk":
                            SslkActivity.startAction(activity);
                            break;
                        case "189jk":
                            //翼健康
                            if(TextUtils.isEmpty(mUser.getUserid())){
                                WxgdLoginIndex.startAction(activity);
                            }else {
                                // The health page URL is not known yet; it is fetched
                                // asynchronously and opened from the response.
                                getObjectYjk(activity,bean.getIslogin(),bean.getIsShare());
                            }
                            break;
                        case "shake":
                            //摇一摇
                            ShakeActivity.startAction(activity);
                            break;
                        case "wzcx":
                        case "wztx":
                            // These two types open the item URL with no login check, the same as
                            // the default case.
                            BrowserActivity.startAction(activity,bean.getUrl(),bean.getTitlecn(),null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                            break;
                        case "zpy":
                        case "wzjf":
                            // Same target as the default case, but only for a logged-in user.
                            if(TextUtils.isEmpty(mUser.getUserid())){
                                WxgdLoginIndex.startAction(activity);
                            }else {
                                BrowserActivity.startAction(activity,bean.getUrl(),bean.getTitlecn(),null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                            }
                            break;
                        default:
                            BrowserActivity.startAction(activity,bean.getUrl(),bean.getTitlecn(),null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                        break;
                    }
            }else if(bean.getContenttemplatecode().equals("wxgd_wl_icon")){
                BrowserActivity.startAction(activity,bean.getUrl(),bean.getTitlecn(),null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
            }else if(bean.getContenttemplatecode().equals("wxgd_lbToNewsDetail")){//正文模板
                NewDetailsH5Activity.startDetailAction(activity,bean.getId(),null,bean.getTitlecn(),bean.getLogourl(),columnName,bean.getServicetype());
            }else if(bean.getContenttemplatecode().equals("wxgd_news_special")){//新闻专题
                // A special-topic item without a property object opens nothing.
                if(item != null){
                    NewSpecialActivity.startAction(activity,item.optString("parent_code"),item.optString("special_news_title")
                            ,item.optString("special_lb_news_title"),item.optString("news_top_image")
                            ,item.optString("special_lb_news_desc"),bean.getId());
                }
            }else if(bean.getContenttemplatecode().equals("tzfw") ){
                if(item != null){
                    // In this branch the target id or URL comes from getRedirect rather than
                    // getId, and the property's type chooses the screen.
                    switch (item.optString("type")){
                        case "1":
                            //链接打开
                            BrowserActivity.startAction(activity,bean.getRedirect(),bean.getTitlecn(),null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                            break;
                        case "3":
                            NewDetailsH5Activity.startDetailAction(activity,bean.getRedirect(),null,bean.getTitlecn(),bean.getLogourl(),columnName,bean.getServicetype());
                            break;
                        case "9":
                        case "10":
                        case "11":
                        case "12":
                        case "13":
                            // Types 9 to 13 share the interact page, with the redirect value used
                            // as the id.
                            String interactUrl = "http://interact.example/wxgdol/service/interact.html?snm_from=android&id=" + bean.getRedirect()+"&userid=" + mUser.getUserid();
                            BrowserActivity.startAction(activity,interactUrl,bean.getTitlecn(), "on",bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                            break;
                        case "18" :
                        case "19" :
                            // Types 18 and 19 need a login; type 17 below builds the same URL with
                            // no login check.
                            if(TextUtils.isEmpty(mUser.getUserid())){
                                WxgdLoginIndex.startAction(activity);
                            }else {
                                String liyoutempurl;
                                // Adds the source parameter with the correct separator: "a/b"
                                // becomes "a/b?snm_from=android", while "a/b?x=1" becomes
                                // "a/b?x=1&snm_from=android".
                                if(bean.getRedirect().indexOf("?") != -1){//包含？
                                    liyoutempurl = bean.getRedirect() + "&snm_from=android";
                                }else {
                                    liyoutempurl = bean.getRedirect() + "?snm_from=android";
                                }
                                ShopIndexWeb.startAction(activity,liyoutempurl,"zxing","no",null, null);
                            }
                            break;
                        case "2":
                            // The action type chooses the screen. For "3" the literal "&wxmm" is
                            // appended to the redirect, so "u?x=1" becomes "u?x=1&wxmm". For "1"
                            // the redirect is opened as is. Any other value opens the shake screen
                            // with the seminar id.
                            if(bean.getAction_type().equals("3")){
                                    BrowserActivity.startAction(activity,bean.getRedirect()  +  "&wxmm",bean.getTitlecn(), null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                            }else if(bean.getAction_type().equals("1")){
                                BrowserActivity.startAction(activity,bean.getRedirect(),bean.getTitlecn(), null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                            }else {
                                XShakeActivity.startAction(activity,bean.getRedirect(),bean.getSeminarid());
                            }
                            break;
                        case "4":
                            BrowserActivity.startAction(activity,bean.getRedirect(),bean.getTitlecn(), null,bean.getIslogin(),bean.getIsShare(),bean.getAction_type());
                            break;
                        case "5":
                            //商品详情 app商品code
                            ShopIndexWeb.startAction(activity,bean.getRedirect(),"detail", null, null, null);
                            break;
                        case "6":
                            //点播
                            OnDemandActivity.startAction(activity,bean.getRedirect());
                            break;
                        case "7":
                            //商品列表
                            ShopIndexWeb.startAction(activity,bean.getRedirect(),"special", null, null, null);

                            break;
                        case "8":
                            //商城 首页
                            Intent intent = new Intent(activity, ShopIndexWeb.class);
                            intent.putExtra("type","index");
                            intent.putExtra("goodsId","");
                            activity.startActivity(intent);
                            break;
                        case "14":
                        case "20":
                            // The redirect is an object id; its details are fetched first, and
                            // only a successful response opens the special page.
                            getObjectDetail(activity,activity,bean.getRedirect());
                            break;
                        case "21":
                            //其他h5
                            ShopIndexWeb.startAction(activity,bean.getRedirect(),"other", null, null, null);
                            break;
                        case "22":
                            //点播列表
                            OnDemandDetailsActivity.startAction(activity,bean.getRedirect(),bean.getTitlecn());
                            break;
                        case "17":
                            String temurl;
                            // Same separator rule as for types 18 and 19, but no login is
                            // required.
                            if(bean.getRedirect().indexOf("?") != -1){//包含？
                                temurl = bean.getRedirect() + "&snm_from=android";
                            }else {
                                temurl = bean.getRedirect() + "?snm_from=android";
                            }
                            ShopIndexWeb.startAction(activity,temurl,"zxing","no",null, null);
                            break;
                        case "16":
                            //扫一扫
                            MipcaActivityCapture.startAction(activity);
                            break;
                        case "15":
                            // Action type "3" opens a column screen that takes the code and title
                            // as extras. Type "2" fetches object details as in cases 14 and 20.
                            // Any other value opens the grid screen.
                            if(bean.getAction_type().equals("3")){
                                Intent intentLy = new Intent(activity, NewColumnActivity.class);
                                intentLy.putExtra("code",bean.getRedirect());
                                intentLy.putExtra("title",bean.getTitlecn());
                                activity.startActivity(intentLy);
                            }else if(bean.getAction_type().equals("2")){
                                getObjectDetail(activity,activity,bean.getRedirect());
                            }else {
                                JumpGridViewActivity.startAction(activity,bean.getRedirect(),bean.getTitlecn(),columnName);
                            }
                            break;
                        default:
                            // Any unlisted type opens the article detail page for the redirect id,
                            // passing the item's parent code.
                            NewDetailsH5Activity.startDetailAction(activity,bean.getRedirect(),bean.getParentcode(),bean.getTitlecn(),bean.getLogourl(),columnName,bean.getServicetype());
                            break;
                    }
                }
            }
        }else if(bean.getServicetype().equals("1")){
            // opened from the collection list, no jump
            if(activity instanceof MyCollectionActivity){

            }else {
                // Service type 1 opens the article detail page by the item's own id.
                NewDetailsH5Activity.startDetailAction(activity,bean.getId(),bean.getParentcode(),bean.getTitlecn(),bean.getLogourl(),columnName,bean.getServicetype());
            }
        }else if(bean.getServicetype().equals("4") && columnName.equals("点播")){
            //视频详情
            Intent intent = new Intent(activity, OnDemandActivity.class);
            // This column-specific check comes before the general service type 4 branch; without
            // that order, video items in the on-demand column would open the detail page. The
            // extra key is spelled "bojectId" and must match what the receiving activity reads.
            intent.putExtra("bojectId",bean.getId());
            activity.startActivity(intent);
        }else if(bean.getServicetype().equals("4")){
            //视频详情
            NewDetailsH5Activity.startVideoAction(activity,bean.getId(),bean.getParentcode(),bean.getTitlecn(),bean.getLogourl(),columnName);
        }
    }


    /**
     * 获取对象详情
     */
    public static void getObjectDetail(Context context , final Activity activity, String objid){
        // The request body has the shape {"reqhead": ..., "reqbody": {"objectid": objid}}. A JSON
        // error is only printed, and the request is still sent.
        JSONObject body = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            body.put("objectid",objid);
            request.put("reqhead",constants.setReqhead());
            request.put("reqbody",body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The envelope is posted as JSON content.
        RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getobjdetail");
        params.setAsJsonContent(true);
        params.setBodyContent(request.toString());
        // The xUtils request runs asynchronously and its callbacks run later.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The response must carry a non-empty "properties" array; the first element
                    // supplies the special page fields. A missing array throws JSONException,
                    // which is printed, and nothing opens.
                    JSONObject item = obj.getJSONArray("properties").getJSONObject(0);
                    NewSpecialActivity.startAction(activity,item.optString("parent_code"),item.optString("special_news_title")
                            ,item.optString("special_lb_news_title"),item.optString("news_top_image")
                            ,item.optString("special_lb_news_desc"),obj.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Errors, cancellations and completion are ignored, so a failed request leaves the
            // user on the current screen.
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
     * City code and user id are sent in the query string and the body is empty. The response text
     * itself is the URL to open.
     */
    public static void getObjectYjk(final Activity activity, final String isLogin, final String isShare){
        RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getyijiankantoken?city=" + GV.get().getCityCode() + "&userid=" +GV.get().getUser().getUserid());
        params.setAsJsonContent(true);
        params.setBodyContent("");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The raw response is loaded in the browser with the fixed title and action type
                // "100".
                BrowserActivity.startAction(activity,result ,"翼健康",null,isLogin,isShare,"100");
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


}
