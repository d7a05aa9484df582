/*
 * Shares either the app itself or content handed over in the intent to WeChat, WeChat Moments,
 * Sina Weibo or QZone through ShareSDK. onCreateEx fills title, logo, url and text once, from the
 * intent extras or from built-in defaults. onClick reads these fields to build the share params
 * for each platform, while Weibo goes through the one-key share panel built by showShare. The
 * activity is the result listener for every share. Its three callbacks post a message to handler,
 * which shows a toast and, when a Sina Weibo share fails, opens the panel again.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.ShareUtils;
import com.activity.wxgd.ViewUtils.ToastCommom;

import java.util.HashMap;

import net.gdsnm.wxmm.R;

/**
 * 应用分享界面
 *
 */
public class ShareApplicationActivity extends HasTitleBarActivity implements PlatformActionListener {


    private ToastCommom toastCommom;
    /**
     * True when the caller supplied the share content. It also decides whether logo is sent as an
     * image URL or as a local image path.
     */
    private boolean isSetShare;
    /**
     * Read from the isUpdateWeb extra and only passed on to showShare. It is false when the extra
     * is absent.
     */
    private boolean isUpdateWtitle = false;

    private String title;
    private String logo;
    private String url;
    private String text;
    private static final String WEIBO_URL = "http://app-share.example:7040/gd/index.html";

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        toastCommom = ToastCommom.createToastConfig();
        // Hides the share button inherited from HasTitleBarActivity on this screen.
        shareBtn.setVisibility(View.GONE);

        // The flag comes from the isDefault extra. A missing extra gives false, and the built-in
        // defaults below are used.
        isSetShare = getIntent().getBooleanExtra("isDefault", false);
        isUpdateWtitle = getIntent().getBooleanExtra("isUpdateWeb", false);

