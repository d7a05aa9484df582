/*
 * Waits for a shake, then asks the server for a question of the activity whose JSON arrived in the
 * intent. A shake sets isLoading and stops the listener, so only one request runs at a time. On
 * "0000" it opens the answer page for a result. On 2005 or 2006 it replaces itself with the finish
 * page. On any other outcome it shows a toast and listens again. The listener is built on the
 * first onResume, restarted on later resumes, stopped in onPause and dropped in onDestroy, which
 * also releases the sound player.
 */
package com.activity.wxgd.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.View.ShakeListener;
import com.activity.wxgd.ViewUtils.CommonCallback;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动摇一摇：摇动手机取一道活动题目，进入抢答页；答题提交后关闭本页，活动已结束时显示活动结束页。
 * The activity's detail (the properties of the activity object) comes in "activity_detail_data";
 * its "activityid" names the activity whose question is asked for.
 */
public class ShakeIndexActivity extends HasTitleBarActivity {

    /**
     * Both codes are 1, and onActivityResult closes this page only when the request and the result
     * both match them.
     */
    private final int ANSWER_REQUEST = 1;
    private final int ANSWER_SUCCESS_RESULT = 1;

    private ShakeListener mShakeListener;
    private Vibrator mVibrator;
    private MediaPlayer player;
    private ToastCommom toastCommom;
    /**
     * Kept as raw text so it can be forwarded unchanged to the answer page; detailJson is its
     * parsed form.
     */
    private String activityDetailData;
    private JSONObject detailJson;
    /**
     * Set when a shake is accepted and cleared when the request ends, so shakes that arrive during
     * a request are ignored.
     */
    private boolean isLoading = false;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_shake_index;
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        toastCommom = ToastCommom.createToastConfig();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        activityDetailData = getIntent().getStringExtra("activity_detail_data");
        // When the extra cannot be parsed, an empty object stands in: the title falls back to 摇一摇
        // and activityid is sent as an empty string.
        try {
            detailJson = new JSONObject(activityDetailData);
        } catch (Exception e) {
            detailJson = new JSONObject();
        }
        setTitle(detailJson.optString("activity_name", "摇一摇"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only builds the listener. Later resumes call start() because onPause
        // stopped it. This is also how listening comes back after returning from the answer page.
        if (mShakeListener == null) {
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    if (isLoading) {
                        return;
                    }
                    isLoading = true;
                    // Stopping before the request keeps further shakes from repeating the sound
                    // and vibration. shakeAgain restarts the listener when no question is opened.
                    mShakeListener.stop();
                    startVibrato();
                    loadQuestion();
                }
            });
        } else {
            mShakeListener.start();
        }
    }

    @Override
    protected void onPause() {
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * The player is created lazily once and reused. MediaPlayer.create can return null, hence the
     * second check. The pattern waits 500 ms, vibrates 200 ms, waits 500 ms and vibrates 200 ms,
     * and the repeat index -1 plays it once.
     */
    private void startVibrato() {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.shake);
        }
        if (player != null) {
            player.start();
        }
        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
        }
    }

    /**
     * 取活动题目：取到题目进入抢答；活动已结束或题目已答完时显示活动结束页
     */
    private void loadQuestion() {
        JSONObject json = new JSONObject();
        try {
            // An activity detail without activityid sends an empty string, because optString
            // returns "" for a missing key.
            json.put("activityid", detailJson.optString("activityid"));
            json.put("userid", getLoginUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.postJson(WxgdUrl.BASEURL + "getshakequestion", json, new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) throws Exception {
                // Cleared first, so a new shake is accepted after any outcome once the listener is
                // running again.
                isLoading = false;
                JSONObject json = new JSONObject(result);
                JSONObject resphead = new JSONObject(json.getString("resphead"));
                String resultcode = resphead.optString("resultcode");
                if ("0000".equals(resultcode)) {
                    Intent intent = new Intent(ShakeIndexActivity.this, ShakeAnswerActivity.class);
                    intent.putExtra("detail_info", activityDetailData);
                    intent.putExtra("question_info", json.getString("respbody"));
                    // The listener stays stopped while the answer page is open, and onResume
                    // restarts it when the user comes back.
                    startActivityForResult(intent, ANSWER_REQUEST);
                } else if ("2005".equals(resultcode) || "2006".equals(resultcode)) {
                    // 题目已答完 / 活动已结束
                    startActivity(new Intent(ShakeIndexActivity.this, ShakeFinishActivity.class));
                    // Finishing means back from the finish page does not return to the shake
                    // screen.
                    finish();
                } else {
                    // The server's message is shown as the toast; an empty one falls back to the
                    // default prompt inside shakeAgain.
                    shakeAgain(resphead.optString("resultmsg"));
                }
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
                isLoading = false;
                // A null message selects the default "shake again" prompt.
                shakeAgain(null);
            }
        });
    }

    /**
     * Any null or empty message becomes the default prompt. The listener restarts only while it
     * exists, so a call after onDestroy just shows the toast.
     */
    private void shakeAgain(String msg) {
        toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root),
                TextUtils.isEmpty(msg) ? "请再摇一次~！" : msg, 0);
        if (mShakeListener != null) {
            mShakeListener.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful answer closes this page as well. Any other result keeps it open, and
        // onResume resumes listening.
        if (requestCode == ANSWER_REQUEST && resultCode == ANSWER_SUCCESS_RESULT) {
            finish();
        }
    }
}
