/*
 * Shake screen: on creation it asks the presenter for the topic list, whose callback then requests
 * the shake settings, and those settings decide whether shaking is enabled, whether the topic
 * button shows, or whether the screen jumps straight to the topic web page. While the screen is
 * resumed, a shake listener triggers an animation, a sound and a vibration. Two seconds later it
 * asks the presenter for a result, which comes back through the result callbacks and fills the
 * result layout. The isshake flag, id and shopid are shared between these callbacks and the click
 * handler.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.View.ShakeListener;
import com.activity.wxgd.View.UiPShakeActivity;
import com.activity.wxgd.ViewUtils.GlideCircleTransform;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.bumptech.glide.Glide;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇
 */
public class XShakeActivity extends HasTitleBarActivity implements UiShakeActivity, View.OnClickListener {

    private SensorManager sensorManager;

    ShakeListener mShakeListener;
    Vibrator mVibrator;
    MediaPlayer player;

    LinearLayout shakeImgUp, shakeImgDown;
    TextView xiaoqText;
    private ImageView shake_bg;
    TextView TopicBton;
    /**
     * Holds the first topic id from topiclist, but success also overwrites it with a shake
     * result's id; the topic button and the direct-topic redirect build their URL from it.
     */
    String id = "";
    String redirect;
    private ToastCommom toastCommom;
    RelativeLayout sheak_huati_layout;
    ImageView ShopImage;
    private UiPShakeActivity uip;
    /**
     * Stays false until fobycode sees isshake "1"; while it is false, a shake only shows the
     * not-started toast.
     */
    private boolean isshake = false;
    String Seminarid;

