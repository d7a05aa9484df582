/*
 * Shows one submitted report taken from the intent (poster, review status, address, text and
 * images) and lists and posts comments on it. loadCommitData posts to the comment service, and a
 * non-empty result reaches handler as message 1, which rebuilds the list and adapter. sendClick
 * turns the typed text, emoji included, into a message and calls commitComment; a success reply
 * arrives as message 2, which clears the input and reloads the comments 500 ms later. flag decides
 * whether only the first two comments are shown. isVisbilityFace records whether the emoji panel
 * is open; the face button, both touch listeners and the back key read and reset it.
 */
package com.activity.wxgd.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.wxgd.Apadter.NewCommentAdapter;
import com.activity.wxgd.Apadter.NoScrollGridAdapter;
import com.activity.wxgd.Bean.BrokeUserInfo;
import com.activity.wxgd.Bean.NewCommentBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.View.HomeListView;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.View.emoji.ParseEmojiMsgUtil;
import com.activity.wxgd.View.emoji.SelectFaceHelper;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BrokeDetailActivity extends HasTitleBarActivity {

    @InjectView(R.id.audit)
    TextView audit;
    @InjectView(R.id.brokeAddress)
    TextView brokeAddress;
    @InjectView(R.id.addressPart)
    RelativeLayout addressPart;
    @InjectView(R.id.userLogo)
    RoundImageView userLogo;
    @InjectView(R.id.userName)
    TextView userName;
    @InjectView(R.id.releaseTime)
    TextView releaseTime;
    @InjectView(R.id.userDynamic)
    TextView userDynamic;
    @InjectView(R.id.brokeGridView)
    BaseGridView detailGridView;
    @InjectView(R.id.commentTitle)
    RelativeLayout commentTitle;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.moreBtn)
    TextView moreBtn;
    @InjectView(R.id.linearLayoutlIN)
    LinearLayout linearLayoutlIN;

    /**
     * While false, at most two comments are listed; the more button sets it to true and nothing
     * sets it back.
     */
    private boolean flag = false;
    Button btn_send;
    private SelectFaceHelper mFaceHelper;
    private BrokeUserInfo brokeUserInfo;
    private NewCommentAdapter commentAdapter;
    private Button mFaceBtn;
    private ScrollView detailScrollView;
    private View addFaceToolView;
    /**
     * True while the emoji panel (addFaceToolView) is shown; each place that hides or shows the
     * panel updates it too.
     */
    private boolean isVisbilityFace;
    EditText et_sendmessage;
    List<NewCommentBean> commentList;
    private HomeListView New_comment_list;
    private ToastCommom toastCommom;
    /**
     * Number of leading entries of the comment array that are turned into list items.
     */
    private int showCount;

    /**
     * Built with the no-argument Handler constructor as a field of the activity, so it runs
     * messages on the thread that created the activity. Message 1 carries the comment array as a
     * string, and message 2 carries the raw reply to a posted comment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    // A fresh list each time, so a reload replaces the shown comments instead of
                    // adding to them.
                    commentList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // For example, 5 comments with flag false gives showCount 2 and shows the
                        // more button. After the button sets flag, the same 5 give showCount 5 and
                        // hide it. With 2 or fewer comments, all are shown and the button stays
                        // hidden.
                        if(!flag&&jsonArray.length()>2) {
                            showCount=2;
                            moreBtn.setVisibility(View.VISIBLE);
                        }else {
                            showCount=jsonArray.length();
                            moreBtn.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < showCount; i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            NewCommentBean cb = new NewCommentBean();
                            cb.setId(json.getString("id"));
                            // A missing userlogo becomes an empty string, but a missing id,
                            // username, comment or date throws. That ends the loop, and the
                            // comments parsed so far are still shown below.
                            cb.setUserLogo(json.optString("userlogo"));
                            cb.setUserName(json.getString("username"));
                            cb.setComment(json.getString("comment"));
                            cb.setDate(json.getString("date"));
                            commentList.add(cb);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is rebuilt on every load rather than updated, so it always wraps
                    // the list created above.
                    commentAdapter = new NewCommentAdapter(
                            BrokeDetailActivity.this, commentList, "broke");
                    New_comment_list.setAdapter(commentAdapter);
                    commentAdapter.notifyDataSetChanged();
                    // The click listener is only attached on loads made before the button is used.
                    // After that the button is hidden, but the listener it already has stays.
                    if(!flag){
                        moreBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject eventJson = new JSONObject();
                                try {
                                    eventJson.put("colcode", "");
                                    eventJson.put("colname", "爆料");
                                    eventJson.put("objid", brokeUserInfo.getId());
                                    eventJson.put("objname", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                wxgdAppliction.userEventMot(BrokeDetailActivity.this,  "getmorecomment",eventJson);
                                // flag is set before reloading, so the next message 1 takes the
                                // show-all branch.
                                flag = true;
                                loadCommitData(brokeUserInfo.getId());
                            }
                        });
                    }

                    break;
                case 2:
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject resheadJson = jsonObject.getJSONObject("resphead");
                        // Only resultcode "0000" counts as success. Any other code, or a reply
                        // that fails to parse, shows nothing and leaves the typed text in place.
                        if (resheadJson.getString("resultcode").equals("0000")) {
                            toastCommom.ToastShow(BrokeDetailActivity.this, BrokeDetailActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "评论提交成功！", 0);
                            et_sendmessage.setText(null);
                            // The reload runs on the Timer's own thread after 500 ms.
                            // loadCommitData only starts the request, and its result comes back
                            // through handler.
                            TimerTask task = new TimerTask() {
                                public void run() {
                                    loadCommitData(brokeUserInfo.getId());
                                }

                            };
                            Timer timer = new Timer();
                            timer.schedule(task, 500);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreateEx(Bundle paramBundle) {
        // These views have no @InjectView field, so they are looked up by id here.
        detailScrollView = (ScrollView) this.findViewById(R.id.detailScrollView);
        mFaceBtn = (Button) this.findViewById(R.id.btn_to_face);
        btn_send = (Button) this.findViewById(R.id.btnSend);
        et_sendmessage = (EditText) this.findViewById(R.id.txtMessage);
        New_comment_list = (HomeListView) this.findViewById(R.id.New_comment_list);
        addFaceToolView = this.findViewById(R.id.add_tool);
        // Every later step dereferences brokeUserInfo, so the intent must carry a BrokeUserInfo
        // under "user_info". initView below relies on it already being set.
        brokeUserInfo = (BrokeUserInfo) getIntent().getSerializableExtra("user_info");
        mFaceBtn.setOnClickListener(faceClick);
        btn_send.setOnClickListener(sendClick);
        toastCommom = ToastCommom.createToastConfig();
        initView();
        // Touching the scroll area or the text field closes the emoji panel. Returning false lets
        // the touch go on to normal scrolling or focusing.
        detailScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });
        et_sendmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_broke_detail;
    }


    /**
     * Wraps the comment in the request layout reqhead plus reqbody, with place and appcode fixed.
     * objectid gets the same "8000001" prefix as in loadCommitData, so the posted comment and the
     * loaded list share one key. Only onSuccess acts. On errors or cancellation nothing happens
     * and the typed text stays.
     */
    private void commitComment(String userId, String objectid, String content, String username, String userlogo) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", "8000001" + objectid);
            json.put("content", content);
            json.put("userId", userId);
            json.put("username", username);
            json.put("place", "广州");
            json.put("userlogo", userlogo);
            json.put("title", "");
            json.put("appcode", "wxmm");
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://wxgd.online.example:8010/wxgdol/addcomment");
            params.setAsJsonContent(true);//设置true则表示已json的方式提交
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {

                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    Message me = new Message();
                    me.what = 2;
                    me.obj = result;
                    handler.sendMessage(me);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setTitle("详情页");
        // Glide loads the poster image into the round logo and shows default_head while loading
        // and when loading fails.
        Glide.with(this).load(brokeUserInfo.getbImage()).asBitmap().placeholder(R.drawable.default_head).error(R.drawable.default_head).into(userLogo);
        // A null or blank user name is shown as "匿名". Anything else is trimmed and passed through
        // constants.Iphone before display.
        if (brokeUserInfo.getUserName() != null && brokeUserInfo.getUserName().trim().length() != 0) {
            userName.setText(constants.Iphone(brokeUserInfo.getUserName().trim(),true));
        } else {
            userName.setText("匿名");
        }
        // Status 0 and status 2 each show their own review label. Every other status hides the
        // label.
        if (brokeUserInfo.getStatus() == 0) {
            audit.setText("正在审核");
            audit.setVisibility(View.VISIBLE);
        } else if (brokeUserInfo.getStatus() == 2) {
            audit.setText("未通过审核");
            audit.setVisibility(View.VISIBLE);
        } else {
            audit.setVisibility(View.GONE);
        }
        // The address row is hidden when the address is null, empty or the literal text "null".
        if (brokeUserInfo.getUserAddress() == null || brokeUserInfo.getUserAddress().length() == 0 || "null".equals(brokeUserInfo.getUserAddress())) {
            addressPart.setVisibility(View.GONE);
        } else {
            brokeAddress.setText(brokeUserInfo.getUserAddress());
            addressPart.setVisibility(View.VISIBLE);
        }
        userDynamic.setText(brokeUserInfo.getReleaseDetails());
        releaseTime.setText(brokeUserInfo.getReleaseTime());
        final ArrayList<String> imgUrls = brokeUserInfo.getImgUrls();
        // The grid is shown for two or more URLs, or for exactly one that is neither null nor
        // "null". For example, ["null"] hides it, while ["a", "b"] shows both.
        if (imgUrls != null && (imgUrls.size() > 1 || (imgUrls.size() == 1 && imgUrls.get(0) != null && !imgUrls.get(0).equals("null")))) {
            detailGridView.setVisibility(View.VISIBLE);
            detailGridView.setAdapter(new NoScrollGridAdapter(this, imgUrls));
        } else {
            detailGridView.setVisibility(View.GONE);
        }
        // A tap opens the image viewer at the tapped position with the full URL list and "isShow"
        // set to "off".
        detailGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BrokeDetailActivity.this, ImageDetailActivity.class);
                intent.putExtra("image_index", i);
                intent.putStringArrayListExtra("image_urls", imgUrls);
                intent.putExtra("isShow", "off");
                startActivity(intent);
            }
        });
        // First comment load; flag is still false, so at most two comments appear.
        loadCommitData(brokeUserInfo.getId());
    }

    /**
     * Logs the "commentexpr" event, creates the emoji helper on first use over addFaceToolView,
     * then toggles the panel. Opening the panel also hides the soft keyboard so the two do not
     * overlap.
     */
    View.OnClickListener faceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("colcode", "");
                eventJson.put("colname", "爆料");
                eventJson.put("objid", brokeUserInfo.getId());
                eventJson.put("objname", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wxgdAppliction.userEventMot(BrokeDetailActivity.this,  "commentexpr",eventJson);
            if (mFaceHelper == null) {
                mFaceHelper = new SelectFaceHelper(BrokeDetailActivity.this, addFaceToolView);
                mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
            }
            if (isVisbilityFace) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
            } else {
                isVisbilityFace = true;
                addFaceToolView.setVisibility(View.VISIBLE);
                hideInputManager(BrokeDetailActivity.this);
            }
        }
    };

    /**
     * The "commentsend" event is logged before the text is checked, so empty attempts are logged
     * too. Empty text only shows a toast. When isLogin() is false nothing is sent and no message
     * is shown. Otherwise emoji spans are converted back to message text before posting.
     */
    View.OnClickListener sendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("colcode", "");
                eventJson.put("colname", "爆料");
                eventJson.put("objid", brokeUserInfo.getId());
                eventJson.put("objname", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wxgdAppliction.userEventMot(BrokeDetailActivity.this,  "commentsend",eventJson);
            if (et_sendmessage.getText().toString().isEmpty() == true) {
                toastCommom.ToastShow(BrokeDetailActivity.this, BrokeDetailActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.wxgd_new_comment_isNull), 0);
            } else {
                if (isLogin() == true) {
                    String msgStr = ParseEmojiMsgUtil.convertToMsg(
                            et_sendmessage.getText(),
                            BrokeDetailActivity.this);
                    commitComment(getLoginUserId(), brokeUserInfo.getId(), msgStr, getUserInfo().getUsername(), getUserInfo().getUserlogo());
                }
            }
        }
    };

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                et_sendmessage.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Acts like backspace at the cursor. If the character before the cursor is "]",
            // everything from the "[" before it up to the cursor is deleted as one emoji code. For
            // example, "hi[smile]" with the cursor after "]" loses "[smile]".
            int selection = et_sendmessage.getSelectionStart();
            String text = et_sendmessage.getText().toString();
            // A cursor at position 0, or no cursor at all (-1), deletes nothing. If "]" has no "["
            // anywhere before it, only that one character is removed.
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                int start = text.lastIndexOf("[", selection - 1);
                if ("]".equals(text2) && start >= 0) {
                    int end = selection;
                    et_sendmessage.getText().delete(start, end);
                    return;
                }
                et_sendmessage.getText().delete(selection - 1, selection);
            }
        }
    };

    /**
     * The reply's respbody holds the comment array as a string. An empty array sends no message,
     * so the list keeps whatever it showed before. The array is turned back into a string because
     * handler parses it again.
     */
    private void loadCommitData(String obectid) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", "8000001" + obectid);
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://wxgd.online.example:8010/wxgdol/getcomment");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("respbody"));
                        if (jsonArray.length() > 0) {
                            Message me = new Message();
                            me.what = 1;
                            me.obj = jsonArray.toString();
                            handler.sendMessage(me);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, such as when no view has focus and getCurrentFocus returns null, is caught
     * and ignored, and the keyboard is left as it is.
     */
    public void hideInputManager(Context ct) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity) ct)
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * While the emoji panel is open, back only closes it; a second back finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        // Asks the runtime for a garbage collection before the parent's teardown runs.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }
}
