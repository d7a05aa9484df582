/*
 * Runs a sign-in screen that supports phone-and-code login and WeChat, Weibo or QQ login through
 * ShareSDK. A phone login checks the input, requests a one-time code, starts a 90-second countdown
 * on the send button, and then posts the phone number and code to the login service. A third-party
 * login first goes through ShareSDK authorization, whose callbacks feed the platform user id into
 * the same login request. A successful login returns a user token, which getInfoUser exchanges for
 * a profile that is patched from the platform record and stored globally before the screen closes
 * with RESULT_OK. Server error codes and authorization outcomes reach the UI as messages to
 * handleMessage, while loginType and islogining carry state from a tap to its asynchronous
 * callbacks.
 */
package com.activity.wxgd.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activity.wxgd.Bean.RespInfoUser;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.PersonalFragment;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.EntityCallback;
import com.activity.wxgd.ViewUtils.KeyboardUtils;
import com.activity.wxgd.ViewUtils.ShareUtils;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
import com.mob.tools.utils.UIHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WxgdLoginIndex extends BaseActivity2 implements PlatformActionListener, Handler.Callback {
    /**
     * These are the what codes for messages routed to handleMessage. Only MSG_AUTH_CANCEL,
     * MSG_AUTH_ERROR and MSG_LOGIN_RESULT_CODE have a case there, so any other code produces
     * nothing.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_LOGIN_RESULT_CODE = 6;
    @InjectView(R.id.disclaimer)
    TextView disclaimer;
    @InjectView(R.id.verificationCode)
    EditText verificationCode;
    @InjectView(R.id.phone)
    EditText phone;
    @InjectView(R.id.sendCodeBtn)
    Button sendCodeBtn;
    /**
     * Countdown for the send-code button. A new one is created on each send and cancelled in
     * onDestroy; it stays null until the first send.
     */
    TimeCount TimeCount;
    @InjectView(R.id.thirdLogin)
    LinearLayout thirdLogin;
    @InjectView(R.id.thirdLoginText)
    LinearLayout thirdLoginText;
    private ToastCommom toastCommom;

    /**
     * Platform code sent as logintype: "2" for WeChat, "3" for Weibo, "4" for QQ. It is set on the
     * tap and cleared to "" by each ShareSDK callback; the phone login passes "1" directly instead
     * of using this field.
     */
    private String loginType;
    /**
     * Stops authorize from starting a second authorization while one is running. It is set true in
     * authorize and set back to false by each ShareSDK callback and by userLogin.
     */
    private boolean islogining = false;

    /**
     * 普通登录页面
     *
     * @param mContext
     */
    public static void startAction(Context mContext) {
        // Uses plain startActivity, so the RESULT_OK set after a successful login goes to no
        // waiting caller on this path.
        Intent intent = new Intent(mContext, WxgdLoginIndex.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        // The third-party rows are hidden with INVISIBLE rather than GONE, so they keep their
        // space in the layout.
        thirdLogin.setVisibility(View.INVISIBLE);
        thirdLoginText.setVisibility(View.INVISIBLE);
        toastCommom = ToastCommom.createToastConfig();

        disclaimer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        disclaimer.getPaint().setAntiAlias(true);
        // The span from 14 to 20 (end exclusive) covers the last six characters, the bracketed
        // disclaimer title, and colours only that part blue. The whole text is underlined through
        // the paint flag set above.
        SpannableStringBuilder style = new SpannableStringBuilder("点击 开始 表示已阅读并同意《免责声明》");
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#429FE4")), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimer.setText(style);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_wxgd_login;
    }

    @Override
    @OnClick({R.id.LoginBack,
            R.id.sendCodeBtn,
            R.id.disclaimer,
            R.id.startBtn,
            R.id.weixinLogin, R.id.weiboLogin, R.id.qqLogin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LoginBack:
                wxgdAppliction.userEventMot(this, "loginback", null);
                finish();
                break;
            case R.id.sendCodeBtn:
                // The network check comes first, so while offline no event is logged and no field
                // is checked.
                if (!Utils.isNetworkAvailable(this)) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "网络异常，请检查网络！", 0);
                    return;
                }
                wxgdAppliction.userEventMot(this, "sendvalidcode", null);
                // The empty check runs before the format check, so an empty number gets its own
                // message rather than the format one.
                if (WxgdLoginIndex.this.phone.getText().toString().isEmpty()) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "手机号码不能为空！", 0);
                    return;
                }
                if (!Utils.isMobileNO(WxgdLoginIndex.this.phone.getText().toString())) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "手机号码格式不正确！", 0);
                    return;
                }
                // The request is asynchronous, so the countdown starts at once whatever the server
                // answers. With 90000 ms in 1000 ms steps, the button stays disabled for 90
                // seconds.
                getCode(WxgdLoginIndex.this.phone.getText().toString());
                TimeCount = new TimeCount(90000, 1000);//构造CountDownTimer对象
                TimeCount.start();//开始计时
                break;
            case R.id.disclaimer:
                startActivity(new Intent(this, DisclaimerOfLiabilityActivity.class));
                break;
            case R.id.startBtn:
                if (!Utils.isNetworkAvailable(this)) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "网络异常，请检查网络！", 0);
                    return;
                }
                wxgdAppliction.userEventMot(this, "loginstart", null);
                if (WxgdLoginIndex.this.phone.getText().toString().isEmpty()) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "手机号码不能为空！", 0);
                    return;
                }
                if (!Utils.isMobileNO(WxgdLoginIndex.this.phone.getText().toString())) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "手机号码格式不正确！", 0);
                    return;
                }
                if (WxgdLoginIndex.this.verificationCode.getText().toString().isEmpty()) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "验证码不能为空！", 0);
                    return;
                }
                // Logintype "1" marks the phone login. No platform record is passed, so
                // getInfoUser has nothing to fill gaps from.
                userLogin("1", WxgdLoginIndex.this.phone.getText().toString(), WxgdLoginIndex.this.verificationCode.getText().toString(), null);
                break;
            case R.id.weixinLogin://微信
                loginType = "2";
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.weiboLogin:
                // When ShareUtils.specialRequests returns false the tap does nothing: loginType
                // keeps its old value and authorize is not called.
                boolean isPase = ShareUtils.specialRequests(this);
                if (!isPase)
                    break;
                //新浪微博
                loginType = "3";
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME));

                break;
            case R.id.qqLogin://QQ
                loginType = "4";
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
        }
    }

    /**
     * Asks the service to send a one-time code to phoneNumber. Only resultcode "0000" gives
     * feedback, a success toast; any other code, a malformed reply or a transport failure ends
     * silently.
     */
    private void getCode(String phoneNumber) {
        JSONObject JsonContentParams = new JSONObject();
        // Builds a fourteen-digit timestamp from the device clock in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        Date curDate = new Date(System.currentTimeMillis());
        final String timestamp = formatter.format(curDate);
        try {
            JsonContentParams.put("mobnum", phoneNumber);
            JsonContentParams.put("mail", "");
            JsonContentParams.put("passwdtype", "1");
            JsonContentParams.put("checkemailurl", "");
            JsonContentParams.put("msgname", "无线茂名");
            JsonContentParams.put("msgversion", DecimalUtil.getVersion(this));
            JsonContentParams.put("transactionid", "12");
            JsonContentParams.put("sender", "wxmm_android_7.0");
            JsonContentParams.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("http://login-service.example:8010/wxgdol/getdynamicpwd");
        params.setAsJsonContent(true);
        params.setBodyContent(JsonContentParams.toString());
        x.http().post(params, new Callback.CacheCallback<String>() {

            // Returning false declines any cached reply, so the result handled in onSuccess is the
            // network response.
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    if (json.getString("resultcode").equals("0000")) {
                        toastCommom.ToastShow(WxgdLoginIndex.this, WxgdLoginIndex.this, (ViewGroup) findViewById(R.id.toast_layout_root), "发送验证码成功", 0);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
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
     * Exchanges usertoken for the user profile. On resultcode "0000" it fills empty profile fields
     * from platDB, stores the user through GV, sets PersonalFragment.isUserMessageChange_personal,
     * sets RESULT_OK and finishes the screen. Any other code, or a failed request, only shows a
     * toast and leaves the screen open.
     */
    private void getInfoUser(final String usertoken, final PlatformDb platDB) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        JSONObject jsonParams = new JSONObject();
        // Unlike getCode, the request is built inside the try, so a JSONException here means no
        // request is sent.
        try {
            jsonParams.put("usertoken", usertoken);
            jsonParams.put("msgname", "无线茂名");
            jsonParams.put("msgversion", DecimalUtil.getVersion(this));
            jsonParams.put("transactionid", "12");
            jsonParams.put("sender", "wxgd_98");
            jsonParams.put("timestamp", timestamp);
            RequestParams params = new RequestParams("http://login-service.example:8010/wxgdol/getuserinfo");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonParams.toString());
            x.http().post(params, new EntityCallback<RespInfoUser>() {
                @Override
                protected void onSucceed(RespInfoUser result, boolean isCache) throws Exception {
                    if (TextUtils.equals("0000", result.getResultcode())) {
                        User user = result.getUserinfo();
                        user.setUsertoken(usertoken);
                        // A field counts as missing when it is null, empty or the literal text
                        // "null". Platform values replace it only when platDB is present, which
                        // happens on a third-party login. isUploadUserLogo records that the logo
                        // now comes from the platform record.
                        if (platDB != null && (user.getUserlogo() == null || user.getUserlogo().equals("null") || user.getUserlogo().length() == 0)) {
                            wxgdAppliction.getInstance().isUploadUserLogo = true;
                            user.setUserlogo(platDB.getUserIcon());
                        }
                        // Any gender other than "m", including an empty one, maps to the female
                        // label.
                        if (platDB != null && (user.getSex() == null || user.getSex().equals("null") || user.getSex().length() == 0))
                            user.setSex(platDB.getUserGender().equals("m") ? "男" : "女");
                        if (platDB != null && (user.getUsername() == null || user.getUsername().equals("null") || user.getUsername().length() == 0))
                            user.setUsername(platDB.getUserName());
                        // The account falls back to phone, then to mobile. If both are missing it
                        // keeps its blank or "null" value.
                        if (TextUtils.isEmpty(user.getUseraccount()) || TextUtils.equals("null", user.getUseraccount())) {
                            if (!TextUtils.isEmpty(user.getPhone()) && !TextUtils.equals("null", user.getPhone()))
                                user.setUseraccount(user.getPhone());
                            else if (!TextUtils.isEmpty(user.getMobile()) && !TextUtils.equals("null", user.getMobile()))
                                user.setUseraccount(user.getMobile());
                        }
                        // The user, now carrying the token, becomes the shared current user before
                        // the screen is closed.
                        GV.get().setUser(user);
                        PersonalFragment.isUserMessageChange_personal = true;
                        WxgdLoginIndex.this.setResult(Activity.RESULT_OK);
                        WxgdLoginIndex.this.finish();
                        toastCommom.ToastShow(WxgdLoginIndex.this, WxgdLoginIndex.this, (ViewGroup) findViewById(R.id.toast_layout_root), "登录成功！", 0);
                    } else {
                        toastCommom.ToastShow(WxgdLoginIndex.this, WxgdLoginIndex.this, (ViewGroup) findViewById(R.id.toast_layout_root), "用户名或密错码误！", 0);
                    }
                }

                @Override
                protected void onFailed(Throwable ex, boolean isOnCallback) {
                    toastCommom.ToastShow(WxgdLoginIndex.this, WxgdLoginIndex.this, (ViewGroup) findViewById(R.id.toast_layout_root), "登录失败！", 0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the login request and copies phonenumber into four fields: phonenumber, phone, mobile
     * and useraccount. For a third-party login that value is the platform user id, sent with an
     * empty validcode. The loginType parameter shadows the field, so the value sent is whatever
     * the caller passed. On "0000" the token is set on getUserInfo() and handed to getInfoUser
     * with platDB; other codes go to handleMessage as MSG_LOGIN_RESULT_CODE, and transport errors
     * are not reported.
     */
    private void userLogin(String loginType, String phonenumber, String validcode, final PlatformDb platDB) {
        // Clears the authorize guard as soon as a login request begins.
        islogining = false;
        KeyboardUtils.hideSoftInput(this);
        JSONObject JsonContentParams = new JSONObject();
        try {
            JsonContentParams.put("logintype", loginType);
            JsonContentParams.put("phonenumber", phonenumber);
            JsonContentParams.put("phone", phonenumber);
            JsonContentParams.put("mobile", phonenumber);
            JsonContentParams.put("useraccount", phonenumber);
            JsonContentParams.put("validcode", validcode);
            JsonContentParams.put("appcode", "wxmm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://login-service.example:8010/wxgdol/login");
        params.setAsJsonContent(true);
        params.setBodyContent(JsonContentParams.toString());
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
                    if (json.getString("resultcode").equals("0000")) {
                        String userToken = json.getString("usertoken");
                        getUserInfo().setUsertoken(userToken);
                        getInfoUser(userToken, platDB);
                    } else {
                        // The code is posted through UIHandler with this activity as callback, so
                        // the toast is chosen and shown in handleMessage rather than inside the
                        // network callback.
                        Message message = new Message();
                        message.obj = json.getString("resultcode");
                        message.what = WxgdLoginIndex.MSG_LOGIN_RESULT_CODE;
                        UIHandler.sendMessage(message, WxgdLoginIndex.this);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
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
     * 第三方登陆  回调
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action leads to a login, and an empty platform user id stops it.
        // userLogin receives loginType before the field is cleared below, so the reset does not
        // change the request.
        islogining = false;
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            PlatformDb platDB = platform.getDb();
            if (!platDB.getUserId().isEmpty()) {
                userLogin(loginType, platDB.getUserId(), "", platDB);
            }
        }
        loginType = "";
    }

    /**
     * 第三方登陆  回调
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Every action clears the guard and loginType, but only a failed user-info action shows
        // the "authorization failed" toast. The error is printed in every case.
        islogining = false;
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        loginType = "";
        t.printStackTrace();
    }

    /**
     * 第三方登陆  回调
     */
    @Override
    public void onCancel(Platform platform, int action) {
        // Only a cancelled user-info action shows a toast, but the guard and loginType are reset
        // for any action.
        islogining = false;
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
        loginType = "";
    }

    /**
     * 第三方授权
     *
     * @param plat
     */
    private void authorize(Platform plat) {
        // The event name follows loginType, and an unknown value leaves eventJson empty. The event
        // is logged before the guard check, so repeated taps during a running authorization are
        // each counted.
        JSONObject eventJson = new JSONObject();
        try {
            switch (loginType) {
                case "2":
                    eventJson.put("name", " 微信");
                    break;
                case "3":
                    eventJson.put("name", "微博");
                    break;
                case "4":
                    eventJson.put("name", "QQ");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        wxgdAppliction.userEventMot(this, "thirdlogin", eventJson);
        if (!islogining) {
            islogining = true;
            // An account that is already authorized is removed first, so showUser asks for
            // authorization again instead of reusing the stored one.
            if (plat.isAuthValid()) {
                String userId = plat.getDb().getUserId();
                plat.removeAccount(true);
            }
            // The listener has to be set before showUser, because the outcome only arrives through
            // this activity's onComplete, onError or onCancel.
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            //获取用户资料
            plat.showUser(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, including a null or empty result code. Result codes not
        // listed below show nothing.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                toastCommom.ToastShow(WxgdLoginIndex.this, WxgdLoginIndex.this, (ViewGroup) findViewById(R.id.toast_layout_root), "授权已取消", 0);
            }
            break;
            case MSG_AUTH_ERROR: {
                toastCommom.ToastShow(WxgdLoginIndex.this, WxgdLoginIndex.this, (ViewGroup) findViewById(R.id.toast_layout_root), "授权失败", 0);
            }
            break;
            case MSG_LOGIN_RESULT_CODE: {
                String resultCode = (String) msg.obj;
                if (resultCode == null || resultCode.isEmpty()) return false;
                if (resultCode.equals("1000")) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "昵称含有非法词语", 0);
                } else if (resultCode.equals("2003")) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "验证码无效，请重新获取", 0);
                } else if (resultCode.equals("2004")) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "验证码错误，请重新输入", 0);
                } else if (resultCode.equals("998")) {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "该手机号码已注册，可直接登录", 0);
                }
            }
            break;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the ticks from touching sendCodeBtn after the activity is gone.
        // The field is null if no code was ever requested.
        if (TimeCount != null)
            this.TimeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Drives the send-code button. Each tick keeps the button disabled and shows the whole seconds
     * left, and onFinish restores its label, enabled state, background and text colour. The
     * seconds use integer division: 45300 ms left shows 45.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            WxgdLoginIndex.this.sendCodeBtn.setEnabled(false);
            WxgdLoginIndex.this.sendCodeBtn.setText(millisUntilFinished / 1000 + "秒后可再发送");
            WxgdLoginIndex.this.sendCodeBtn.setBackgroundResource(R.drawable.phone_code);
            WxgdLoginIndex.this.sendCodeBtn.setTextColor(getResources().getColor(R.color.colorCodeBtn));
        }

        @Override
        public void onFinish() {
            WxgdLoginIndex.this.sendCodeBtn.setText("发送验证码");
            sendCodeBtn.setEnabled(true);
            WxgdLoginIndex.this.sendCodeBtn.setBackgroundResource(R.drawable.loginbtn);
            WxgdLoginIndex.this.sendCodeBtn.setTextColor(getResources().getColor(R.color.colorWit));
        }
    }


}
