/*
 * Shows a web page in an X5 WebView and connects it to native features. startAction checks whether
 * login is needed and passes the URL, title and display flags as extras. onCreateEx reads them,
 * decides which bars are shown, adds query parameters and loads the page. The page reports back
 * through public methods and an "INPUT" broadcast, which change shared state such as key_back,
 * baomingSubmitState and the comment bar. goBack reads that state to decide whether back goes to
 * the page script, to the history, or closes the screen. Comment, image-upload and share results
 * go into the page through javascript: URLs or appear as toasts.
 */
package com.activity.wxgd.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.emoji.ParseEmojiMsgUtil;
import com.activity.wxgd.View.emoji.SelectFaceHelper;
import com.activity.wxgd.ViewUtils.KeyMapDailog;
import com.activity.wxgd.ViewUtils.ShareUtils;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
import com.activity.wxgd.ViewUtils.WxpayHelper;
import com.activity.wxgd.ViewUtils.x5webUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.smtt.sdk.WebView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own share listener, so every platform started in onimageShare reports to the
 * callbacks below.
 */
public class BrowserActivity extends HasTitleBarActivity implements PlatformActionListener{

    @InjectView(R.id.BrowWeb)
    public WebView BrowWeb;
    private final String TAG = "BrowserActivity";
    private WxpayHelper mWxpayHelper;
    /**
     * Result code returned to the caller when this screen closes itself, always together with the
     * extra result=finish.
     */
    private final int SUCCESS_RESULT = 4;
    /**
     * Holds the strings "true" or "false". When it is "true", goBack passes the back key to the
     * page's keyback() script instead of acting natively.
     */
    String key_back="false";
    /**
     * While true, the page has its sign-up form open. The comment bar and share button are hidden,
     * back calls closeBsubmit() in "on" mode, and isShowDelete keeps the close button hidden.
     */
    public Boolean baomingSubmitState = false; // 添加报名的状态
    private final static int CHOOSE_PICTURE = 1;
    private String title;
    private String url;
    ShareDialog shareDialog;
    private String isTitle;
    @InjectView(R.id.linearLayoutlIN) LinearLayout linearLayoutlIN;
    @InjectView(R.id.shareBtn)  RelativeLayout shareBtn;
    @InjectView(R.id.browserLayout) View browserLayout;
    /**
     * Input mode from the launching intent. onCreateEx and goBack compare it with "on", "y",
     * "push" and "page". goBack turns null or empty into "b", which matches none of them.
     */
    private String isShowInput=null;
    private String isShare;

    /**
     * When this is set and the web view has history, goBack finishes the screen instead of
     * stepping back.
     */
    private boolean errprF=false;//失败

    /**
     * 表情
     */
    private View addFaceToolView;
    private boolean isVisbilityFace;
    private Button mFaceBtn;
    private SelectFaceHelper mFaceHelper;
    /**
     * 键盘
     */
    Button btn_send;
    EditText et_sendmessage;
    private ToastCommom toastCommom;
    /**
     * Controls the loading indicator. It is true at start and after an error, and false once
     * content has been shown, so later loads of a page that already showed content skip the
     * indicator.
     */
    private boolean isShowLoad = true;
    /**
     * A missing login flag defaults to "0" (no login needed) and a missing share flag to "1". When
     * login is required and the stored user id is empty, only the login screen opens and this
     * screen is not started. Example: pIsLogin "1" with no user id starts WxgdLoginIndex and
     * returns.
     */
    public static void startAction(Context mContext, String pUrl, String pText, String pIsShowInput,String pIsLogin, String pIsShare, String isTitle) {

        if (pIsLogin == null || pIsLogin.length() == 0) {
            pIsLogin = "0";
        }

        if (pIsShare == null || pIsShare.length() == 0) {
            pIsShare = "1";
        }
        // 判断登陆
        if ("1".equals(pIsLogin)) {
            if (TextUtils.isEmpty(GV.get().getUser().getUserid())) {
                WxgdLoginIndex.startAction(mContext);
                return;
            }
        }

        Intent intent = new Intent(mContext, BrowserActivity.class);
        intent.putExtra("isTitle",isTitle);
        intent.putExtra("url", pUrl);
        intent.putExtra("title", pText);
        intent.putExtra("isShowInput",pIsShowInput);
        intent.putExtra("isShare", pIsShare);
        mContext.startActivity(intent);
    }
    //H5返回键时 接收改变的状态
    public void getKey(String keyb){
        // Called from the page to store its back-key mode. The value "true" makes goBack defer to
        // the page.
        Log.e("999787",keyb);
        key_back=keyb;
    }