        if (isSetShare) {
            // getStringExtra returns null for a missing extra, and these values go to the SDK
            // unchanged.
            title = getIntent().getStringExtra("shareTitle");
            logo = getIntent().getStringExtra("shareLogo");
            url = getIntent().getStringExtra("shareUrl");
            text = getIntent().getStringExtra("shareText");

        } else {
            title = "无线茂名app,发现更多乐趣";
            // The default logo is a local file path, which is why the share code calls
            // setImagePath when isSetShare is false.
            logo = constants.getApkLogo(this,"apk_logo.png");
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.apicloud.A6989253552526";
            text = "无线茂名是由示例科技有限公司开发的一个app应用，以其丰富的资源致力于为用户提供便捷的生活服务、新闻资讯和优质商品。用户可通过分享功能将该应用中喜爱的视频、图片、新闻、商品等分享给新浪微博、微信等社交平台上的好友。";
            // 阳西版本改用资源中的应用描述
            if ("无线阳西".equals("无线茂名")) {
                text = getResources().getString(R.string.apk_desc);
            }
        }
        setTitle("分享应用");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_share_appliction;
    }


    @Override
    @OnClick({R.id.Wechat, R.id.WechatMoments, R.id.SinaWeibo, R.id.QZone})
    public void onClick(View v) {
        // Each case builds its own ShareParams from the four fields set in onCreateEx. Only the
        // Weibo case differs, because it opens the one-key panel instead.
        switch (v.getId()) {
            // 微信分享
            case R.id.Wechat:
                Platform.ShareParams wechatSp = new Platform.ShareParams();
                wechatSp.setTitle(title);  //标题
                wechatSp.setUrl(url);   //网址

                wechatSp.setText(text);  //分享内容
                // The content is shared as a web page pointing at url.
                wechatSp.setShareType(Platform.SHARE_WEBPAGE);  //分享类型
                if (isSetShare) {  //判断是否传递图片路径
                    wechatSp.setImageUrl(logo);
                } else {
                    wechatSp.setImagePath(logo);
                }
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                if (!weChat.isClientValid()) {  //判断是否客户端有效
                    // Without a usable WeChat client the share is dropped with a toast, and no
                    // share callback fires.
                    toastCommom.ToastShow(this, this, (ViewGroup) findViewById(R.id.toast_layout_root),
                            getResources().getString(R.string.ssdk_wechat_client_inavailable), 0);
                    return;
                }
                weChat.share(wechatSp);
                break;

            //微信朋友圈
            case R.id.WechatMoments:
                Platform.ShareParams momentsSp = new Platform.ShareParams();
                momentsSp.setTitle(title);  //标题
                momentsSp.setUrl(url);   //网址
                momentsSp.setText(text);//分享内容
                momentsSp.setShareType(Platform.SHARE_WEBPAGE);

                if (isSetShare) {  //判断是否传递图片路径
                    momentsSp.setImageUrl(logo);
                } else {
                    momentsSp.setImagePath(logo);
                }
                // Whatever the outcome, it reaches onComplete, onError or onCancel, and those
                // report it through handler.
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                wechatMoments.share(momentsSp);
                break;

            case R.id.SinaWeibo:

                // Weibo, and the retry in the handler, share this fixed link; the url field keeps
                // the link for WeChat, Moments and QZone.
                // The one-key share panel is shown only when this check returns true; otherwise
                // the click does nothing.
                if (ShareUtils.specialRequests(this)) {
                    // Passes WEIBO_URL in place of url, together with the current field values.
                    showShare(SinaWeibo.NAME, text, title, WEIBO_URL, isUpdateWtitle, isSetShare);
                }
                break;

            case R.id.QZone:
                Platform.ShareParams zoneSp = new Platform.ShareParams();
                zoneSp.setTitle(title);  //标题
                // QZone takes both a title link and a page link, and both are set to url.
                zoneSp.setTitleUrl(url);
                zoneSp.setUrl(url);   //网址

                if (isSetShare) {  //判断是否传递图片路径
                    zoneSp.setImageUrl(logo);
                } else {
                    zoneSp.setImagePath(logo);
                }
                zoneSp.setText(text);  //分享内容
                Platform qq = ShareSDK.getPlatform(QZone.NAME);
                qq.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                qq.share(zoneSp);
                break;
        }
    }


    // 分享功能实现
    private void showShare(String platform, String text, String title, String url, boolean isUpdateWtitle, boolean isSetShare) {

        //使用sdk自带sharedUI分享
        OnekeyShare oks = new OnekeyShare();

        // Only set when given. Both callers pass SinaWeibo.NAME.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle(title);
        //分享标题Url
        oks.setTitleUrl(url);
        //分享内容
        oks.setText("" + text);

        // Reads the logo field, not a parameter, with the same choice between image URL and image
        // path as onClick. The text above is concatenated with "", so a null text is sent as the
        // string "null".
        if (isSetShare) {//判断是否传递图片路径
            oks.setImageUrl(logo);
        } else {
            oks.setImagePath(logo);
        }
        //分享链接
        oks.setUrl(url);
        //评论文本
        oks.setComment(text);
        //网站名称
        oks.setSite(title);   //标题
        //网站地址
        oks.setSiteUrl(url);   //网址
        // Results of a panel share come back to this activity's callbacks, so a failed Weibo share
        // from the panel reaches the Weibo branch in handler again.
        oks.setCallback(this);  //分享结果回调
        //启动分享GUI
        oks.show(this);
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // The callback only forwards the platform name with what=1. The toast is shown later from
        // handler, whose looper is the main thread's because the activity is created there.
        Message message = new Message();
        message.obj = platform.getName();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // After printing the stack trace, what=3 carries the platform name so that handler can
        // pick out a Sina Weibo failure.
        throwable.printStackTrace();
        Message message = new Message();
        message.obj = platform.getName();
        message.what = 3;
        handler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // what=2 marks a cancelled share, again with the platform name in obj.
        Message message = new Message();
        message.obj = platform.getName();
        message.what = 2;
        handler.sendMessage(message);
    }

    //执行回调内容
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The codes are 1 for success, 2 for cancel and 3 for failure, as posted by
            // onComplete, onCancel and onError. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    // 成功
                    toastCommom.ToastShow(ShareApplicationActivity.this, ShareApplicationActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root), "分享成功", 0);
                    break;
                case 2:
                    // 取消
                    toastCommom.ToastShow(ShareApplicationActivity.this, ShareApplicationActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root), "取消分享", 0);
                    break;
                case 3:
                    // 失败
                    toastCommom.ToastShow(ShareApplicationActivity.this, ShareApplicationActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root), "分享失败", 0);
                    // 新浪微博分享失败时改用一键分享重试
                    String expName = (String) msg.obj;
                    // TextUtils.equals treats a null obj as no match. On a match, the panel is
                    // rebuilt from the fields as they are now.
                    if (TextUtils.equals(SinaWeibo.NAME, expName)) {
                        showShare(SinaWeibo.NAME, text, title, WEIBO_URL, isUpdateWtitle, isSetShare);
                    }
                    break;
            }
        }
    };

}
