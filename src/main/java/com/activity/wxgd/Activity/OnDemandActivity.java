/*
 * Shows the detail page of one on-demand programme and drives its player, likes, favourites,
 * comments, emoji input, sharing and watch history through a JSON-over-HTTP backend. Each request
 * posts a body with reqhead and reqbody keys through xUtils. Replies either update views inside
 * the callback or are posted as a Message to handler, whose codes are 1 for like and favourite
 * flags, 2 for related items, 3 for comments, 4 for a comment result, and 5 to 7 for share
 * outcomes. loadData must succeed before the other calls have useful data, since it replaces
 * DemandID with the server id and fills parentcode, servicetype, shareObjData and the intro text.
 * Playback is started from isLoginState, which requests the play URL and then reports a play count
 * and a watch record.
 */
package com.activity.wxgd.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.activity.wxgd.Apadter.FragmentDemandGridviewAdapter;
import com.activity.wxgd.Apadter.OnDemandCommentAdapter;
import com.activity.wxgd.Apadter.OnDemandWhtchAdapter;
import com.activity.wxgd.Bean.ColumnsItemBean;
import com.activity.wxgd.Bean.OnDemandBean;
import com.activity.wxgd.Bean.OnDemandCommentBean;
import com.activity.wxgd.Bean.UserInfoBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.View.HomeListView;
import com.activity.wxgd.View.emoji.ParseEmojiMsgUtil;
import com.activity.wxgd.View.emoji.SelectFaceHelper;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.GsyVideoPlayUtils;
import com.activity.wxgd.ViewUtils.ShareUtils;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.video.Interface.ICheckLoginAndPlay;
import com.activity.wxgd.ViewUtils.video.LandLayoutVideo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the share-platform callbacks and the player's login check, so both report back into
 * this activity.
 */
public class OnDemandActivity extends HasTitleBarActivity implements PlatformActionListener, ICheckLoginAndPlay {

    @InjectView(R.id.DemandTitle2)
    TextView DemandTitle2;
    @InjectView(R.id.OndemandCommit)
    RelativeLayout OndemandCommit;
    @InjectView(R.id.hasCollect)
    ImageView hasCollects;
    @InjectView(R.id.hasPraise)
    ImageView hasPraises;
    @InjectView(R.id.playCount)
    TextView playCount;
    @InjectView(R.id.onDemandGridView)
    BaseGridView onDemandGridView;
    @InjectView(R.id.moreBtn)
    TextView moreBtn;
    @InjectView(R.id.OndemandHomeList)
    HomeListView OndemandHomeList;
    /**
     * Programme id, first taken from the "bojectId" extra, then overwritten with the id field of
     * the detail reply; every later request sends it.
     */
    String DemandID;
    /**
     * Column code from the detail reply. It is null until loadData succeeds, yet tracking events,
     * the play-URL request and the related-items request all send it.
     */
    String parentcode;
    /**
     * Service type from the detail reply, passed on to the related-items request.
     */
    String servicetype;
    FragmentDemandGridviewAdapter fragmentDemandGridviewAdapter;
    /**
     * Related items shown in the grid; handler code 2 rebuilds it, and a grid click reads it by
     * position.
     */
    List<ColumnsItemBean> DemandList;
    private String TAG = "OnDemandActivity";
    /**
     * false:未收藏
     * true:已收藏
     */
    private boolean isCollect = false;
    /**
     * 是否扩展显示的标记  false：未展开  true：展开
     */
    private Boolean isExtend = false;
    /**
     * Toggle for the watch-record popup. Each WatchRecord click alternates it, and onTouchEvent
     * resets it to false when it closes that popup.
     */
    private Boolean isExtend2 = false;
    /**
     * While false, the comment list is limited to two entries and the more button is shown. The
     * more button sets it true and reloads, so every later reload shows all comments.
     */
    public boolean flag = false;
    /**
     * Used in two roles: the handler code for a comment-submit reply, and the result code this
     * activity sets on back navigation.
     */
    private final int SUCCESS_RESULT = 4;
    /**
     * false:未点赞
     * true:已点赞
     */
    private boolean praise = false;
    /**
     * Fetched again on each network check.
     */
    private ConnectivityManager manager;
    /**
     * Intro popup; created lazily and reused until onTouchEvent nulls it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Watch-record popup; rebuilt on every WatchRecord click.
     */
    private PopupWindow mPopupWindow2;
    /**
     * Player wrapper built in onCreateEx and nulled in onDestroy. The lifecycle callbacks, back
     * handling and play-URL reply all call into it.
     */
    GsyVideoPlayUtils videoPlayUtils;
    /**
     * Value of the "isShowInput" extra. The value "push" makes back navigation open the welcome
     * activity when no main activity exists, instead of returning a result.
     */
    private String isShowInput;

    private LinearLayout Brief_Back;
    private TextView briefintroduction;
    /**
     * Intro, director and actor text kept from the detail reply until the intro popup is first
     * built.
     */
    private String briefintroductionString;
    private String director;
    private String speaker;
    private TextView directors;
    private TextView speakers;
    /**
     * Set from the player in onConfigurationChanged, and read by onKeyDown to leave full screen on
     * back.
     */
    private boolean isFullScreen = false;
    private ToastCommom toastCommom;
    @InjectView(R.id.btn_send)
    Button btn_send;
    @InjectView(R.id.et_sendmessage)
    EditText et_sendmessage;

    private ShareDialog shareDialog;
    /**
     * Whole detail reply. It supplies the title sent with comments and the share title, id,
     * service type and logo, and is null until loadData succeeds.
     */
    private JSONObject shareObjData;


    /**
     * 聊天表情添加
     */
    private Button mFaceBtn;
    /**
     * Emoji panel helper, created on the first emoji-button click.
     */
    private SelectFaceHelper mFaceHelper;
    private View addFaceToolView;
    /**
     * Whether the emoji panel is open. The text-field touch, back press and emoji button each
     * update it together with addFaceToolView's visibility.
     */
    private boolean isVisbilityFace;
    private EditText mEditMessageEt;
    private Button mSentBtn;
    /**
     * Adapter and list are created once and refilled in place by handler code 3, so the comment
     * list view keeps a single adapter.
     */
    private OnDemandCommentAdapter commentAdapter;
    private List<OnDemandCommentBean> commentList;
    List<UserInfoBean> UserinfoList;
    /**
     * Watch-record entries for the popup list; its item listener reads them by position.
     */
    private List<OnDemandBean> listWith;