    public void getComment(String isComment){
        // Can only show the comment bar. Any value other than "true" leaves the bar as it is.
        if(isComment.equals("true")){
            linearLayoutlIN.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreateEx(Bundle paramBundle) {
        // The pay helper is built on the injected web view, so the view must already be bound when
        // this runs.
        mWxpayHelper = new WxpayHelper(BrowWeb);
        mFaceBtn = (Button) findViewById(R.id.btn_to_face);
        btn_send=(Button) findViewById(R.id.btnSend);
        et_sendmessage=(EditText) findViewById(R.id.txtMessage);
        addFaceToolView = findViewById(R.id.add_tool);
        // Registered before the page loads so "INPUT" broadcasts from it can arrive. onDestroy
        // unregisters it.
        registerBoradcastReceiver();
        title = getIntent().getExtras().getString("title");
        isTitle = getIntent().getExtras().getString("isTitle");
        url = getIntent().getExtras().getString("url");
        isShowInput = getIntent().getExtras().getString("isShowInput");
        isShare = getIntent().getExtras().getString("isShare");

        // The branches are tried in order and only one applies. "on" shows the comment bar; "y",
        // or isTitle "3", hides the title area. Only in the remaining case are the share button
        // and title set. Example: isShowInput "on" leaves the share button untouched by this code.
        if(isShowInput!=null&&isShowInput.equals("on")){
            linearLayoutlIN.setVisibility(View.VISIBLE);
        }
        else if(isShowInput!=null&&isShowInput.equals("y")){
            browserLayout.setVisibility(View.GONE);
        }
        else if(isTitle!=null&&isTitle.equals("3")){
            browserLayout.setVisibility(View.GONE);
        } else {
            if(!"0".equals(isShare)){
                shareBtn.setVisibility(View.VISIBLE);
            } else{
                shareBtn.setVisibility(View.GONE);
            }
            // A missing or empty title falls back to the fixed label.
            setTitle((title != null && title.length() > 0) ? title : "外链");
        }

        toastCommom = ToastCommom.createToastConfig();

        mFaceBtn.setOnClickListener(faceClick);
        btn_send.setOnClickListener(sendClick);
        if (url.contains("?")) {
            url += "&snm_from=android";
        } else {
            url += "?snm_from=android";
        }


        url+="&city="+ GV.get().getCityCode();

        // The web view is configured with this activity before the first load, so its settings are
        // in place for the start page.
        x5webUtils.setWeb(this,BrowWeb,this,url);

        Log.e("hhhh",url);
        BrowWeb.loadUrl(url);
    }
    public void isShowDelete(boolean isCanGoBack){
        // The close button shows only when the page can go back and no sign-up form is open. Every
        // other combination hides it.
        if(!baomingSubmitState && isCanGoBack){
            mDeteleBtn.setVisibility(View.VISIBLE);
        }else{
            mDeteleBtn.setVisibility(View.GONE);
        }
    }
    /**
     * 发送点击
     */
    View.OnClickListener sendClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Empty input only shows a toast. Otherwise isLogonOrGoLogin decides, and only when it
            // returns true is the comment sent to the page's submitComment. The text, with emoji
            // spans turned back into text form, goes along with the user's name, id, address and
            // logo.
            if (et_sendmessage.getText().toString().isEmpty()) {
                toastCommom.ToastShow(BrowserActivity.this, BrowserActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "评论内容不能为空！", 0);
            } else if (isLogonOrGoLogin()) {
                String content = ParseEmojiMsgUtil.convertToMsg(et_sendmessage.getText(), BrowserActivity.this);
                // 转义后再放入JS字符串字面量
                BrowWeb.loadUrl("javascript:submitComment("+ toJsString(content) + ", "
                        + toJsString(getUserInfo().getUsername()) +","
                        + toJsString(getLoginUserId()) +","
                        + toJsString(getUserInfo().getAddress()) +","
                        + toJsString(getUserInfo().getUserlogo())
                        +")");
                // The input is cleared only after a send, so text stays in the box when the toast
                // or the login check stops the send.
                et_sendmessage.setText(null);
            }
        }
    };

