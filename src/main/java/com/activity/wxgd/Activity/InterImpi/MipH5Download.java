/*
 * Asks a server whether a newer H5 bundle exists; if one does, it saves the new version and hands
 * the download URL to the UiH5Download callback, and otherwise it opens WxgdWelcomeActivity.
 * geth5info first calls mopo, which shows a dialog when external storage is not mounted or creates
 * ROOT_DIR when it is. It then posts a JSON description of the app, device and user and compares
 * versions in the asynchronous callback. DataHelper stores the local version under the key
 * h5version, defaulting to 0.
 */
package com.activity.wxgd.Activity.InterImpi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.activity.wxgd.Activity.Inter.UiH5Download;
import com.activity.wxgd.Activity.WxgdWelcomeActivity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.ViewUtils.DataHelper;
import com.activity.wxgd.ViewUtils.DecimalUtil;

import java.io.File;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**  h5下载    */
public class MipH5Download {

    /**
     * Both fields are set once in the constructor; cons is used both to build an AlertDialog and
     * to start activities, so it is expected to be an Activity context.
     */
    UiH5Download ui;
    Context cons;
    public MipH5Download(UiH5Download Uiviews,Context con){
       ui=Uiviews;
        cons=con;
    }

    /**  请求h5的下载链接    */
    public void geth5info(){
        // The returned flag is not checked, so the request is sent whether or not storage is
        // mounted.
        mopo();
        JSONObject josnBody=new JSONObject();
        try {
            josnBody.put("servicecode","wxsc");// 来源渠道类型
            // Sends the locally stored version, which is 0 until a download has been recorded.
            josnBody.put("h5version", DataHelper.getH5vervion(cons,"h5version",0));//h5 版本号
            Log.e("ttttt",DataHelper.getH5vervion(cons,"h5version",0)+"");
            josnBody.put("appcode","wxmm");//应用五项编码
            josnBody.put("clientos","android");//来源操作系统
            josnBody.put("clientversion", DecimalUtil.getSystemVersion());//客户端版本
            josnBody.put("networktype",DecimalUtil.getNetworkState(cons));//网络类型
            josnBody.put("mobilebrand",DecimalUtil.getBrand());//手机品牌
            josnBody.put("mobileversion",DecimalUtil.getManufacturer());//手机厂商
            josnBody.put("uniquesign", DecimalUtil.getTelephonyMgr(cons));//手机唯一标识
            josnBody.put("mac",DecimalUtil.getMacAddress(cons));//MAC地址
            josnBody.put("appversion",DecimalUtil.getVersionName(cons));//应用版本
            josnBody.put("userid",GV.get().getUser().getUserid());//用户id
            josnBody.put("extendpara","");//扩展参数



            Log.e("H5下载",josnBody.toString());
            RequestParams params = new RequestParams("http://203.0.113.10:9081/wxgdol/geth5info");
            params.setAsJsonContent(true);  //当你的服务器接口只能支持Json形式传输数据时，我们可以通过设置Http请求实体类这个属性来实现Json形式数据传输；
            params.setBodyContent(josnBody.toString());
            // The callback runs later; onCache returns false, so a cached response is not accepted
            // as the result.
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
                        JSONObject jsonH=new JSONObject(json.optString("resphead"));
                        JSONObject jsonBodys=new JSONObject(json.optString("respbody"));
                        // An update is considered only when resultcode is 0000 and h5url is
                        // non-empty; if h5url is absent, getString throws, which ends in the
                        // JSONException branch and also opens the welcome screen.
                        if(jsonH.optString("resultcode").equals("0000")
                                &&!"".equals(jsonBodys.getString("h5url"))){
                            // A missing or non-numeric h5version makes parseInt throw
                            // NumberFormatException, which is not a JSONException and is therefore
                            // not caught here.
                            int body=Integer.parseInt(jsonBodys.optString("h5version"));
                            int h5=DataHelper.getH5vervion(cons,"h5version",0);
                            //判断要下载的h5版本和已下载的h5版本
                            if(body>h5){
                                DataHelper.setH5vervion(cons,"h5version",Integer.parseInt(jsonBodys.optString("h5version")));
                                ui.sueeDownload(jsonBodys.optString("h5url"));
                                Log.e("h5url","t123");
                            }else{
                                Log.e("h5url","t234");
                                Intent ints=new Intent(cons, WxgdWelcomeActivity.class);
                                cons.startActivity(ints);
                            }


                        }else{
                            Intent ints=new Intent(cons, WxgdWelcomeActivity.class);
                            cons.startActivity(ints);
                            Log.e("buyongxiazai","不用下载");
                        }

                    } catch (JSONException e) {
                        Intent ints=new Intent(cons, WxgdWelcomeActivity.class);
                        cons.startActivity(ints);
                        Log.e("JIALI","TANG");
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failures also continue to the welcome screen.
                    Intent ints=new Intent(cons, WxgdWelcomeActivity.class);
                    cons.startActivity(ints);
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }




    }


    public static final String ROOT_DIR = "/mnt/sdcard/mythroad";
    private void file(){//创建目录
        File destDir = new File(ROOT_DIR);
        // mkdirs also creates missing parent directories; its result is not checked.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }


    private  boolean mopo(){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Only the MEDIA_MOUNTED state counts as available, so read-only and every other state
        // show the dialog; the OK button has an empty handler, so pressing it just dismisses the
        // dialog.
        if(sdCardExist == false ){
            new AlertDialog.Builder(cons)
                    .setTitle("提示:")
                    .setMessage("非常抱歉！\n您不能正常使用本软件，可能是以下原因所导致。\n⑴未检测到你手机里的存储卡设备。\n⑵软件经过其他人所修改导致安装文件时出错。\n\n按确定退出本软件！ ")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
            return false;
        }else{
            file();
            return true;
        }

    }
}
