/*
 * Shows one quiz question from JSON passed in the launching intent and posts the user's typed
 * answer to a remote service. onCreateEx parses two intent extras into detailInfo and questionInfo
 * and starts a background fetch that fills logMessUrl. It then calls initView, which stores the
 * first entry of the question's properties array in itemJson and fills the question text and
 * image. When the answer is not empty and isLogonOrGoLogin returns true, sendAnswer runs twice:
 * once to the fixed submit endpoint and once to the fetched log URL. A success code from the
 * submit call shows a toast and, one second later, finishes with SUCCESS_RESULT; the back image
 * finishes with BACK_RESULT instead.
 */
package com.activity.wxgd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShakeAnswerActivity extends HasTitleBarActivity {
    private  String TAG = "ShakeAnswerActivity";
    @InjectView(R.id.question)
    TextView question;
    @InjectView(R.id.questionLogo)
    ImageView questionLogo;
    @InjectView(R.id.btn_send)
    Button btn_send;
    @InjectView(R.id.shakeAnswer)
    EditText shakeAnswer;
    /**
     * Parsed from the "detail_info" extra; supplies the activity name and the question image URL.
     */
    private JSONObject detailInfo;
    /**
     * Parsed from the "question_info" extra; supplies the activity id sent with the answer and the
     * properties array read by initView.
     */
    private JSONObject questionInfo;
    /**
     * First object of questionInfo's properties array, set in initView; holds the question text
     * and the expected answer, which is sent as originalanswer.
     */
    private JSONObject itemJson = null;
    /**
     * Base URL for the log request, filled on another thread by betainLogMessageUrl; sendAnswer
     * appends the interface name to it.
     */
    private  String logMessUrl;
    private ToastCommom toastCommom;

    /**
     * Result codes passed back through setResult: 1 after a successful submission, 2 when the user
     * leaves through the back image.
     */
    private final int SUCCESS_RESULT = 1;
    private final int BACK_RESULT = 2;

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        toastCommom = ToastCommom.createToastConfig();
        setTitle("抢答");
        try {
            detailInfo = new JSONObject(getIntent().getStringExtra("detail_info"));
            questionInfo = new JSONObject(getIntent().getStringExtra("question_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fetch runs on its own thread, so logMessUrl can still be null when the user taps
        // send; sendAnswer checks for that before using it.
        betainLogMessageUrl();
        initView();
    }
    private void initView() {
        try {
            // properties holds a JSON array as text, and only its first object is used. For
            // example, [{"activity_question":"Q","activity_answer":"A"}] shows "Q" as the
            // question.
            itemJson = new JSONArray(questionInfo.optString("properties")).getJSONObject(0);
            question.setText(itemJson.optString("activity_question"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Glide.with(this).load(detailInfo.optString("question_image")).placeholder(R.drawable.default_image).crossFade().into(questionLogo);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_shake_answer;
    }

    @Override
    @OnClick(R.id.btn_send)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:
                 String answerStr = shakeAnswer.getText().toString();
                // Only a zero-length answer is rejected; text of spaces only passes and is sent as
                // typed.
                if (answerStr==null||answerStr.length()<=0){
                    toastCommom.ToastShow(ShakeAnswerActivity.this,ShakeAnswerActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root),"答案不能为空！！",Toast.LENGTH_SHORT);
                }else{
                    User userInfo = getUserInfo();
                    if (isLogonOrGoLogin()){
                        // Both calls send the same body. The true call goes to the submit endpoint
                        // and is the only one whose reply is read; the false call goes to the log
                        // URL plus "getsysconf", and its reply is ignored.
                        sendAnswer(userInfo.getUsername(),getLoginUserId(),answerStr, "submitactivityresult", true);
                        sendAnswer(userInfo.getUsername(),getLoginUserId(),answerStr, "getsysconf", false);
                    }
                }
                break;
        }
    }
    /**
     * Builds {reqhead, reqbody:{activityid, activityname, activityanswer, originalanswer, userid,
     * useraccount}} on a new thread and posts it as JSON; falag picks both the target URL and
     * whether the reply is handled.
     */
    private void sendAnswer(final String userName, final String userId, final String answerStr, final String interfaceName, final Boolean falag) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONObject jsonBody = new JSONObject();
                try {
                    json.put("activityid",questionInfo.optString("id"));
                    json.put("activityname",detailInfo.optString("activity_name"));
                    json.put("activityanswer",answerStr);
                    json.put("originalanswer",itemJson.optString("activity_answer"));
                    json.put("userid",userId);
                    json.put("useraccount",userName);
                    jsonBody.put("reqhead", constants.getReqhead());
                    jsonBody.put("reqbody",json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestParams params;
                // falag: submit to the main service; otherwise send to the configured log URL
                if (falag){
                    params = new RequestParams("http://service.example:8010/wxgdol/" + interfaceName);
                }else{
                    // When the log URL has not arrived yet or came back empty, the log request is
                    // not sent at all.
                    if (logMessUrl==null||logMessUrl.length()<=0)return;
                    params = new RequestParams(logMessUrl + interfaceName);
                }

                params.setAsJsonContent(true);
                params.setBodyContent(jsonBody.toString());
                x.http().post(params,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (falag){
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                JSONObject resphead = new JSONObject(resultJson.getString("resphead"));
                                String resultcode = resphead.getString("resultcode");
                                // Only resultcode "0000" counts as success; any other code, or a
                                // reply without resphead, leaves the screen open with no message.
                                if (resultcode.equals("0000")){
                                    toastCommom.ToastShow(ShakeAnswerActivity.this,
                                            ShakeAnswerActivity.this,
                                            (ViewGroup) findViewById(R.id.toast_layout_root),"提交成功！！", Toast.LENGTH_SHORT);
                                    TimerTask timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.putExtra("result", "finish");
                                            ShakeAnswerActivity.this.setResult(SUCCESS_RESULT, intent);
                                            ShakeAnswerActivity.this.finish();
                                        }
                                    };
                                    Timer timer = new Timer();
                                    // The one-second delay leaves the success toast on screen
                                    // before the activity finishes with result "finish".
                                    timer.schedule(timerTask, 1000);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network errors and cancellations are not handled, so a failed submission
                    // shows nothing to the user.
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
        }).start();
    }
    /**
     * Asks the config service for the "send_log_url" parameter in group "portal" and stores the
     * paramvalue of the first sysconf entry in logMessUrl.
     */
    private void betainLogMessageUrl() {
        new Thread( new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONObject jsonBody = new JSONObject();
                try {
                    json.put("group","portal");
                    json.put("param_name","send_log_url");
                    jsonBody.put("reqhead", constants.getReqhead());
                    jsonBody.put("reqbody",json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestParams params = new RequestParams("http://service.example:8010/wxgdol/getsysconf");
                params.setAsJsonContent(true);
                params.setBodyContent(jsonBody.toString());
                x.http().post(params,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // respbody and sysconf are read as text and parsed again. For example,
                            // {"respbody":{"sysconf":[{"paramvalue":"U"}]}} sets logMessUrl to
                            // "U".
                            JSONObject  respbodyJson = new JSONObject(resultJson.optString("respbody"));
                            JSONObject itemObj = new JSONArray(respbodyJson.optString("sysconf")).getJSONObject(0);
                            logMessUrl = itemObj.optString("paramvalue");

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
        }).start();
    }



    /**
     * Shows mes in a short system toast centred on the screen.
     */
    public void toastMes(String mes){
        Toast toast = Toast.makeText(this,mes, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public void onimageBack(View view) {
        // BACK_RESULT with result "user_back" is set before the parent's back handling runs.
        Intent intent = new Intent();
        intent.putExtra("result", "user_back");
        ShakeAnswerActivity.this.setResult(BACK_RESULT, intent);
        super.onimageBack(view);
    }
}