    /**
     * 表情点击
     */
    View.OnClickListener faceClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The face helper is created on the first click and reused afterwards. Each click
            // toggles the emoji panel, and opening it also hides the soft keyboard.
            if (mFaceHelper == null) {// 为null就new一个
                mFaceHelper = new SelectFaceHelper(BrowserActivity.this, addFaceToolView);
                mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
            }
            if (isVisbilityFace) {// 判断表情布局是否显示，显示就隐藏，反之隐藏显示
                isVisbilityFace = false;// 标志为取反
                addFaceToolView.setVisibility(View.GONE);// 隐藏表情布局
            } else {
                isVisbilityFace = true;
                addFaceToolView.setVisibility(View.VISIBLE);
                // 隐藏软键盘
                hideInputManager(BrowserActivity.this);
            }
        }
    };

    /**
     * 选择表情事件，并非输出事件
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            // Null selections are ignored. Otherwise the emoji span is appended to the end of the
            // text, not inserted at the cursor.
            if (spanEmojiStr != null) {
                et_sendmessage.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // When the character before the cursor is "]" and a "[" lies before it, the whole code
            // is deleted. Example: "ab[smile]" with the cursor at 9 finds "[" at 2 and deletes
            // 2..9, leaving "ab". Otherwise one character before the cursor goes, and at position
            // 0 nothing happens.
            int selection = et_sendmessage.getSelectionStart();// 获取光标位置
            String text = et_sendmessage.getText().toString();// 获取输入框文本内容
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);// 截取光标前的字符，判断是否是]，就是否是表情结尾
                int start = text.lastIndexOf("[", selection - 1);// 找到这个表情的起始位置，这种可以连续删除
                if ("]".equals(text2) && start >= 0) {
                    int end = selection;
                    et_sendmessage.getText().delete(start, end);// 删除
                    return;
                }
                et_sendmessage.getText().delete(selection - 1, selection);// 如果不是结尾就往前删除一个字符
            }
        }
    };
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_browser;
    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The three share callbacks only post the action code with a type: 1 done, 2 cancelled, 3
        // error. The handler turns each into a toast.
        Message message = new Message();
        message.obj =i;
        message.what=1;
        handler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message message = new Message();
        message.obj = i;
        message.what = 3;
        handler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.obj =i;
        message.what=2;
        handler.sendMessage(message);
    }
    /**
     * Created during construction, so messages are handled on the activity's main thread. Any
     * other what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:{
                    toastCommom.ToastShow(BrowserActivity.this, BrowserActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"分享成功",0);
                }
                break;
                case 2:{
                    toastCommom.ToastShow(BrowserActivity.this, BrowserActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"取消分享",0);
                }
                break;
                case 3:{
                    toastCommom.ToastShow(BrowserActivity.this, BrowserActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"分享失败",0);
                }
                break;
            }
        }
    };
    public void hideInputManager(Context ct){
        // Any failure is swallowed and the keyboard is left as it was, for example when nothing in
        // ct has focus. ct must be an Activity.
        try{
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity)ct).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e){}
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to goBack. Every key, back included, returns false from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }
    /**
     * First pauses page videos, then takes the first case that matches. "on" with the sign-up form
     * open calls closeBsubmit(). "push" finishes if the main activity exists and otherwise opens
     * the welcome screen. "page" finishes. key_back "true" calls keyback(). History with errprF
     * set finishes. History alone steps back natively, except on the shop or return address, where
     * keyback() is used. No history closes the screen with the result "finish".
     */
    private void goBack() {
        // Turning null or empty into "b" keeps null out of the checks below and matches none of
        // the modes.
        if(isShowInput == null || "".equals(isShowInput)){
            isShowInput = "b";
        }
        if(BrowWeb!=null) {
            try {
                BrowWeb.loadUrl("javascript:var _android_video = document.getElementsByTagName('video');for(var i=0;i<_android_video.length;i++){   var p = _android_video[i];   p.pause();}");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isShowInput != null && isShowInput.equals("on") && baomingSubmitState) {
                BrowWeb.loadUrl("javascript:closeBsubmit()");
            }
            else if (isShowInput != null && isShowInput.equals("push")) {
                if (wxgdAppliction.getInstance().existMainActivity()){
                    finish();
                }else {
                    // Starts the welcome screen without finishing this one.
                    startActivity(new Intent(this,WxgdWelcomeActivity.class));
                }
            }else if(isShowInput != null && isShowInput.equals("page")){
                finish();
            }
            else if(key_back.equals("true")){
               BrowWeb.loadUrl("javascript:keyback()");
            }
            else if (BrowWeb.canGoBack() && errprF) {
                finish();
            }
            else if (BrowWeb.canGoBack()) {
                // TextUtils.indexOf returns -1 when the text is absent, so native back runs only
                // when url contains neither address. url here is the modified one, with the added
                // parameters.
                if(-1 == TextUtils.indexOf(url,WxgdUrl.SHOPWEB) && -1 == TextUtils.indexOf(url,"http://return-host.example/")){
                    BrowWeb.goBack();
                }else{
                    BrowWeb.loadUrl("javascript:keyback()");
                }
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("result", "finish");
                setResult(SUCCESS_RESULT, intent);
                finish();
            }
        }

    }

    /**
     * Pauses every video element in the page before the activity pauses, so playback stops when
     * the screen is left.
     */
    @Override
    protected void onPause() {
        if(BrowWeb!=null) {
            BrowWeb.loadUrl("javascript:var _android_video = document.getElementsByTagName('video');for(var i=0;i<_android_video.length;i++){   var p = _android_video[i];   p.pause();}");
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Teardown order: child views are removed, the shared config callback is cleared, videos
        // are paused, and then the web view is destroyed.
        if(BrowWeb!=null) {
            BrowWeb.removeAllViews();
            constants.setConfigCallback(null);
            BrowWeb.loadUrl("javascript:var _android_video = document.getElementsByTagName('video');for(var i=0;i<_android_video.length;i++){   var p = _android_video[i];   p.pause();}");
            BrowWeb.destroy();
        }

        if (mWxpayHelper != null) {
            mWxpayHelper.destroy();
        }

        //取消广播注册
        unregisterReceiver(mBroadcastReceiver);

        super.onDestroy();
    }
    protected void onUserLeaveHint() {
        // Pauses page videos when the user leaves with the home key, but not while
        // wxgdAppliction.isFromPAY is set.
        if ((!wxgdAppliction.isFromPAY) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            BrowWeb.loadUrl("javascript:var _android_video = document.getElementsByTagName('video');for(var i=0;i<_android_video.length;i++){   var p = _android_video[i];   p.pause();}");
            wxgdAppliction.isFromPAY = false;
        }
    }
    /**
     * Path returned when cropping starts. It carries the path from the picture-choice result to
     * the crop result.
     */
    String result = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A two-step flow. A picked image (CHOOSE_PICTURE) is sent to UCrop with user_image.jpg in
        // the cache directory, and the path it returns is saved. When the crop returns, the saved
        // path is uploaded. Results that are not OK, and other request codes, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    if (data != null) {
                        result = Utils.startUCrop(this, data.getData(), getCacheDir(), "user_image.jpg", 0, 0, UCrop.REQUEST_CROP);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    uploadPic(result);
                    break;
            }
        }
    }
    private void uploadPic(final String imagePath){
        // Posts the image as the multipart field "file", with the login user id in the query. A
        // reply whose resphead.resultcode is "0000" sends resphead.url to the page's Picture().
        // Any other code shows a failure toast, and JSON that cannot be parsed only prints a
        // trace.
        new Thread(){
            @Override
            public void run() {
                String url ="http://upload-host.example:8010/wxgdol/uploaduserlogo?userid=" + getLoginUserId() + "&areacode=wxmm";
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("file", new File(imagePath));
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        toastCommom.ToastShow(BrowserActivity.this, BrowserActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"上传失败!",0);
                    }
                    @Override

                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        try {
                            JSONObject respheadJson =new JSONObject(result).getJSONObject("resphead");
                            if (respheadJson.getString("resultcode").equals("0000")){
                                // Kept in urls as well as passed to the page.
                                urls = respheadJson.getString("url");
                                BrowWeb.loadUrl("javascript:Picture("+ toJsString(urls) + ")");
                            }else {
                                toastCommom.ToastShow(BrowserActivity.this, BrowserActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"上传失败!",0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }.start();
    }
    String urls = null;

    /**
     * Builds a single-quoted JS string literal. ASCII letters and digits are copied, and every
     * other char becomes a four-digit hex escape, so quotes, backslashes and line breaks cannot
     * break out. Example: a'b gives a, the escape for 0027, then b, all inside one pair of quotes.
     * A null value becomes 'null'. Chars above 0xFFFF arrive as two surrogate chars, each escaped,
     * and JS joins them again.
     */
    private static String toJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    @Override
    public void onDeteleBtn(View view) {
        // Closes at once with result code 4 and "finish", whatever the page history or sign-up
        // state.
        Intent intent = new Intent();
        intent.putExtra("result", "finish");
        setResult(SUCCESS_RESULT, intent);
        finish();
    }
    //action 返回
    @Override
    public void onimageBack(View view){

        // The title-bar back button follows the same rules as the hardware back key.
        goBack();
    }


    @Override
    public void onimageShare(View view){
        // A new dialog is built on each click. The item's ItemType picks the platform. Each
        // platform gets the page title, the final url and the app logo from constants.getApkLogo,
        // and reports to this activity's share callbacks.
        shareDialog = new ShareDialog(BrowserActivity.this);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           shareDialog.dismiss();
                                                       }
                                                   }
        );

        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                   String type = ((HashMap<String, Object>)parent.getItemAtPosition(position)).get("ItemType").toString();
                                                   String imgPath = constants.getApkLogo(BrowserActivity.this,"apk_logo.png");


                                                   switch (type) {
                                                       case "Wechat": { // 微信朋友
                                                           Platform.ShareParams wechatSp = new Platform.ShareParams();
                                                           wechatSp.setTitle(title);
                                                           wechatSp.setUrl(url);
                                                           wechatSp.setShareType(Platform.SHARE_WEBPAGE);
                                                           wechatSp.setImagePath(imgPath);
                                                           Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                                           weChat.setPlatformActionListener(BrowserActivity.this);
                                                           weChat.share(wechatSp);

                                                           break;
                                                       }
                                                       case "WechatMoments": {  //微信朋友圈
                                                           Platform.ShareParams monentsSp = new Platform.ShareParams();
                                                           monentsSp.setTitle(title);
                                                           monentsSp.setUrl(url);
                                                           monentsSp.setShareType(Platform.SHARE_WEBPAGE);
                                                           monentsSp.setImagePath(imgPath);
                                                           Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                                                           wechatMoments.setPlatformActionListener(BrowserActivity.this);
                                                           wechatMoments.share(monentsSp);

                                                           break;
                                                       }
                                                       case "SinaWeibo": {                   //新浪微博
                                                           // Weibo shares only when ShareUtils.specialRequests
                                                           // allows it. Otherwise the method returns before the
                                                           // dismiss below, leaving the dialog open.
                                                           if (ShareUtils.specialRequests(BrowserActivity.this)) {
                                                               Platform.ShareParams weiboSp = new Platform.ShareParams();
                                                               // The text joins the title and the URL with a space.
                                                               weiboSp.setText(title + " " + url);
                                                               weiboSp.setTitle(title);
                                                               weiboSp.setComment(title);
                                                               weiboSp.setTitleUrl(url);
                                                               weiboSp.setUrl(url);
                                                               weiboSp.setImagePath(imgPath);
                                                               Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                                                               weibo.setPlatformActionListener(BrowserActivity.this);
                                                               weibo.share(weiboSp);

                                                               break;
                                                           }
                                                           return;
                                                       }
                                                       case "QZone": {                   //qq空间
                                                           Platform.ShareParams zoneSp = new Platform.ShareParams();
                                                           zoneSp.setTitle(title);
                                                           zoneSp.setTitleUrl(url);
                                                           zoneSp.setUrl(url);
                                                           zoneSp.setImagePath(imgPath);
                                                           Platform zone = ShareSDK.getPlatform(QZone.NAME);
                                                           zone.setPlatformActionListener(BrowserActivity.this);
                                                           zone.share(zoneSp);

                                                           break;
                                                       }
                                                       case "QQ": {
                                                           Platform.ShareParams qqSP = new Platform.ShareParams();
                                                           qqSP.setTitle(title);
                                                           qqSP.setTitleUrl(url);
                                                           qqSP.setUrl(url);
                                                           qqSP.setImagePath(imgPath);
                                                           Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                                           qq.setPlatformActionListener(BrowserActivity.this);
                                                           qq.share(qqSP);
                                                           break;
                                                       }

                                                       default:
                                                           break;
                                                   }
                                                   // Reached after every case except a refused Weibo
                                                   // share.
                                                   shareDialog.dismiss();
                                               }
                                           }
        );
    }

    KeyMapDailog dialog;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        //onReceive方法不能执行耗时操作 否则ANR
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles "INPUT" broadcasts by their type extra. "1" opens a comment dialog seeded
            // with yaner. "2" replaces key_back with the "string" extra. "3" shows the comment bar
            // when yaner is "true" and hides it otherwise. Other types are only logged.
            String action = intent.getAction();
            final String yaner = intent.getStringExtra("yaner");
            final String type =intent.getStringExtra("type");
            Log.e("广播",action);
            if ("1".equals(type)){
                dialog = new KeyMapDailog(yaner, new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(final String string,final String text_title) {
                        Handler handler = new Handler();
                        // The dialog's progress stays for 2000 ms before the success toast and
                        // dismissal. The entered text is only logged.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.hideProgressdialog();
                                Log.e("评论",text_title+"----"+string);
                                Toast.makeText(BrowserActivity.this, "发表成功", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }, 2000);

                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");

            }else if ("2".equals(type)){
                Log.e("ceshi",intent.getStringExtra("string"));
                key_back=intent.getStringExtra("string");
            }else if ("3".equals(type)){
                // Type 3 expects the yaner extra to be present.
                if (yaner.equals("true")){
                    linearLayoutlIN.setVisibility(View.VISIBLE);
                }else {
                    linearLayoutlIN.setVisibility(View.GONE);
                }
            }
        }
    };

    // 刷新加载页面
    @Override	protected void onRetry() {
        // Retry reloads the current page, not the start URL.
        BrowWeb.reload();


    }

    @Override
    public void showLoading() {
        // Skips the base loading view once content has been shown, until an error turns it back
        // on. Example: a successful load followed by a reload shows no loader, while an error
        // followed by a retry shows it.
        if (isShowLoad){
            super.showLoading();
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        isShowLoad = false;
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        isShowLoad = true;
    }

    public void exitBsubmit(){
        // Runs when the sign-up form closes. It brings back the comment bar and share button and
        // clears the back-button label. joinBsubmit below is its exact inverse.
        baomingSubmitState = false;
        linearLayoutlIN.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        backText.setText("");
    }
    public void joinBsubmit(){
        // Entering the form also makes goBack call closeBsubmit() in "on" mode and keeps the close
        // button hidden in isShowDelete.
        baomingSubmitState = true;
        linearLayoutlIN.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
        backText.setText("报名");
    }

    //注册接收H5输入事件的广播

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();

        myIntentFilter.addAction("INPUT");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter, constants.BROADCAST_PERMISSION, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Logs the raw x of move events and returns true for every event, marking every touch that
        // reaches the activity as handled.
        switch (event.getAction()){

            case MotionEvent.ACTION_MOVE:
            Log.e("外壳",""+event.getRawX());
                break;

        }
        return true;
    }
}
