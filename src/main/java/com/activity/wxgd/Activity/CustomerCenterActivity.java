/*
 * Customer-service form that sends a user's question together with a contact method. The spinner
 * listener records the chosen contact type as text. Tapping submit runs checks in order: question
 * not empty, isLogonOrGoLogin, then the contact format for the chosen type. Only when all pass
 * does submitData post the form as reqhead/reqbody JSON. A "0000" result code shows success and
 * closes the form; other codes, unparsable replies and network errors show a failure toast and
 * keep it open.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Bean.UserInfoBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;

import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomerCenterActivity extends HasTitleBarActivity {

    @InjectView(R.id.CustomerSpinner)
    Spinner CustomerSpinner;
    @InjectView(R.id.CustomerProblem)
    EditText CustomerProblem;
    @InjectView(R.id.CustomerContact)
    EditText CustomerContact;
    private ToastCommom toastCommom;

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        setTitle("客服中心");
        toastCommom=ToastCommom.createToastConfig();
        // contacttype is filled only from this listener, as the text of the selected spinner item.
        CustomerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                contacttype=CustomerSpinner.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_customer_center;
    }

    @Override
    @OnClick(R.id.CustomerBtn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CustomerBtn:
                // The checks are nested so each runs only after the earlier ones pass; each
                // failing check shows its own message and stops the chain.
                if (isProblemFilled()) {
                    if (isLogonOrGoLogin()) {
                        if (inspectionFormat()) {
                            submitData(getLoginUserId(), getUserInfo().getUsername(), getUserInfo().getUserlogo());
                        }
                    }
                }
                break;
        }
    }

    /**
     * An empty contact passes, so contact is optional. Otherwise the value is validated according
     * to contacttype: phone, email or numeric QQ. A type outside these three also passes.
     */
    private boolean inspectionFormat() {
        String userContact = CustomerContact.getText().toString().trim();
        if (userContact.length() <= 0) {
        } else {
            if (contacttype.equals("手机号")) {
                if (!Utils.isMobileNO(userContact)) {
                    toastCommom.ToastShow(this, this,(ViewGroup) this.findViewById(R.id.toast_layout_root),"手机号码格式不正确!",0);
                    return false;
                }
            } else if (contacttype.equals("邮箱号")) {
                if (!Utils.isEmail(userContact)) {
                    toastCommom.ToastShow(this, this,(ViewGroup) this.findViewById(R.id.toast_layout_root),"邮箱号格式不正确!",0);
                    return false;
                }
            } else if (contacttype.equals("QQ号")) {
                if (!Utils.isNumeric(userContact)) {
                    toastCommom.ToastShow(this, this,(ViewGroup) this.findViewById(R.id.toast_layout_root),"QQ号格式不正确!",0);
                    return false;
                }
            }
        }
        return true;
    }

    private void submitData(String userid, final String nickname, final String logourl) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("userid", userid);
            // The question is sent as typed, without trimming, while the contact check above works
            // on trimmed text.
            json.put("usercontent", CustomerProblem.getText().toString());
            json.put("contacttype", contacttype);
            json.put("contact", CustomerContact.getText().toString());
            json.put("servertype", "wxmm");
            json.put("nickname", nickname);
            json.put("logourl", logourl);

            jsonBody.put("reqhead", constants.getReqhead());
            jsonBody.put("reqbody", json);
            String URL = "http://api.service.example:8010/wxgdol/adduserquestion";
            RequestParams params = new RequestParams(URL);
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // getString throws when a key is missing, which lands in the catch and
                        // shows the failure toast instead of failing silently.
                        JSONObject resphead = new JSONObject(json.getString("resphead"));
                        String state = resphead.getString("resultcode");
                        if (state.equals("0000")) {
                            toastCommom.ToastShow(CustomerCenterActivity.this, CustomerCenterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"问题已提交成功!",0);
                            finish();
                        } else {
                            toastCommom.ToastShow(CustomerCenterActivity.this, CustomerCenterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"问题提交失败!",0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastCommom.ToastShow(CustomerCenterActivity.this, CustomerCenterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"问题提交失败!",0);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    toastCommom.ToastShow(CustomerCenterActivity.this, CustomerCenterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),"问题提交失败!",0);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public boolean onCache(String s) {
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    List<UserInfoBean> list;
    private String contacttype;

    /**
     * No trim is applied, so a question of only spaces counts as filled.
     */
    private boolean isProblemFilled() {
        if (CustomerProblem.getText().toString().isEmpty()) {
            toastCommom.ToastShow(this, this,(ViewGroup) this.findViewById(R.id.toast_layout_root),"问题不能为空",0);
            return false;
        } else {
            return true;
        }
    }
    @Override
    protected void onDestroy() {
        // Requests a garbage collection before the normal activity teardown.
        System.gc();
        super.onDestroy();

    }

}