    /**
     * 打开点播详情页
     *
     * @param pContext  上下文
     * @param object_id 节目Id
     */
    public static void startAction(Context pContext, String object_id) {
        // The extra key must stay "bojectId", the key onCreateEx reads. No "isShowInput" is set
        // here, so back navigation from a page opened this way returns a result and finishes.
        Intent intent = new Intent(pContext, OnDemandActivity.class);
        intent.putExtra("bojectId", object_id);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        // getExtras is dereferenced directly, so the starting intent must carry extras.
        DemandID = getIntent().getExtras().getString("bojectId");
        isShowInput = getIntent().getExtras().getString("isShowInput");
        // Icons start in the not-liked and not-favourited state until getflag's reply, handled as
        // code 1, replaces them.
        hasPraises.setImageBitmap(readBitMap(this, R.drawable.zan_icon));
        hasCollects.setImageBitmap(readBitMap(this, R.drawable.collect_icon));
        /**
         * 表情添加
         */

        mSentBtn = (Button) findViewById(R.id.btnSend);
        // A second input bar with emoji support, separate from et_sendmessage and btn_send; its
        // text is converted with ParseEmojiMsgUtil before sending.
        mFaceBtn = (Button) findViewById(R.id.btn_to_face);
        mFaceBtn.setOnClickListener(faceClick);
        mEditMessageEt = (EditText) findViewById(R.id.txtMessage);
        // The panel that the emoji button shows and hides, and that SelectFaceHelper fills with
        // emoji.
        addFaceToolView = findViewById(R.id.add_tool);
        mSentBtn.setOnClickListener(sendClick);


        LandLayoutVideo detailPlayer = (LandLayoutVideo) findViewById(R.id.detail_player);
        // The player is set to need login and gets this activity as its ICheckLoginAndPlay
        // listener, whose isLoginState requests the play URL.
        videoPlayUtils = new GsyVideoPlayUtils.Builder(this, detailPlayer, null)
                //不需要不填写或者传false
                .setIsNeedLogin(true)
                //设置是否支持屏幕随着方向旋转  支持为true
                .setScreenRotateAuto(false)
                .setCheckLoginListener(this)
                .init();
        toastCommom = ToastCommom.createToastConfig();
        // The title stays empty until the detail reply sets it.
        setTitle("").setRightBtnImage(R.drawable.share_block);
        // Passing 1 loads the details without requesting the play URL; only the value 2 adds that
        // request.
        loadData(DemandID, 1);
        // Flags are per user, so they are only fetched when someone is logged in; otherwise the
        // default icons stay.
        if (isLogin()) {
            getflag(DemandID, getLoginUserId());
        }

        /**
         *加载评论数据
         */
        loadCommitData(DemandID);

        /**
         * 视频下部添加评论
         */
        mEditMessageEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes the emoji panel and clears its flag. Returning false
                // leaves the touch to the EditText, so it still takes focus.
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });
        // Plain send button: empty text shows a toast, a logged-out user is left to
        // isLogonOrGoLogin, and the text is sent raw with no emoji conversion. The field is
        // cleared only after the server answers with code 0000.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_sendmessage.getText().toString().isEmpty()) {
                    toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root),
                            "2131230926", 0);
                } else if (isLogonOrGoLogin()){
                    // The network is checked on each tap, so an offline send shows a toast instead
                    // of posting.
                    if (checkNetworkState()) {
                        commitComment(getLoginUserId(),DemandID,et_sendmessage.getText().toString(),getUserInfo().getUsername(),getUserInfo().getUserlogo());
                    } else {
                        toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                (ViewGroup) findViewById(R.id.toast_layout_root),
                                "网络异常，请检查网络！", 0);
                    }
                }
            }
        });

    }

    /**
     * 检查网络状态
     *
     * @return
     */
    private boolean checkNetworkState() {
        // Returns false when there is no active network; otherwise it returns the active network's
        // isAvailable value.
        boolean flag = false;
        //得到网络连接信息
        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        //去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }


    @Override
    public void onBackPressed() {
        // Saves the playback progress through the player first. If the emoji panel is open, the
        // press only closes it; otherwise the activity finishes.
        videoPlayUtils.backProgress();
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Hides the keyboard for whichever view has focus in ct. When nothing has focus,
     * getCurrentFocus is null and the resulting exception is swallowed, so the call then does
     * nothing.
     */
    public void hideInputManager(Context ct) {
        // 隐藏软键盘
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) ct).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_on_demand;
    }

    /**
     * 加载评论表数据
     *
     * @param objectid 节目Id
     */
    @SuppressWarnings("deprecation")
    private void loadCommitData(String objectid) {
        // Builds {reqhead, reqbody:{objectid}} and posts it; the reply's respbody is a JSON array
        // string of comments.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", objectid);
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/getcomment");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    // Returning false means a cached reply is not used in place of the network
                    // reply; every request here does the same.
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("respbody"));
                        // Only a non-empty array is forwarded as code 3, so an empty reply leaves
                        // the comments already on screen unchanged.
                        if (jsonArray.length() > 0) {
                            Message me = new Message();
                            me.what = 3;
                            me.obj = jsonArray.toString();
                            handler.sendMessage(me);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Network failures are dropped, and the comment area keeps whatever it showed
                // before.
                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 提交评论
     *
     * @param userId    用户编号
     * @param objectid  节目编号
     * @param content   评论内容
     * @param username  用户昵称
     * @param userlogo  用户头像
     */
    @SuppressWarnings("deprecation")
    private void commitComment(String userId, String objectid, String content, String username, String userlogo) {
        // Sends the comment with the user's name and logo, a fixed place, a fixed app code and the
        // programme title.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", objectid);
            json.put("content", content);
            json.put("userId", userId);
            json.put("username", username);
            json.put("place", "广州");
            json.put("userlogo", userlogo);
            // The title is empty when the detail reply has not arrived yet.
            json.put("title", shareObjData == null ? "" : shareObjData.optString("titlecn"));
            json.put("appcode", "wxmm");
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/addcomment");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Success here only means the HTTP call returned. The keyboard is hidden, with
                    // a guard because nothing may have focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // The raw body goes to handler code SUCCESS_RESULT, which checks resultcode
                    // before clearing the field and reloading comments.
                    Message me = new Message();
                    me.what = SUCCESS_RESULT;
                    me.obj = result;
                    handler.sendMessage(me);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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

    /**
     * 表情按钮
     */

    View.OnClickListener faceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs a tracking event that uses the title-bar text as the object name.
            userEM(parentcode, DemandID, backText.getText().toString(), "commentexpr");
            //首次显示工具栏时需要加载表情, 显示键盘时不需要加载, 故需要添加判断条件
            if (mFaceHelper == null) {
                mFaceHelper = new SelectFaceHelper(OnDemandActivity.this, addFaceToolView);
                mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
            }
            if (isVisbilityFace) { //隐藏表情选择框
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
            } else { //显示表情选择框
                isVisbilityFace = true;
                addFaceToolView.setVisibility(View.VISIBLE);
                // Showing the panel also hides the keyboard, so the panel and keyboard are not
                // open together.
                hideInputManager(OnDemandActivity.this);
            }
        }
    };

    /**
     * 发送按钮
     */

    View.OnClickListener sendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logged before the login check, so the event is sent even when the user is sent off
            // to log in.
            userEM(parentcode, DemandID, backText.getText().toString(), "commentsend");
            if (isLogonOrGoLogin()) {
                String msg = mEditMessageEt.getText().toString();
                if (!"".equals(msg)) {
                    // Converts the emoji spans in the field into their text form, so the comment
                    // is sent as plain text.
                    String msgStr = ParseEmojiMsgUtil.convertToMsg(mEditMessageEt.getText(), OnDemandActivity.this);
                    //开启评论提交异步
                    if (checkNetworkState()) {
                        commitComment(getLoginUserId(), DemandID, msgStr, getUserInfo().getUsername(), getUserInfo().getUserlogo());
                    } else {
                        toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                (ViewGroup) findViewById(R.id.toast_layout_root),
                                "网络异常，请检查网络！", 0);
                    }
                    // The field is cleared after any non-empty send attempt, including one that
                    // stopped at the network check.
                    mEditMessageEt.setText("");
                }
            }
        }
    };

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {

            // Null selections are ignored; otherwise the span is appended at the end of the text,
            // not at the cursor.
            if (spanEmojiStr != null) {
                mEditMessageEt.append(spanEmojiStr);
            }

        }

        @Override
        public void onFaceDeleted() {

            // Deletes backwards from the cursor, treating a bracketed emoji token as one unit.
            // Example: for "hi[smile]" with the cursor at 9, the char before it is ']' and
            // lastIndexOf("[", 8) is 2, so 2..9 is removed and "hi" remains. For "ab" with the
            // cursor at 2, only 'b' goes; at cursor 0 nothing changes.
            int selection = mEditMessageEt.getSelectionStart();
            String text = mEditMessageEt.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                int start = text.lastIndexOf("[", selection - 1);
                // A ']' with no '[' before it falls through to deleting the single character.
                if ("]".equals(text2) && start >= 0) {
                    int end = selection;
                    mEditMessageEt.getText().delete(start, end);
                    return;
                }
                mEditMessageEt.getText().delete(selection - 1, selection);
            }

        }
    };


    @SuppressWarnings("deprecation")
    private void loadData(final String id, final int fag) {
        // Unlike the other requests, the reqhead here is built inline from fixed service,
        // distributor and client fields, the app version, and "android" followed by the OS
        // release.
        JSONObject json = new JSONObject();
        JSONObject jsonreqhead = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("servicecode", "OTTTV");
            json.put("distributor", "SNM");
            json.put("clienttype", "PC");
            json.put("clientid", "YOUR_CLIENT_ID");
            json.put("clientver", DecimalUtil.getVersionName(this));
            json.put("devicetype", "");
            json.put("clientos", "android" + android.os.Build.VERSION.RELEASE);
            jsonBody.put("objectid", id);
            jsonreqhead.put("reqhead", json);
            jsonreqhead.put("reqbody", jsonBody);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/getobjdetail");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonreqhead.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        // The detail fields sit at the top level of the reply, not under respbody
                        // as in the other calls.
                        JSONObject json = new JSONObject(result);
                        setTitle(json.getString("titlecn"));//设置标题
                        DemandTitle2.setText(json.getString("titlecn"));
                        shareObjData = json;
                        // A missing count arrives as the string "null", and "0次" is shown;
                        // otherwise the count gets the suffix, so "25" becomes "25次".
                        if (json.getString("playcount") != null && !"null".equals(json.getString("playcount"))) {
                            playCount.setText(json.getString("playcount") + '次');

                        } else {
                            playCount.setText("0次");
                        }

                        // getString throws on a missing key, so a reply without viewpoint or
                        // logourl skips everything after it, including the related-items request.
                        // optString fields fall back to an empty string.
                        briefintroductionString = json.getString("viewpoint");
                        director = json.optString("director");
                        speaker = json.optString("speaker");

                        parentcode = json.optString("parentcode");
                        servicetype = json.optString("servicetype");
                        // From here on, DemandID is the server's id, which every later request,
                        // comment reload and tracking event uses.
                        DemandID = json.optString("id");
                        videoPlayUtils.setThumbImageView(json.getString("logourl"));
                        // Recommended only builds the JSON and starts an asynchronous post, whose
                        // result comes back through handler code 2.
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Recommended(DemandID, servicetype, parentcode);
                            }
                        });
                        th.start();
                        // With fag 1, as passed from onCreateEx, playback is left to isLoginState.
                        if (fag == 2) {
                            getPlayUrlList(getLoginUserId(), getUserInfo().getUsertoken(), DemandID, parentcode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 按控件宽度等比缩放加载图片
     *
     * @param context
     * @param imageUrl
     * @param errorImageId
     * @param imageView
     */
    public static void loadIntoUseFitWidth(Context context, final String imageUrl, int errorImageId, final ImageView imageView) {
        // Loads imageUrl and, once the image is ready, resizes the view's height to keep the
        // image's aspect ratio at the view's current inner width.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (imageView != null) {
                            // FIT_XY stretches the drawable to the view bounds, and the height set
                            // below makes those bounds match the image's proportions.
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Example: a view 720 wide with no padding and a 1280x720 image give a
                            // scale of 0.5625 and a vh of 405, so the view becomes 405 tall. A
                            // view not yet laid out has width 0, which yields a height equal to
                            // its vertical padding.
                            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float scale = (float) vw / resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            params.height = imageView.getPaddingTop() + vh + imageView.getPaddingBottom();
                            imageView.setLayoutParams(params);
                        }
                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }
                }).placeholder(errorImageId).error(errorImageId).into(imageView);
    }

    /**
     * 请求点播视频播放地址
     *
     * @param userid     用户id
     * @param usertoken  用户token
     * @param objectid   节目id
     * @param parentcode 二级栏目id
     */
    @SuppressWarnings("deprecation")
    private void getPlayUrlList(String userid, String usertoken, final String objectid, String parentcode) {
        // Requests the play URL with fixed paging and format fields, the user's token and the
        // column code. The head comes from setReqhead1 rather than setReqhead.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("page_size", 9);
            json.put("parenttype", 0);
            json.put("resolutionsort", 1);
            json.put("kbps", "1");
            json.put("objecttype", "4");
            json.put("userid", userid);
            json.put("parentid", "0");
            json.put("page_no", "1");
            json.put("usertoken", usertoken);
            json.put("releasechannel", "30");
            json.put("type", "0");
            json.put("objectid", objectid);
            json.put("isauth", true);
            json.put("columncode", parentcode);


            jsonBody.put("reqbody", json);
            jsonBody.put("reqhead", constants.setReqhead1());

            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/getplayurllist");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The reply's respbody is a JSON object string whose playstr is itself a
                        // JSON array string; only its first entry is used as the URL.
                        JSONObject js = new JSONObject(json.getString("respbody"));

                        JSONArray jarray = new JSONArray(js.getString("playstr"));
                        if ((jarray != null) && (jarray.length() > 0) && (!"".equals(jarray))) {
                            String jsonArray = jarray.getString(0);
                            // After the URL is set, playback starts and the play count and watch
                            // record are reported; neither reply is read.
                            videoPlayUtils.setPlayUrl(jsonArray);
                            videoPlayUtils.detailPlayer.startPlayLogic();
                            addplaycountnum(objectid);
                            addPlayedrecord(objectid);
                        } else {
                            // An empty list, a parse failure and a network error all end in the
                            // same "cannot get content" toast.
                            toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    "非常抱歉，无法获取内容", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                (ViewGroup) findViewById(R.id.toast_layout_root),
                                "非常抱歉，无法获取内容", 0);
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root),
                            "非常抱歉，无法获取内容", 0);
                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 根据用户Id 查询用户是否点赞和收藏
     *
     * @param objectId
     * @param userid
     */
    @SuppressWarnings("deprecation")
    private void getflag(String objectId, String userid) {
        // Asks the server for this user's like and favourite state; the raw reply goes to handler
        // code 1.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", objectId);
            json.put("userid", userid);
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/getflag");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    Message me = new Message();
                    me.what = 1;
                    me.obj = result;
                    handler.sendMessage(me);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 以最省内存的方式读取本地资源的图片
     *
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // Decodes a resource as RGB_565, two bytes per pixel with no alpha, instead of the four
        // bytes of ARGB_8888. The purgeable and input-shareable options are deprecated, and newer
        // platform versions ignore them.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }


    /**
     * 点击事件监听
     *
     * @param view
     */
    @Override
    @OnClick({R.id.hasPraiseLinear, R.id.hasCollectLinear
            , R.id.donwLinear, R.id.briefIntroduction
            , R.id.Anthology, R.id.WatchRecord
    })
    public void onClick(View view) {
        // Dispatches the six bound containers by id. Anthology has no case, so it falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.hasPraiseLinear:
//                贴画点赞按钮使用判断是否登录
                if (isLogonOrGoLogin()) {
                    userEM(parentcode, DemandID, backText.getText().toString(), "vodpause");
                    // A like is sent only while praise is false. Once praise is true, from getflag
                    // or an earlier success, a toast is shown instead.
                    if (praise) {
                        toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                (ViewGroup) findViewById(R.id.toast_layout_root),
                                "已点过赞", 0);
                    } else {
                        ishasPraiseLinear(DemandID, getLoginUserId());
                    }
                }
                break;
            case R.id.hasCollectLinear:
//                贴画收藏按钮使用判断是否登录
                if (isLogonOrGoLogin()) {
                    // Favourite toggles on isCollect: true cancels and false adds, and each
                    // successful reply flips the flag and the icon.
                    if (isCollect) {
                        userEM(parentcode, DemandID, backText.getText().toString(), "cancelvodcoll");
                        cancleFavorite(DemandID, getLoginUserId());
                    } else {
                        userEM(parentcode, DemandID, backText.getText().toString(), "vodcoll");
                        addCollect(DemandID, getLoginUserId());
                    }
                }

                break;
            // Download needs no login; it only logs an event and shows a "no download" toast.
            case R.id.donwLinear:
//                下载按钮操作不需要登录 所以不需要判断跳转
                userEM(parentcode, DemandID, backText.getText().toString(), "vodup");
                toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                        (ViewGroup) findViewById(R.id.toast_layout_root),
                        "暂无下载", 0);
                break;
            case R.id.briefIntroduction:
//                简介按钮操作不需要登录，所以不需要判断跳转
                userEM(parentcode, DemandID, backText.getText().toString(), "vodredirect");
                // Both branches show the intro popup. When isExtend is false, the popup first goes
                // through getPopupWindowInstance, which creates it if none exists or dismisses the
                // existing one just before it is shown again; isExtend alternates on each click.
                if (!isExtend) {
                    isExtend = true;
                    getPopupWindowInstance();
                    mPopupWindow.showAsDropDown(findViewById(R.id.topliner), 0, 0);
                } else {
                    mPopupWindow.showAsDropDown(findViewById(R.id.topliner), 0, 0);
                    isExtend = false;
                }
                break;
            case R.id.WatchRecord:
//        贴画的观看记录在进行请求列表前回判断是否登录状态
                if (isLogonOrGoLogin()) {
                    // Both branches rebuild the watch-record popup, so every click inflates it
                    // again and fetches the records again.
                    if (!isExtend2) {
                        isExtend2 = true;
                        getPopupWindowInstance2();
                        mPopupWindow2.showAsDropDown(findViewById(R.id.topliner), 0, 0);
                    } else {
                        getPopupWindowInstance2();
                        mPopupWindow2.showAsDropDown(findViewById(R.id.topliner), 0, 0);
                        isExtend2 = false;
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Remembers whether the player is now full screen, for onKeyDown, and closes both popups
        // and the keyboard on any configuration change.
        super.onConfigurationChanged(newConfig);
//记录当前是否全屏
        if (videoPlayUtils.detailPlayer.isIfCurrentIsFullscreen()) {
            isFullScreen = true;
        } else {
            isFullScreen = false;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow2 != null) {
            mPopupWindow2.dismiss();
        }

        hideInputManager(this);


    }


    /**
     * 用户是否点赞Linear
     *
     * @param objectId
     * @param userId
     */
    @SuppressWarnings("deprecation")
    private void ishasPraiseLinear(String objectId, String userId) {
        // Sends a like for this user and programme to the server.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", objectId);
            json.put("userid", userId);
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/addpraise");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject jsonheader = new JSONObject(json.getString("resphead"));
                        // Code "0000" sets praise, shows a toast and the filled icon, and any
                        // other code clears praise. A parse failure or network error leaves
                        // everything as it was.
                        if (jsonheader.getString("resultcode").equals("0000")) {
                            praise = true;
                            toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    "点赞成功", 0);
                            hasPraises.setImageBitmap(readBitMap(OnDemandActivity.this, R.drawable.zan_icon_onto));
                        } else {
                            praise = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 是否收藏(添加)
     *
     * @param objectId
     * @param userId
     */
    @SuppressWarnings("deprecation")
    private void addCollect(String objectId, String userId) {
        // Adds a favourite for this user and programme, with the fixed app code.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", objectId);
            json.put("userid", userId);
            json.put("appcode", "wxmm");
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);

            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/addfavorite");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The only check on the reply is that respbody parses as a JSON object;
                        // then isCollect becomes true and the filled icon is shown.
                        JSONObject jsonresult = new JSONObject(json.getString("respbody"));
                        isCollect = true;
                        toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                (ViewGroup) findViewById(R.id.toast_layout_root),
                                "已收藏", 0);
                        hasCollects.setImageBitmap(readBitMap(OnDemandActivity.this, R.drawable.collect_icon_onto));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 取消收藏
     *
     * @param objectId
     * @param userId
     */
    @SuppressWarnings("deprecation")
    private void cancleFavorite(String objectId, String userId) {
        // Removes the favourite using the same body as addCollect.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("objectid", objectId);
            json.put("userid", userId);
            json.put("appcode", "wxmm");
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/canclefavorite");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A reply whose respbody parses sets isCollect false and restores the
                        // outline icon; a reply without it leaves the state alone.
                        JSONObject jsonresult = new JSONObject(json.getString("respbody"));
                        isCollect = false;
                        toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                (ViewGroup) findViewById(R.id.toast_layout_root),
                                "取消收藏", 0);
                        hasCollects.setImageBitmap(readBitMap(OnDemandActivity.this, R.drawable.collect_icon));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 猜你喜欢
     */
    @SuppressWarnings("deprecation")
    private void Recommended(String id, String servicetype, String parrntcode) {
        // Asks for items related to the programme, by id, service type and column code.
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            jsonObject.put("reqhead", constants.setReqhead());
            json.put("objectid", id);
            json.put("objecttype", servicetype);//servicetype
            json.put("parentcode", parrntcode);//parentcode
            jsonObject.put("reqbody", json);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/getrelevance");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonObject.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject js = new JSONObject(result);
                        JSONObject respbody = new JSONObject(js.getString("respbody"));
                        // The listingobjects array is passed on as a string, and handler code 2
                        // parses it.
                        String array = respbody.getString("listingobjects");
                        Message ms = new Message();
                        ms.what = 2;
                        ms.obj = array;
                        handler.sendMessage(ms);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


// ---------------------------------------------简介（查到 扩展）-----------------------------------------------------------------------------

    /**
     * popup pop弹出方式
     */
    private void getPopupWindowInstance() {
        // An existing popup is only dismissed here, because the caller shows it again right after;
        // a missing one is created.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * popup 全屏弹出
     */
    private void getPopupWindowInstance2() {
        // Always builds a new watch-record popup, replacing any previous one.
        initPopuptWindow2();
    }

    /**
     * 简介扩展
     */
    private void initPopuptWindow() {
        // Fills the popup from the detail fields as they are when it is built; a reused popup
        // keeps that text.
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.activity_on_demand_sideslip_brief_introduction_pop, null);
        briefintroduction = (TextView) popupWindow.findViewById(R.id.briefintroduction);
        Brief_Back = (LinearLayout) popupWindow.findViewById(R.id.Brief_Back);//返回
        directors = (TextView) popupWindow.findViewById(R.id.director);//导演
        speakers = (TextView) popupWindow.findViewById(R.id.speaker);//演员

        // Full-screen and focusable, so it takes key and touch input while it is shown.
        mPopupWindow = new PopupWindow(popupWindow, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        mPopupWindow.setFocusable(true);
        // The intro is prefixed with four spaces as a first-line indent. Director and actor are
        // set only when non-empty, and otherwise the layout's own text stays.
        if (briefintroductionString != null) {
            briefintroduction.setText("    " + briefintroductionString);
        }
        if (director != null && !"".equals(director)) {
            directors.setText(director);
        }
        if (speaker != null && !"".equals(speaker)) {
            speakers.setText(speaker);
        }
        Brief_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        //设置背景
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
    }

    /**
     * 观看记录
     */
    private void initPopuptWindow2() {
        // Builds the watch-record popup, logs a tracking event and fetches the user's records into
        // its list. The list stays empty if the fetch fails or returns nothing.
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.activity_on_demand_watch_record_pop, null);
        HomeListView Watch_HomeList = (HomeListView) popupWindow.findViewById(R.id.Watch_HomeList);
        LinearLayout wath_Back = (LinearLayout) popupWindow.findViewById(R.id.wath_Back);
        mPopupWindow2 = new PopupWindow(popupWindow, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        mPopupWindow2.setFocusable(true);
        wath_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow2.dismiss();
            }
        });
        // The event is logged each time the popup is built, which is on every WatchRecord click.
        userEM(parentcode, DemandID, backText.getText().toString(), "vodplaylist");
        getEduPlayedRecord(getLoginUserId(), Watch_HomeList);
        //设置背景
        mPopupWindow2.setBackgroundDrawable(new PaintDrawable());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that reach the activity close any open popup, null it and reset its toggle, so
        // the next click starts from a fresh popup.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isExtend = false;
        }
        if (null != mPopupWindow2 && mPopupWindow2.isShowing()) {
            mPopupWindow2.dismiss();
            mPopupWindow2 = null;
            isExtend2 = false;
        }

        return super.onTouchEvent(event);
    }


    /**
     * 获取观看记录的方法
     *
     * @param userid
     * @param Watch_HomeList
     */
    @SuppressWarnings("deprecation")
    private void getEduPlayedRecord(final String userid, final HomeListView Watch_HomeList) {
        // Reads the user's watch records. respbody is a JSON array string in which each item has
        // playcount and a summary field that is itself a JSON object string holding id, title,
        // logo and intro.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("reqhead", constants.setReqhead());
            jsonBody.put("userid", userid);
            jsonBody.put("appcode", "wxmm");
            json.put("reqbody", jsonBody);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/geteduplayedrecord");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray jsonarray = new JSONArray(json.getString("respbody"));
                        // An empty array leaves the list without an adapter.
                        if (jsonarray.length() > 0) {
                            listWith = new ArrayList<OnDemandBean>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsons = jsonarray.getJSONObject(i);
                                OnDemandBean ben = new OnDemandBean();
                                ben.setPlayCount(jsons.optString("playcount"));
                                // optString gives an empty string for a missing summary, which new
                                // JSONObject rejects. One item without a summary therefore aborts
                                // the whole list.
                                JSONObject jsonbody = new JSONObject(jsons.optString("summary"));
                                ben.setId(jsonbody.optString("id"));
                                ben.setTitlecn(jsonbody.optString("titlecn"));
                                ben.setLogourl(jsonbody.optString("logourl"));
                                ben.setViewpoint(jsonbody.optString("viewpoint"));
                                listWith.add(ben);
                            }
                            OnDemandWhtchAdapter Oadapter = new OnDemandWhtchAdapter(OnDemandActivity.this, listWith);
                            Watch_HomeList.setAdapter(Oadapter);
                            Watch_HomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Picking a record finishes this page and opens a new one for
                                    // that programme's id.
                                    finish();
                                    Intent intent = new Intent(OnDemandActivity.this, OnDemandActivity.class);
                                    intent.putExtra("bojectId", listWith.get(position).getId());
                                    startActivity(intent);
                                    // The popup is closed after the new page is started.
                                    mPopupWindow2.dismiss();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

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
     * 添加观看记录的方法
     *
     * @param objectid
     */
    @SuppressWarnings("deprecation")
    private void addPlayedrecord(final String objectid) {
        // Records the play for the logged-in user with a head from getReqhead. The reply is
        // ignored and any exception is swallowed.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("reqhead", constants.getReqhead());
            jsonBody.put("userid", getLoginUserId());
            jsonBody.put("objectid", objectid);
            jsonBody.put("appcode", "wxmm");
            json.put("reqbody", jsonBody);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/addeduplayedrecord");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

            });
        } catch (Exception e) {
        }

    }

    /**
     * 增加播放次数
     *
     * @param objectid
     */
    @SuppressWarnings("deprecation")
    private void addplaycountnum(String objectid) {
        // Increments the programme's play count; the reply is ignored and any exception is
        // swallowed.
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("objectid", objectid);
            // reqhead is sent as an empty string rather than a header object.
            json.put("reqhead", "");
            json.put("reqbody", jsonBody);
            RequestParams params = new RequestParams("http://vod-api.example:8010/wxgdol/addplaycountnum");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

            });
        } catch (Exception e) {
        }

    }

    private void goShare() {
        // A new dialog is built on each share tap, and its cancel button only closes it.
        shareDialog = new ShareDialog(this);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        // The item listener is installed only once the detail reply has arrived; before that, only
        // the cancel button does anything.
        if (null != shareObjData) {
            final String shareTitle = shareObjData.optString("titlecn");
            final String shareId = shareObjData.optString("id");
            final String serviceType = shareObjData.optString("servicetype");

            // The share link carries the programme id, the service type, and fixed city and app
            // code parameters.
            final String shareUrl = "http://share.example/wxgd/vod/index.html?id=" + shareId
                    + "&servicetype=" + serviceType + "&city=mm&appcode=wxmm";
            final String shareLogo = shareObjData.optString("logourl");
            shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each item's "ItemType" entry selects the platform; any other value just
                    // closes the dialog.
                    String type = ((HashMap) parent.getItemAtPosition(position)).get("ItemType").toString();
                    switch (type) {
                        case "Wechat":
                            Platform.ShareParams wechatSp = new Platform.ShareParams();
                            wechatSp.setTitle(shareTitle);
                            wechatSp.setUrl(shareUrl);
                            wechatSp.setText("");
                            wechatSp.setShareType(Platform.SHARE_WEBPAGE);
                            wechatSp.setImageUrl(shareLogo);
                            // Results come back through this activity's onComplete, onError and
                            // onCancel.
                            Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                            weChat.setPlatformActionListener(OnDemandActivity.this);
                            weChat.share(wechatSp);
                            break;
                        case "WechatMoments":
                            Platform.ShareParams momentsSp = new Platform.ShareParams();
                            momentsSp.setTitle(shareTitle);
                            momentsSp.setUrl(shareUrl);
                            momentsSp.setText("");
                            momentsSp.setShareType(Platform.SHARE_WEBPAGE);
                            momentsSp.setImageUrl(shareLogo);
                            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                            wechatMoments.setPlatformActionListener(OnDemandActivity.this);
                            wechatMoments.share(momentsSp);
                            break;
                        case "SinaWeibo":
                            // When ShareUtils.specialRequests returns false, the method returns
                            // before dismissing, so the dialog stays open. For Weibo, the link
                            // also goes into the text.
                            if (!ShareUtils.specialRequests(OnDemandActivity.this))
                                return;
                            Platform.ShareParams weiboSp = new Platform.ShareParams();
                            weiboSp.setText(shareTitle + " " + shareUrl);
                            weiboSp.setTitle(shareTitle);
                            weiboSp.setComment(shareTitle);
                            weiboSp.setTitleUrl(shareUrl);
                            weiboSp.setUrl(shareUrl);
                            weiboSp.setImageUrl(shareLogo);
                            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                            weibo.setPlatformActionListener(OnDemandActivity.this);
                            weibo.share(weiboSp);
                            break;
                        case "QZone":
                            Platform.ShareParams zoneSp = new Platform.ShareParams();
                            zoneSp.setTitle(shareTitle);
                            zoneSp.setTitleUrl(shareUrl);
                            zoneSp.setUrl(shareUrl);
                            zoneSp.setText("");
                            zoneSp.setImageUrl(shareLogo);
                            Platform qqZone = ShareSDK.getPlatform(QZone.NAME);
                            qqZone.setPlatformActionListener(OnDemandActivity.this);
                            qqZone.share(zoneSp);
                            break;
                        case "QQ":
                            Platform.ShareParams qqSP = new Platform.ShareParams();
                            qqSP.setTitle(shareTitle);
                            qqSP.setTitleUrl(shareUrl);
                            qqSP.setUrl(shareUrl);
                            qqSP.setText("");
                            qqSP.setImageUrl(shareLogo);
                            Platform qq = ShareSDK.getPlatform(QQ.NAME);
                            qq.setPlatformActionListener(OnDemandActivity.this);
                            qq.share(qqSP);
                            break;
                    }
                    shareDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The share callbacks only post a code to handler, which shows the toast: 5 for success, 7
        // for error, 6 for cancel.
        Message message = new Message();
        message.obj = i;
        message.what = 5;
        handler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The error is printed before code 7 is posted.
        throwable.printStackTrace();
        Message message = new Message();
        message.obj = i;
        message.what = 7;
        handler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.obj = i;
        message.what = 6;
        handler.sendMessage(message);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's looper and its cases can update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String retult = (String) msg.obj;
                    JSONObject josn;
                    JSONObject Json;
                    try {
                        josn = new JSONObject(retult);
                        Json = new JSONObject(josn.getString("respbody"));
                        String hasPraise = Json.getString("hasPraise");//点赞
                        String hasCollect = Json.getString("hasCollect");//收藏
                        // Flags arrive as strings, and only "true" counts. Anything else resets
                        // the flag and shows the outline icon.
                        if (hasPraise.equals("true")) {
                            praise = true;
                            hasPraises.setImageBitmap(readBitMap(OnDemandActivity.this, R.drawable.zan_icon_onto));
                        } else {
                            praise = false;
                            hasPraises.setImageBitmap(readBitMap(OnDemandActivity.this, R.drawable.zan_icon));
                        }
                        if (hasCollect.equals("true")) {
                            isCollect = true;
                            hasCollects.setImageBitmap(readBitMap(OnDemandActivity.this, R.drawable.collect_icon_onto));
                        } else {
                            isCollect = false;
                            hasCollects.setImageBitmap(readBitMap(OnDemandActivity.this, R.drawable.collect_icon));
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 2:
                    String jsonarray = (String) msg.obj;
                    JSONArray jarray;
                    JSONObject js;
                    DemandList = new ArrayList<ColumnsItemBean>();
                    DemandList.clear();
                    try {
                        jarray = new JSONArray(jsonarray);
                        int size;

                        // At most the first two related items are shown: 5 items give size 2, 1
                        // gives 1, and 0 gives an empty grid.
                        if (jarray.length() >= 2) {
                            size = 2;
                        } else {
                            size = jarray.length();
                        }
                        for (int i = 0; i < size; i++) {
                            js = jarray.getJSONObject(i);
                            ColumnsItemBean cb = new ColumnsItemBean();
                            // getString throws on any missing field. That skips the adapter setup,
                            // so the grid keeps its previous content.
                            cb.setId(js.getString("id"));
                            cb.setLogourl(js.getString("logourl"));
                            cb.setTitlic(js.getString("titlecn"));
                            cb.setPlayCount(js.getString("playcount"));
                            DemandList.add(cb);

                        }
                        fragmentDemandGridviewAdapter = new FragmentDemandGridviewAdapter(OnDemandActivity.this, DemandList);
                        onDemandGridView.setAdapter(fragmentDemandGridviewAdapter);
                        onDemandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                // Clicking a related item logs it and replaces this page with one
                                // for that item's id.
                                userEM(parentcode, DemandList.get(position).getId(), DemandList.get(position).getTitlic(), "vodrec");
                                try {
                                    finish();
                                    Intent intent = new Intent(OnDemandActivity.this, OnDemandActivity.class);
                                    intent.putExtra("bojectId", DemandList.get(position).getId());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 3:
                    String str = null;
                    int num;
                    JSONArray array;
                    JSONObject json;
                    str = (String) msg.obj;
                    try {
                        // The list and adapter are reused across reloads, so the more button and a
                        // comment submission refresh the same view.
                        if (commentList == null) {
                            commentList = new ArrayList<OnDemandCommentBean>();
                        } else {
                            commentList.clear();
                        }
                        if (commentAdapter == null) {
                            commentAdapter = new OnDemandCommentAdapter(OnDemandActivity.this, commentList);
                            OndemandHomeList.setAdapter(commentAdapter);
                        } else {
                            // With an existing adapter, the cleared list is announced now, and the
                            // refilled list again after parsing.
                            commentAdapter.notifyDataSetChanged();
                        }
                        array = new JSONArray(str);
                        // Example: with 5 comments and flag false, 2 are shown along with the more
                        // button; after more is tapped, flag is true and the reload shows all 5.
                        if (!flag && array.length() > 2) {
                            moreBtn.setVisibility(View.VISIBLE);
                            num = 2;
                        } else {
                            num = array.length();
                            moreBtn.setVisibility(View.GONE);
                        }
                        OnDemandCommentBean bean = null;
                        // Zero entries hide the whole comment section.
                        if (num > 0) {
                            OndemandCommit.setVisibility(View.VISIBLE);
                            for (int i = 0; i < num; i++) {
                                json = array.getJSONObject(i);
                                bean = new OnDemandCommentBean();
                                bean.setId(json.getString("id"));
                                bean.setAppCode(json.getString("appcode"));
                                bean.setComment(json.getString("comment"));
                                bean.setDate(json.getString("date"));
                                bean.setIsHot(json.getString("ishot"));
                                bean.setIsTop(json.getString("istop"));
                                bean.setObjectId(json.getString("objectid"));
                                bean.setPlace(json.getString("place"));
                                // Only userlogo may be absent. A comment missing any other field
                                // stops the loop, and the entries added before it stay in the
                                // list.
                                bean.setUserLogo(json.optString("userlogo"));
                                bean.setStatus(json.getString("status"));
                                bean.setUserName(json.getString("username"));
                                commentList.add(bean);
                            }
                            commentAdapter.notifyDataSetChanged();
                            // The more listener is installed only while flag is false; a tap sets
                            // flag and reloads.
                            if (!flag) {
                                moreBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        userEM(parentcode, DemandID, backText.getText().toString(), "getmorecomment");
                                        flag = true;
                                        loadCommitData(DemandID);
                                    }
                                });
                            }
                        } else {
                            OndemandCommit.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SUCCESS_RESULT:
                    String sutl = (String) msg.obj;
                    try {
                        JSONObject resultJson = new JSONObject(sutl);
                        JSONObject jsonhead = new JSONObject(resultJson.getString("resphead"));
                        String resultcode = jsonhead.getString("resultcode");
                        // Only resultcode "0000" clears the plain input, shows success and
                        // reloads; other codes change nothing visible.
                        if (resultcode.equals("0000")) {
                            et_sendmessage.setText("");
                            toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    "评论提交成功！", 0);
                            loadCommitData(DemandID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root),
                            "分享成功", 0);
                    break;
                case 6:
                    toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root),
                            "取消分享", 0);
                    break;
                case 7:
                    toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root),
                            "分享失败", 0);
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // isPause is set before the player pauses, and onResume clears it again.
        videoPlayUtils.isPause = true;
        videoPlayUtils.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and then drops the reference; an open share dialog is dismissed as
        // well.
        videoPlayUtils.onPlayDestory();
        videoPlayUtils = null;
        if (null != shareDialog)
            shareDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Clears the pause flag set in onPause before the superclass resumes.
        videoPlayUtils.isPause = false;
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while full screen leaves full screen, clears the flag and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isFullScreen) {
            StandardGSYVideoPlayer.backFromWindowFull(this);
            isFullScreen = false;
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            // For pages opened with "push", an existing main activity means just finishing;
            // otherwise the welcome activity is started and this page stays open.
            if (isShowInput != null && isShowInput.equals("push")) {
                if (wxgdAppliction.getInstance().existMainActivity()) {
                    finish();
                } else {
                    Intent goMainActivity = new Intent(this, WxgdWelcomeActivity.class);
                    startActivity(goMainActivity);
                }
            } else {
                // Other opens set SUCCESS_RESULT with result "finish" for the caller and finish.
                // Keys other than back return false.
                Intent intent = new Intent();
                intent.putExtra("result", "finish");
                OnDemandActivity.this.setResult(SUCCESS_RESULT, intent);
                finish();
            }
        }
        return false;
    }

    //    标题栏返回键
    @Override
    public void onimageBack(View view) {
        // Routes exactly as the hardware back key does, after a tracking event.
        userEM(parentcode, DemandID, backText.getText().toString(), "vodback");
        if (null != isShowInput && isShowInput.equals("push")) {
            if (wxgdAppliction.getInstance().existMainActivity()) {
                finish();
            } else {
                Intent goMainActivity = new Intent(this, WxgdWelcomeActivity.class);
                startActivity(goMainActivity);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", "finish");
            OnDemandActivity.this.setResult(SUCCESS_RESULT, intent);
            finish();
        }
    }

    /**
     * 埋点
     * @param parentcode
     * @param demandID
     * @param value
     * @param type
     */
    private void userEM(String parentcode, String demandID, String value, String type) {
        // Builds the event from the column code, a fixed column name, the object id and the object
        // name. org.json drops a key put with a null value, so before loadData sets parentcode the
        // event has no colcode.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("colcode", parentcode);
            eventJson.put("colname", "点播");
            eventJson.put("objid", demandID);
            eventJson.put("objname", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is still sent with whatever fields were set if a put fails.
        wxgdAppliction.userEventMot(this, type, eventJson);
    }


    //   分享
    @Override
    public void onimageShare(View view) {
        // Logs the share tap, then builds and shows the share dialog.
        userEM(parentcode, DemandID, backText.getText().toString(), "vodshare");
        goShare();
    }

    /**
     * 登录后请求播放地址
     * @return
     */
    @Override
    public boolean isLoginState() {
        // After the login and network checks, requests the play URL and refreshes the like and
        // favourite flags; a failed network check shows a toast instead.
        if (isLogonOrGoLogin()) {
//        点播主动去播放的判断是否连网
            try {
                userEM(parentcode, DemandID, backText.getText().toString(), "vodplay");
                if(checkNetworkState()){
                    getPlayUrlList(getLoginUserId(), getUserInfo().getUsertoken(), DemandID, parentcode);
                    getflag(DemandID, getLoginUserId());
                } else {
                    toastCommom.ToastShow(OnDemandActivity.this, OnDemandActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root),
                            "网络异常，请检查网络！", 0);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Every path returns false.
        return false;
    }

}