    /**
     * Callers must pass redirect and Seminarid here; onCreateEx reads both extras back, and
     * redirect becomes the programcode in presenter calls and topic URLs.
     */
    public static void startAction(Context pContext, String redirect, String Seminarid) {
        Intent lIntent = new Intent(pContext, XShakeActivity.class);
        lIntent.putExtra("redirect", redirect);
        lIntent.putExtra("Seminarid", Seminarid);
        pContext.startActivity(lIntent);
    }

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        toastCommom = ToastCommom.createToastConfig();
        shakeImgUp = (LinearLayout) findViewById(R.id.shakeImgUp);
        shakeImgDown = (LinearLayout) findViewById(R.id.shakeImgDown);
        xiaoqText = (TextView) findViewById(R.id.xiaoqText);
        shake_bg = (ImageView) findViewById(R.id.shake_bg);
        sheak_huati_layout = ((RelativeLayout) findViewById(R.id.sheak_huati_layout));
        sheak_huati_layout.setOnClickListener(this);
        ShopImage = (ImageView) findViewById(R.id.ShopImage);
        TopicBton = (TextView) findViewById(R.id.TopicBton);
        TopicBton.setOnClickListener(this);
        redirect = getIntent().getStringExtra("redirect");
        Seminarid = getIntent().getStringExtra("Seminarid");
        Log.e("-----", redirect + "--**" + Seminarid);
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The presenter reports back through this activity's callbacks; getTopiclist starts the
        // chain of topiclist, then getshakeinfobycode, then fobycode, so shaking stays disabled
        // until that chain finishes.
        uip = new UiPShakeActivity(this, this, Seminarid);
        uip.getTopiclist("wxmm", redirect);
    }

    /**
     * Called from each onResume; onPause nulls the listener, so a fresh one is built and
     * registered here after every pause.
     */
    private void initView() {
        if (mShakeListener == null) {
            mShakeListener = new ShakeListener(this);
        }

        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                if (isshake) {
                    // Hides the previous result so the layout only reappears when a new result
                    // callback fills it.
                    sheak_huati_layout.setVisibility(View.INVISIBLE);
                    startAnim(); //开始 摇一摇手机动画
                    // Stopping the listener blocks repeat shakes during the two-second sequence;
                    // the delayed task restarts it.
                    mShakeListener.stop();
                    startVibrato(); //开始 震动
                    // The 2000 ms matches the total length of startAnim (two 1000 ms steps), so
                    // the result request fires once both halves have settled back.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            uip.getDateShop("wxmm");
                            mVibrator.cancel();
                            // onPause or onDestroy may have nulled the listener during the delay,
                            // so it is restarted only if it still exists.
                            if (mShakeListener != null) {
                                mShakeListener.start();
                            }
                        }
                    }, 2000);
                } else {
                    toastCommom.ToastShow(XShakeActivity.this, XShakeActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "活动暂未开始~！", 0);
                }
            }
        });
    }

    /**
     * Each half moves 35% of its own height over 1000 ms, then a second step starting at 1000 ms
     * moves it 35% back; for example, the top half goes to -0.35 and returns to 0 by 2000 ms,
     * while the bottom half mirrors this downward.
     */
    public void startAnim() {   //定义 摇一摇动画动画
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.35f);
        mytranslateanimup0.setDuration(1000);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.35f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        shakeImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.35f);
        mytranslateanimdn0.setDuration(1000);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.35f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        shakeImgDown.startAnimation(animdn);
    }

    public void startVibrato() {  //定义 震动
        // The player is created lazily because onPause and onDestroy stop and discard it.
        if(player==null){
            player = MediaPlayer.create(this, R.raw.shake);
        }
        player.setLooping(false);
        player.start();
        // Trace of the pattern: wait 500 ms, vibrate 200 ms, pause 500 ms, vibrate 200 ms, about
        // 1.4 s in all, which ends before the 2 s delayed task cancels the vibrator.
        mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);   //第一个｛｝里面是节奏数组，第二个参数-1为不重复
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_xshake;
    }


    @Override
    protected void onDestroy() {
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
        if(player!=null){
            player.stop();
            player=null;
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        initView();
        super.onResume();
    }


    @Override
    protected void onPause() {
        // Pausing hides the result and releases the listener and the player; onResume rebuilds the
        // listener through initView.
        sheak_huati_layout.setVisibility(View.INVISIBLE);
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
        if(player!=null){
            player.stop();
            player=null;
        }
        super.onPause();
    }

    String types;

    @Override
    public void success(String json, String type) {
        types = type;
        JSONObject jsons;
        try {
            jsons = new JSONObject(json);
            // The image is hidden first and shown only when imgurl is non-empty: with an image the
            // text is left-aligned beside it, and without one it is centred.
            ShopImage.setVisibility(View.GONE);
            // Overwrites the topic id from topiclist, so a later tap on the topic button uses this
            // result's id.
            id = jsons.optString("id");
            xiaoqText.setText(jsons.optString("title"));
            if (jsons.optString("imgurl").length() > 0) {
                sheak_huati_layout.setGravity(Gravity.LEFT);
                ShopImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(jsons.optString("imgurl"))
                        .placeholder(R.drawable.default_image)
                        .transform(new GlideCircleTransform(this))
                        .into(ShopImage);

            } else {
                ShopImage.setVisibility(View.GONE);
                sheak_huati_layout.setGravity(Gravity.CENTER);
            }
            sheak_huati_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    String shopid;

    @Override
    public void ShopSuccess(String goodsid, String name, String logourl, String type) {
        // shopid is set only here, so a tap on the result layout after a success result sends the
        // goods id stored earlier, or null if none was stored.
        shopid = goodsid;
        types = type;
        try {
            sheak_huati_layout.setVisibility(View.VISIBLE);
            ShopImage.setVisibility(View.VISIBLE);
            sheak_huati_layout.setGravity(Gravity.LEFT);
            xiaoqText.setText(name);
            Glide
                    .with(this)
                    .load(logourl)
                    .placeholder(R.drawable.default_image)
                    .transform(new GlideCircleTransform(this))
                    .into(ShopImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void error(String erroer) {
        // Any failed result just prompts another shake; the delayed task has already restarted the
        // listener.
        toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "请再摇一次~！", 0);

    }

    @Override
    public void topiclist(String json) {
        try {
            JSONObject josnObject = new JSONObject(json);
            // data arrives as a JSON string inside respbody and is parsed again into an array;
            // only the first element's id is used.
            JSONArray jsonArray = new JSONArray(josnObject.optJSONObject("respbody").optString("data"));
            Log.e("date", jsonArray.length() + "---------------");
            if (jsonArray.length() > 0) {
                id = jsonArray.getJSONObject(0).optString("id");
                if (!"".equals(id)) {
                    TopicBton.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the shake settings are requested even when the topic list
        // fails to parse.
        uip.getshakeinfobycode("wxmm", redirect);
    }

    @Override
    public void fobycode(String code) {
        try {
            JSONObject json = new JSONObject(code);
            setTitle(json.optString("shaketitle"));
            Glide.with(this).load(json.optString("shakelogourl")).placeholder(R.drawable.shake2).into(shake_bg);
            TopicBton.setText(json.optString("topicbttitle"));
            // optString gives "" for absent keys, so missing flags match none of the four branches
            // and isshake keeps its prior value; the 0/0 case turns shaking off and hides the
            // button.
            if (json.optString("istopic").equals("0") && json.optString("isshake").equals("0")) {
                isshake = false;
                TopicBton.setVisibility(View.GONE);
            }
            // Topic only, no shake: go straight to the topic page using the id from topiclist, and
            // close this screen.
            if (json.optString("istopic").equals("1") && json.optString("isshake").equals("0")) {
                Bundle b = new Bundle();
                b.putString("url", WxgdUrl.XIAOQIANGURL + "?snm_from=android&appcode=" + "wxmm" + "&programcode=" + redirect + "&topic=" + id + "");
                b.putString("isShowInput", "y");
                b.putString("isShare", "1");
                b.putString("isLogin", "0");
                openActivity(BrowserActivity.class, b);
                finish();
            }
            // Shake only: enable shaking and hide the topic button; the 1/1 case below enables
            // both.
            if (json.optString("istopic").equals("0") && json.optString("isshake").equals("1")) {
                TopicBton.setVisibility(View.GONE);
                isshake = true;
            }
            if (json.optString("istopic").equals("1") && json.optString("isshake").equals("1")) {
                TopicBton.setVisibility(View.VISIBLE);
                isshake = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()) {
            // Opens the shop detail page for the goods id from the last ShopSuccess.
            case R.id.sheak_huati_layout:
                Bundle lBundle = new Bundle();
                lBundle.putString("type", "detail");
                lBundle.putString("goodsId", shopid);
                openActivity(ShopIndexWeb.class, lBundle);
                break;
            case R.id.TopicBton:
                Log.e("nu----", id);
                // id comes from topiclist or from the latest success result; when it is empty
                // there is no topic, so a toast is shown instead.
                if (!TextUtils.isEmpty(id)) {
                    Log.e("xiaoqiangerxian", WxgdUrl.XIAOQIANGURL + "?snm_from=android&appcode=" + "wxmm" + "&programcode=" + redirect + "&topic=" + id + "");
                    b.putString("url", WxgdUrl.XIAOQIANGURL + "?snm_from=android&appcode=" + "wxmm" + "&programcode=" + redirect + "&topic=" + id + "");
                    b.putString("isShowInput", "y");
                    b.putString("isShare", "1");
                    b.putString("isLogin", "0");
                    openActivity(BrowserActivity.class, b);
                } else {
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root), "暂无话题列表~！", 0);
                }
                break;

            default:
                break;
        }
    }
}
