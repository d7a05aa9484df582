/*
 * Wraps the on-demand video endpoints. Each method builds a JSON body of reqhead and reqbody,
 * posts it asynchronously through xUtils and reports parsed results to the OnDemandActivityInter
 * callback. loadDate fetches an object's details into an OnDemandBean, getPlayUrlList fetches its
 * play URL array, Recommended fetches up to two related items and loadCommitData fetches comments.
 * addplaycountnum and addPlayedrecord send their request and ignore the response. Most failures
 * are only printed; getPlayUrlList is the only method that reports an error back to the callback.
 */
package com.activity.wxgd.Activity.InterImpi;

import android.content.Context;
import android.os.Build;

import com.activity.wxgd.Activity.Inter.OnDemandActivityInter;
import com.activity.wxgd.Bean.OnDemandBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.ViewUtils.Base64;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OnDemandActivityInterImpi {

    private OnDemandActivityInter inter;
    private Context context;
    /**
     * Set to true as soon as loadDate gets any successful response, even one that then fails to
     * parse.
     */
    private boolean islaad=false;
    /**
     * Result list for Recommended: it is created lazily, cleared on each success and passed to the
     * callback itself, so a callback that keeps the reference sees its contents change on the next
     * success.
     */
    private List<OnDemandBean>list=null;
    public OnDemandActivityInterImpi(Context context, OnDemandActivityInter inter) {
        this.context=context;
        this.inter=inter;
    }

    public void loadDate(String objectid){
        JSONObject json =new JSONObject();
        JSONObject jsonreqhead=new JSONObject();
        JSONObject jsonBody=new JSONObject();
        try {
            // The request head is assembled here by hand, while the other methods take it from
            // constants.
            json.put("servicecode","OTTTV");//网关分配服务编码
            json.put("distributor","SNM");
            json.put("clienttype","PC");
            json.put("clientid","YOUR_CLIENT_ID");//客户端标识
            json.put("clientver", DecimalUtil.getVersionName(context));//客户端版本
            json.put("devicetype","");//设备类型
            json.put("clientos","android" + Build.VERSION.RELEASE);//来源操作系统
            jsonBody.put("objectid",objectid);//对象id
            jsonreqhead.put("reqhead",json);
            // The body shape is reqhead with the client fields and reqbody with just the objectid.
            jsonreqhead.put("reqbody",jsonBody);

            RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/getobjdetail");
            params.setAsJsonContent(true);  //当服务器接口只能支持Json形式传输数据时，我们可以通过设置Http请求实体类这个属性来实现Json形式数据传输；
            params.setBodyContent(jsonreqhead.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }
                @Override
                public void onSuccess(String result) {
                    // The flag is set before parsing, so a malformed response still marks the data
                    // as loaded.
                    OnDemandActivityInterImpi.this.islaad=true;
                    JSONObject json;
                    try {
                        // Fields are read from the top level of the response, not from a respbody
                        // object as the other calls do; optString yields empty strings for absent
                        // fields, but a missing id makes getString throw, and then no callback is
                        // made.
                        json = new JSONObject(result);
                        OnDemandBean bean=new OnDemandBean();
                        bean.setPlayCount(json.optString("playcount"));
                        bean.setCode(json.optString("code"));
                        bean.setLogourl(json.optString("logourl"));
                        bean.setTitlecn(json.optString("titlecn"));
                        bean.setViewpoint(json.optString("viewpoint"));
                        bean.setParentcode(json.optString("parentcode"));
                        bean.setServicetype(json.optString("servicetype"));
                        bean.setCommentcount(json.optString("commentcount"));
                        bean.setId(json.getString("id"));
                        inter.Logdatesuccess(bean);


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

        } catch (Exception e) {
            // Any exception while building or sending the request is only printed, and the
            // callback never hears of it.
            e.printStackTrace();
        }

    }

    /** 实况回看 获取播放url列表
     * String @param userid
     * String @param usertoken
     * String @param objectid
     * String @param parentcode
     */
    public void getPlayUrlList(String userid,String usertoken,String objectid,String parentcode){
        JSONObject json =new JSONObject();
        JSONObject jsonBody=new JSONObject();
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String t = format2.format(new Date());
        String jjj=t+constants.jmyz;
        String codes=Base64.encode(jjj.getBytes());
        String md5= MD5Utils.encrypt(codes+ wxgdAppliction.getInstance().reqip);
        try {
            // Requests the first page of nine entries with type 0, which the inline note calls
            // replay rather than live, and with authentication turned on.
            json.put("page_size",9);//	每页显示多少行
            json.put("parenttype",0);//	父类id-1 搜索自由栏目中的类型
            json.put("resolutionsort",1);//	分辨率
            json.put("kbps","1");//	码率
            json.put("objecttype","4");//
            json.put("userid",userid);
            json.put("parentid","0");//	父类id-1
            json.put("page_no","1");
            json.put("usertoken",usertoken);
            json.put("releasechannel","30");//	发布渠道
            json.put("type","0");//	1直播 0回看
            json.put("objectid",objectid);
            json.put("isauth",true);//	是否鉴权
            json.put("columncode",parentcode);//	栏目编码
            // Here the parameters go in reqbody and the head comes from constants.setReqhead1.
            jsonBody.put("reqbody",json);
            jsonBody.put("reqhead",constants.setReqhead1());
            RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/getplayurllist");
            params.setAsJsonContent(true);  //当服务器接口只能支持Json形式传输数据时，我们可以通过设置Http请求实体类这个属性来实现Json形式数据传输；
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }
                @Override
                public void onSuccess(String result) {
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        // Play URLs come from respbody.playstr; getString returns text whether the
                        // value is an array or its string form, and any missing or malformed level
                        // leads to the same error message as a network failure.
                        JSONObject js=new JSONObject(json.getString("respbody"));
                        JSONArray jarray=new JSONArray(js.getString("playstr"));
                        inter.getPayurlsuccess(jarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inter.getPayurlerror("非常抱歉，无法获取内容");
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    inter.getPayurlerror("非常抱歉，无法获取内容");
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     *
     * 猜你喜欢
     */
    public void Recommended(String id,String servicetype,String parentcode){
        JSONObject jsonObject=new JSONObject();
        JSONObject json=new JSONObject();
        try {
            // This call uses constants.setReqhead, a different head builder from the one
            // getPlayUrlList uses.
            jsonObject.put("reqhead",constants.setReqhead());
            json.put("objectid",id);
            json.put("objecttype",servicetype);
            json.put("parentcode",parentcode);
            jsonObject.put("reqbody",json);
            RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/getrelevance");
            params.setAsJsonContent(true);  //当服务器接口只能支持Json形式传输数据时，我们可以通过设置Http请求实体类这个属性来实现Json形式数据传输；
            params.setBodyContent(jsonObject.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }
                @Override
                public void onSuccess(String result) {
                    JSONObject js;
                    try {
                        js = new JSONObject(result);
                        JSONObject jss=new JSONObject(js.getString("respbody"));
                        String array=jss.getString("listingobjects");
                        if (list==null){
                            list=new ArrayList<>();
                        }
                        // The list is cleared before filling, so items from an earlier call never
                        // mix with new ones.
                        list.clear();
                        JSONArray jarray=new JSONArray(array);
                        int size=jarray.length();
                        // Caps the result at two: five related items give two beans, one gives
                        // one, and an empty array gives an empty list that is still passed to the
                        // callback.
                        if (size>2){
                            size=2;
                        }
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject1 = jarray.getJSONObject(i);
                            OnDemandBean bean = new OnDemandBean();
                            bean.setId(jsonObject1.optString("id"));
                            bean.setLogourl(jsonObject1.optString("logourl"));
                            bean.setTitlecn(jsonObject1.optString("titlecn"));
                            bean.setPlayCount(jsonObject1.optString("playcount"));
                            list.add(bean);

                        }
                         inter.getRecommendedSuccess(list);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**获取评论的数据   */
    public void loadCommitData(String objectid){
        JSONObject json =new JSONObject();
        JSONObject jsonBody=new JSONObject();
        try {
            json.put("objectid",objectid);
            jsonBody.put("reqhead",constants.setReqhead());
            jsonBody.put("reqbody",json);
            RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/getcomment");
            params.setAsJsonContent(true);  //当服务器接口只能支持Json形式传输数据时，我们可以通过设置Http请求实体类这个属性来实现Json形式数据传输；
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // In this response respbody is parsed as an array of comments, not as an
                        // object.
                        JSONArray jsonArray=new JSONArray(jsonObject.getString("respbody"));
                        inter.getloadCommitDataSuccess(jsonArray);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }




    }




    /** 给视频点击量的加数量 */
    public void addplaycountnum(String objectid){
        JSONObject json =new JSONObject();
        JSONObject jsonBody=new JSONObject();
        try {
            jsonBody.put("objectid",objectid);
            // reqhead is sent as an empty string instead of an object.
            json.put("reqhead","");
            json.put("reqbody",jsonBody);
            RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/addplaycountnum");
            params.setAsJsonContent(true);  //当服务器接口只能支持Json形式传输数据时，我们可以通过设置Http请求实体类这个属性来实现Json形式数据传输；
            params.setBodyContent(json.toString());
            // Fire-and-forget: every callback is empty, so the caller never learns whether the
            // count was updated.
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }
                @Override
                public void onSuccess(String result) {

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
        } catch (Exception e) {
        }
    }

    /** 用户观看记录和作品的关联关系 */
    public void addPlayedrecord(String objectid,String userid){
        JSONObject json =new JSONObject();
        JSONObject jsonBody=new JSONObject();
        try {
            // The head comes from constants.getReqhead, a third variant alongside setReqhead and
            // setReqhead1.
            json.put("reqhead",constants.getReqhead());
            jsonBody.put("userid",userid);
            jsonBody.put("objectid",objectid);
            jsonBody.put("appcode","wxmm");
            json.put("reqbody",jsonBody);
            RequestParams params = new RequestParams("http://vod.example:8010/wxgdol/addeduplayedrecord");
            params.setAsJsonContent(true);  //当服务器接口只能支持Json形式传输数据时，我们可以通过设置Http请求实体类这个属性来实现Json形式数据传输；
            params.setBodyContent(json.toString());
            // The response is ignored here as well; exceptions thrown while building the request
            // are swallowed silently.
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }
                @Override
                public void onSuccess(String result) {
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

        } catch (Exception e) {
        }
    }
}
