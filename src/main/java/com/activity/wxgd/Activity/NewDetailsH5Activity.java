/*
 * Shows one news or video article as a web page in an embedded WebView, with native collect,
 * comment, share and back controls around it. Callers go through the static start methods, which
 * pack the article id, parent code, title and a URL format into the intent; onCreateEx fills that
 * format and loads it. Collect state goes through the presenter: getCollectState disables the
 * collect button, and the presenter answers through onGetflag, onAddCollect or onCancleFavorite,
 * which set the icon and text. Native buttons reach the page by loading javascript: URLs, and
 * successful actions are logged as user events keyed by the current article fields.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Bean.UserEvent;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.ViewUtils.Utils;
import com.activity.wxgd.ViewUtils.WxpayHelper;
import com.activity.wxgd.ViewUtils.x5webUtils;
import com.activity.wxgd.push.TestActivity;
import com.activity.wxgd.uip.UiNewDetailsActvitiy;
import com.activity.wxgd.uip.UiPNewDetailsActvitiy;
import com.activity.wxgd.uip.UiShare;
import com.tencent.smtt.sdk.WebView;

import net.gdsnm.wxmm.R;

public class NewDetailsH5Activity extends BaseActivity2 implements UiNewDetailsActvitiy,
        UiShare {

    @InjectView(R.id.new_details_web)
    WebView new_details_web;
    @InjectView(R.id.collect_icon)
    ImageView collectIcon;
    @InjectView(R.id.collect_text)
    TextView collect_text;
    @InjectView(R.id.collect)
    LinearLayout collect;

    private String id;//新闻id
    private String parentcode;//新闻父类id
    private String columnName;//参考数据用参数
    private String title;//新闻标题
    private String appcode;//用于拼接url的标志id
    private WxpayHelper mWxpayHelper;
    String url;//新闻地址
    private UiPNewDetailsActvitiy presenter;
    /**
     * Kept after launch so that openNewsdetails can rebuild url for another article with the same
     * template.
     */
    String urlFormat;

    /**
     * Service type "99" passes an empty parent code, which startAction leaves out of the intent,
     * so onCreateEx reads the parent code back as null.
     */
    public static void startDetailAction(Context mContext, String newid, String parentcode, String titlecn, String logourl, String columnName, String servicetype) {
        if ("99".equals(servicetype)) {
            startAction(mContext, newid, "", titlecn, logourl, columnName, WxgdUrl.NEW_DETAIL_URL);
        } else {
            startAction(mContext, newid, parentcode, titlecn, logourl, columnName, WxgdUrl.NEW_DETAIL_URL);
        }
    }

    public static void startVideoAction(Context mContext, String newid, String parentcode, String titlecn, String logourl, String columnName) {
        startAction(mContext, newid, parentcode, titlecn, logourl, columnName, WxgdUrl.NEW_VOD_URL);
    }

    /**
     * The format is filled later with String.format using the arguments id, parent code, app code
     * and city code, in that order. A non-empty user token is appended to the format here, at
     * launch time, so it becomes part of every URL that is later built from it.
     */
    public static void startAction(Context mContext, String newid, String parentcode, String titlecn, String logourl, String columnName, String urlFormat) {
        Intent intent = new Intent(mContext, NewDetailsH5Activity.class);
        intent.putExtra("newId", newid);
        // Launches from TestActivity are marked as push launches; onBackPressed reads this mark to
        // decide where back leads.
        if (mContext instanceof TestActivity) {
            intent.putExtra("isShowInput", "push");
        }
        if (parentcode != null && parentcode.length() > 0) {
            intent.putExtra("parentcode", parentcode);
        }
        intent.putExtra("titlecn", titlecn);
        intent.putExtra("logourl", logourl);
        intent.putExtra("columnName", columnName);
        String usertoken = GV.get().getUser().getUsertoken();
        String url = urlFormat;
        if (!TextUtils.isEmpty(usertoken)) {
            url += "&useretoken=" + usertoken;
        }
        intent.putExtra("urlFormat", url);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        // The presenter must exist before getCollectState runs, because getCollectState calls it
        // directly.
        presenter = new UiPNewDetailsActvitiy(this);//传递this
        mWxpayHelper = new WxpayHelper(new_details_web);
        id = getIntent().getStringExtra("newId");
        parentcode = getIntent().getStringExtra("parentcode");
        columnName = getIntent().getStringExtra("columnName");
        title = getIntent().getStringExtra("titlecn");
        urlFormat = getIntent().getStringExtra("urlFormat");
        appcode = "wxmm";
        // Example: with a format of four %s specifiers, id 123 and parent code 45 fill in as 123,
        // 45, wxmm and then the city code; a null parent code formats as the text null.
        url = String.format(urlFormat, id, parentcode, appcode, GV.get().getCityCode());
        x5webUtils.setWeb(this, new_details_web, this, url);
        new_details_web.loadUrl(url);

        // Guests skip the query; onLogined fetches the state once the user signs in from this
        // screen.
        if (isLogin()) {
            getCollectState();
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.acitivity_new_details_h5;
    }

    @Override
    public void onDestroy() {
        // Every video in the page is paused through a script before the web view is destroyed, and
        // the helper is torn down after it; the base teardown runs last.
        if (new_details_web != null) {
            new_details_web.removeAllViews();
            constants.setConfigCallback(null);
            new_details_web.loadUrl("javascript:var _android_video = document.getElementsByTagName('video');for(var i=0;i<_android_video.length;i++){   var p = _android_video[i];   p.pause();}");
            new_details_web.destroy();
        }
        if (mWxpayHelper != null) {
            mWxpayHelper.destroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.share, R.id.collect, R.id.back, R.id.comment})
    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch then handles only the four ids bound
        // by the injector.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.comment:
                // Without a network the comment button does nothing. Both branches use request
                // code 2, which onActivityResult answers by reloading the page's comments, but the
                // comment event is logged only for users who are already signed in.
                if (Utils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, CommentNewsActivity.class);
                    intent.putExtra("newId", id);
                    intent.putExtra("titlecn", title);
                    if (isLogin()) {
                        UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).build("detailcom");
                        startActivityForResult(intent, 2);
                    } else {
                        startActivityWithLoginForResult(intent, 2);
                    }
                }
                break;
            case R.id.collect:
                if (isLogin()) {
                    String userId = getLoginUserId();
                    // isCollect picks the request direction: an article that is already collected
                    // gets cancelled, any other gets collected. The button stays disabled from
                    // getCollectState until onGetflag answers.
                    if (presenter.isCollect()) {
                        presenter.cancleFavorite(id, userId);//取消收藏
                    } else {
                        presenter.addCollect(id, userId);//点击收藏
                    }
                } else {
                    // Guests are sent to login instead; on return onLogined re-reads the collect
                    // state.
                    startActivityWithLogin(null);
                }
                break;
            case R.id.share:
                // Sharing is driven by the page; the native button only calls the page's
                // share_from_native function.
                new_details_web.loadUrl("javascript:share_from_native()");
                break;
        }
    }

    /**
     * Runs after a login started from this screen, so the collect state is re-read for the user
     * who is now signed in.
     */
    @Override
    protected void onLogined(int requestCode) {
        super.onLogined(requestCode);
        getCollectState();
    }

    @Override
    public void onBackPressed() {
        UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).build("detailback");
        String push = getIntent().getStringExtra("isShowInput");
        // Push launches finish only if the app's main activity still exists; otherwise the welcome
        // screen is opened and this activity is left running.
        if (TextUtils.equals("push", push)) {
            if (wxgdAppliction.getInstance().existMainActivity()) {
                finish();
            } else {
                startActivity(new Intent(this, WxgdWelcomeActivity.class));
            }
        } else {
            slideOutTransition();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the comment screen started from onClick; code 501 with an OK result triggers
        // the page's share function again.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            new_details_web.loadUrl("javascript:reloadComment()");
        } else if (requestCode == 501 && resultCode == RESULT_OK) {
            new_details_web.loadUrl("javascript:share_from_native()");
        }
    }

    @Override
    public void openNewsdetails(String id, String parentcode, String title) {
        // Switches the article in place: the fields are replaced first so that both the
        // collect-state query and the rebuilt URL use the new id, and the back history is cleared
        // after the load is started.
        this.id = id;
        this.parentcode = parentcode;
        this.title = title;
        getCollectState();
        url = String.format(urlFormat, id, parentcode, appcode, GV.get().getCityCode());
        new_details_web.loadUrl(url);
        new_details_web.clearHistory();
    }

    @Override
    public void onGetflag(boolean isCollected) {
        // Re-enables the button that getCollectState disabled while the query was pending; no
        // other code here turns it back on.
        collect.setEnabled(true);
        if (isCollected) {
            collectIcon.setImageResource(R.mipmap.collected);
            collect_text.setText(getText(R.string.collected));
        } else {
            collectIcon.setImageResource(R.mipmap.collect_no);
            collect_text.setText(getText(R.string.collect));
        }
    }

    @Override
    public void onAddCollect(boolean isSucceed, String msg) {
        // A failed change leaves the icon as it is and shows the presenter's message.
        if (!isSucceed) {
            toast(msg);
            return;
        }
        UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).build("detailcoll");
        collectIcon.setImageResource(R.mipmap.collected);
        collect_text.setText(getText(R.string.collected));
        toast("已收藏");
    }

    @Override
    public void onCancleFavorite(boolean isSucceed, String msg) {
        // Mirrors onAddCollect: a failure only shows the message, while success resets the icon
        // and text to not collected and logs the cancel event.
        if (!isSucceed) {
            toast(msg);
            return;
        }
        UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).build("canceldetailcoll");
        collectIcon.setImageResource(R.mipmap.collect_no);
        collect_text.setText(getText(R.string.collect));
        toast("取消收藏");
    }

    @Override
    public void onCommitComment(boolean isSucceed) {
        // A successful comment reloads the page's comment section through its reloadComment
        // function.
        if (isSucceed) {
            UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).build("commentsend");
            toast("发表评论成功！");
            new_details_web.loadUrl("javascript:reloadComment()");
        } else {
            toast("发表失败！");
        }
    }

    @Override
    public void onPraise(boolean isSucceed) {
    }

    @Override
    public void getPraise(boolean isPraised) {
    }

    @Override
    protected void onPause() {
        // Pauses every video element in the page so that playback stops when the screen leaves the
        // foreground.
        if (new_details_web != null) {
            new_details_web.loadUrl("javascript:var _android_video = document.getElementsByTagName('video');for(var i=0;i<_android_video.length;i++){   var p = _android_video[i];   p.pause();}");
        }
        super.onPause();
    }

    @Override
    public void onQQShare(boolean isSucceed) {
        // Each share callback logs a detailshare event tagged with a per-platform share name, and
        // only on success.
        if (isSucceed) {
            UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).shrname("QQ").build("detailshare");
        }
    }

    @Override
    public void onQZoneShare(boolean isSucceed) {
        if (isSucceed) {
            UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).shrname("QQ空间").build("detailshare");
        }
    }

    @Override
    public void onWechatShare(boolean isSucceed) {
        if (isSucceed) {
            UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).shrname("微信好友").build("detailshare");
        }
    }

    @Override
    public void onWechatMomentsShare(boolean isSucceed) {
        if (isSucceed) {
            UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).shrname("朋友圈").build("detailshare");
        }
    }

    @Override
    public void onSinaWeiboShare(boolean isSucceed) {
        if (isSucceed) {
            UserEvent.newBuilder().objid(id).objname(title).colcode(parentcode).colname(columnName).shrname("微博").build("detailshare");
        }
    }

    @Override
    protected void onRetry() {
        // Retries both the page load and the collect-state query.
        new_details_web.reload();
        getCollectState();
    }

    /**
     * Disables the collect button until onGetflag answers, so the toggle in onClick cannot act
     * before the flag has been fetched. It is also called from openNewsdetails and onRetry without
     * a login check.
     */
    private void getCollectState() {
        collect.setEnabled(false);
        String userId = getLoginUserId();
        presenter.getflag(id, userId);
    }
}
