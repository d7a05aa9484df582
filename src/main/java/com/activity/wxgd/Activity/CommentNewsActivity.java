/*
 * Screen for writing a comment on a news item and posting it. onCreateEx sets the header, opens
 * the keyboard once the edit box is laid out, and keeps a character count and the send button's
 * enabled state in step with the text. Tapping send trims the text, refuses empty input, and
 * otherwise passes the logged-in user and the "newId" intent extra to commitComment. commitComment
 * locks sending while the request runs; a "0000" result code closes the screen with RESULT_OK, and
 * a failure code or network error unlocks it.
 */
package com.activity.wxgd.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.KeyboardUtils;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentNewsActivity extends BaseActivity2{

    @InjectView(R.id.textEdit)
    EditText textEdit;
    @InjectView(R.id.changeTextCount)
    TextView changeTextCount;
    @InjectView(R.id.send_message_rr)
    public RelativeLayout send_message_rr;
    @InjectView(R.id.text_btn)
    public TextView text_btn;
    @InjectView(R.id.backText)
    TextView backText;
    /**
     * Set false while a post is in flight so typing cannot re-enable the send button; the failure
     * paths set it back to true.
     */
    boolean isComment = true;

    @Override
    protected void onCreateEx(Bundle paramBundle) {

        backText.setText("评论");
        // Posting to the view defers the keyboard request until the edit box is attached and laid
        // out.
        textEdit.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.openKeybord(textEdit, CommentNewsActivity.this);
            }
        });

        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, spaces included: typing "ab " gives 3, shown as "3", and
                // the button is enabled only if no post is pending.
                textCount = textEdit.getText().length();
                changeTextCount.setText(""+textCount);
                send_message_rr.setEnabled(textCount != 0 && isComment);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts disabled because the box is empty and no text change has fired yet.
        send_message_rr.setEnabled(false);
    }

    public void opeSystemKeyBoard(){
        // Forces the soft keyboard up for whichever view currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_comment_news;
    }

    /**
     * Locks the UI first, then builds reqbody from the arguments, the "titlecn" intent extra and
     * fixed place and appcode values, wrapped with a reqhead from constants.
     */
    private void commitComment(String userId, String objectid, String content, final String username, final String userlogo) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        send_message_rr.setEnabled(false);
        text_btn.setText("提交中...");
        isComment = false;
        try {
            json.put("objectid", objectid);
            json.put("content", content);
            json.put("userId", userId);
            json.put("username", username);
            json.put("place", "广州");
            json.put("userlogo", userlogo);
            json.put("title", getIntent().getStringExtra("titlecn"));
            json.put("appcode", "wxmm");
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);

            RequestParams params = new RequestParams("http://api.service.example:8010/wxgdol/addcomment");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // resphead arrives as nested JSON text and is parsed again; if it is
                        // missing, optString gives an empty string, parsing throws, and the catch
                        // only logs it.
                        JSONObject resphead = new JSONObject(json.optString("resphead"));
                        String state = resphead.optString("resultcode");
                        if(state.equals("0000")){
                            toast("发表评论成功！");
                            setResult(Activity.RESULT_OK);
                            // The result is set before closing so the calling screen receives
                            // RESULT_OK; onBackPressed also hides the keyboard.
                            onBackPressed();
                        }else{
                            toast("发表失败！");
                            isComment = true;
                            send_message_rr.setEnabled(true);
                            text_btn.setText("评论");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    toast("发表失败！");
                    isComment = true;
                    send_message_rr.setEnabled(true);
                    text_btn.setText("评论");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public boolean onCache(String s) {
                    // Returning false declines any cached response, so only the network result
                    // reaches onSuccess or onError.
                    return false;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity closes so it does not stay up over the
        // previous screen.
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressed();

    }

    /**
     * The watcher writes this on each edit; onClick checks the trimmed text on its own, so input
     * of only spaces enables the button but is refused with a toast.
     */
    int textCount = 0;
    @Override
    @OnClick(R.id.send_message_rr)
    public void onClick(View view) {
        String content = textEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("内容不能为空哦！");
        }else {
            User user = getUserInfo();
            // The news id comes from the "newId" intent extra; the user fields come from
            // getUserInfo.
            commitComment(user.getUserid(),  getIntent().getStringExtra("newId"), content, user.getUsername(),user.getUserlogo());
        }
    }



    @Override
    public void showError(String msg){
        super.showError(msg);
    }
    

    @Override
    public void showError() {
        super.showError();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }


}
