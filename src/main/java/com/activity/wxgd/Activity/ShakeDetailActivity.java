/*
 * Loads one activity's details by the objectId from the launching intent, shows them, and then
 * opens the question screen. obtainDetail posts the id to the detail endpoint and keeps the
 * Cancelable it returns. Its success callback passes the raw reply to handler as message 1.
 * handler parses the reply, loads the logo and prize images, stores the first properties entry as
 * activityDetailData and adds one TextView for each line of the description and prize text. The
 * button starts ShakeIndexActivity with that data once it has arrived, and onDestroy cancels the
 * request and drops pending messages.
 */
package com.activity.wxgd.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Constants.constants;
import com.bumptech.glide.Glide;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShakeDetailActivity extends HasTitleBarActivity {
    @InjectView(R.id.detailImg)
    ImageView detailImg;
    @InjectView(R.id.prizeImg)
    ImageView prizeImg;
    @InjectView(R.id.activityNotes)
    LinearLayout activityNotes;
    @InjectView(R.id.prizeDetail)
    LinearLayout prizeDetail;
    @InjectView(R.id.shakeDetailBtn)
    Button shakeDetailBtn;
    /**
     * JSON text of the first properties entry, set by handler; while it is null the button does
     * nothing.
     */
    private  String activityDetailData;
    /**
     * Kept so that onDestroy can cancel the detail request.
     */
    private Callback.Cancelable detailRequest;
    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String objectId = intent.getStringExtra("objectId");
        setTitle("活动详情");
        obtainDetail(objectId);
    }

    private void obtainDetail(String objectId) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid",objectId);
            jsonBody.put("reqhead", constants.getReqhead());
            jsonBody.put("reqbody",json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("http://service.example:8010/wxgdol/getobjdetail");
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBody.toString());
        detailRequest = x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Message mes = new Message();
                mes.what = 1;
                mes.obj = result;
                // handler was built with the looper of the thread that created the activity, so
                // handleMessage runs there and can update views.
                handler.sendMessage(mes);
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

    @Override
    @OnClick(R.id.shakeDetailBtn)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shakeDetailBtn:
                // Taps made before the detail reply has been parsed are ignored.
                if (activityDetailData==null||activityDetailData.length()==0)return;
                Intent intent = new Intent(this,ShakeIndexActivity.class);
                intent.putExtra("activity_detail_data",activityDetailData);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.shake_detail;
    }

    @Override
    protected void onDestroy() {
        detailRequest.cancel();
        // null removes every pending message, so a late reply is not applied to a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String detailData = (String) msg.obj;
            if (msg.what==1){
                try {
                    JSONObject detailJson = new JSONObject(detailData);
                    Glide.with(ShakeDetailActivity.this)
                            .load(detailJson.optString("logourl"))
                            .placeholder(R.drawable.default_image)
                            .crossFade().into(detailImg);
                    // properties holds a JSON array as text; its first object supplies the prize
                    // image and the data passed to the next screen.
                    JSONObject itemJson = new JSONArray(detailJson.optString("properties")).getJSONObject(0);
                    activityDetailData = itemJson.toString();
                    Glide.with(ShakeDetailActivity.this)
                            .load(itemJson.optString("award_image"))
                            .placeholder(R.drawable.default_image)
                            .crossFade().into(prizeImg);

                    // The regex splits on CR LF, so "a\r\nb" gives the two lines "a" and "b",
                    // while text with only \n stays one line.
                    String[] activityNots = itemJson.getString("activity_desc").split("\\r\\n");
                    for (int i = 0;i<activityNots.length;i++){
                        TextView line = new TextView(ShakeDetailActivity.this);
                        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        line.setTextColor(Color.parseColor("#315976"));
                        line.setTextSize(14);
                        line.setGravity(Gravity.LEFT);
                        line.setText(activityNots[i]);
                        line.setLineSpacing(0,1.2f);
                        activityNotes.addView(line);
                    }

                    // award_desc is split the same way, and each line is added to prizeDetail.
                    String[] prizeList = itemJson.getString("award_desc").split("\\r\\n");
                    for (int k = 0;k<prizeList.length;k++){
                        TextView line = new TextView(ShakeDetailActivity.this);
                        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        line.setTextColor(Color.parseColor("#315976"));
                        line.setTextSize(14);
                        line.setText(prizeList[k]);
                        line.setGravity(Gravity.LEFT);
                        line.setLineSpacing(0,1.2f);
                        prizeDetail.addView(line);
                    }


                } catch (JSONException e) {
                    // getString throws when activity_desc or award_desc is missing; any lines
                    // added before that stay on screen.
                    e.printStackTrace();
                }
            }
        }
    };
}
