/*
 * Shows an about screen: a fixed version line, a product name and description fetched from a
 * settings service, and a link to the disclaimer. onCreateEx sets the title and version text, then
 * calls getPorductDes. That call posts a request and fills product and productDesc only when a
 * reply arrives and parses. Until then, or when the request fails or parses badly, those two views
 * keep their layout text. onClick opens the disclaimer screen.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Constants.constants;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 产品介绍
 */

public class ProductIntroductionActivity extends HasTitleBarActivity {


    @InjectView(R.id.textView9)
    TextView textView9;
    @InjectView(R.id.version)
    TextView version;
    @InjectView(R.id.product)
    TextView product;
    @InjectView(R.id.productDesc)
    TextView productDesc;

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        // The version is a literal here, so the text shown is "版本  1.5.2", with two spaces between
        // the label and the number.
        String versionNum = "1.5.2";
        setTitle("关于");
        version.setText("版本"+"  "+versionNum);
        // The call returns before any reply arrives; product and productDesc change later, in the
        // callback.
        getPorductDes();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_prodct_interoduc;
    }

    /**
     * Only the disclaimer id is handled; any other id does nothing. After opening the screen, a
     * fade transition is applied.
     */
    @Override
    @OnClick(R.id.Disclaimer_of_liability)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.Disclaimer_of_liability:
                openActivity(DisclaimerOfLiabilityActivity.class,null);
                fadeTransition();
                break;
        }
    }


    /**
     * Asks the settings service for group app_desc, wxmm. The first sysconf entry's paramvalue
     * goes to product and its description to productDesc. When sysconf is missing or empty, the
     * JSONException catch leaves both empty.
     */
    public void getPorductDes(){
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("group", "app_desc");
            json.put("param_name", "wxmm");
            // The body takes the same form as other requests: {"reqhead": ..., "reqbody":
            // {"group": "app_desc", "param_name": "wxmm"}}.
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody",json);

            RequestParams params = new RequestParams("http://wxgd.online.example:8010/wxgdol/getsysconf");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject resultJson = new JSONObject(s);
                        // When respbody is absent, optString gives "". Parsing "" throws
                        // JSONException, so the catch leaves both views unchanged.
                        JSONObject respbodyJson = new JSONObject(resultJson.optString("respbody"));
                        String productInfo = respbodyJson.getJSONArray("sysconf").getJSONObject(0).optString("paramvalue");
                        // If the line above succeeded, sysconf exists and has an entry 0, so
                        // optJSONArray returns that same array here. The description is set before
                        // the product name.
                        productDesc.setText(respbodyJson.optJSONArray("sysconf").getJSONObject(0).optString("description"));
                        product.setText(productInfo);
                        Log.e("ttt",respbodyJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                // Errors, cancellation and completion are ignored; the views keep their layout
                // text.
                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
