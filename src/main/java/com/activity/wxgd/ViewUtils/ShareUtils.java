/*
 * Opens the OnekeyShare dialog for one social platform, filled with a ShareInfoBean's title, text,
 * link and image, and reports how the share ended. SDK callbacks become Messages sent to handler:
 * what 1 is success, 2 is cancel and 3 is error, and obj holds the platform name. handler then
 * tells the optional UiShare listener and shows a toast. The constructor copies the bundled logo
 * from assets into the cache directory, so a share with no image URL can attach a local file.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.activity.wxgd.Bean.ShareInfoBean;
import com.activity.wxgd.uip.UiShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.gdsnm.wxmm.R;

public class ShareUtils {
    private UiShare listener;
    private Activity mActivity;
    private String imgPath;
    private ToastCommom mToastCommom;
    /**
     * The SDK may call these from another thread. Relaying through handler moves the listener
     * calls and toasts onto the handler's thread.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Message message = new Message();
            message.obj = platform.getName();
            message.what = 1;
            handler.sendMessage(message);

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Message message = new Message();
            message.obj = platform.getName();
            message.what = 3;
            handler.sendMessage(message);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message message = new Message();
            message.obj = platform.getName();
            message.what = 2;
            handler.sendMessage(message);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds ShareUtils, so the
     * object must be created on a looper thread such as the UI thread. Codes other than 1 to 3 are
     * ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    callBack((String) msg.obj, true);
                    mToastCommom.ToastShow(mActivity, mActivity, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root), "分享成功", 0);
                    break;
                case 2:
                    // Cancel and error both report false to the listener; only the toast text
                    // tells them apart.
                    callBack((String) msg.obj, false);
                    mToastCommom.ToastShow(mActivity, mActivity, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root), "取消分享", 0);
                    break;
                case 3:
                    callBack((String) msg.obj, false);
                    mToastCommom.ToastShow(mActivity, mActivity, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root), "分享失败", 0);
                    break;
            }
        }
    };

    /**
     * listener is typed as Activity and is kept only if it implements UiShare; otherwise callbacks
     * skip it, but the toasts still appear.
     */
    public ShareUtils(Activity activity, Activity listener) {
        mActivity = activity;
        if (listener != null
                && listener instanceof UiShare) {
            this.listener = (UiShare) listener;
        }

        imgPath = getApkLogo(activity);
        mToastCommom = ToastCommom.createToastConfig();
    }

    // 将assets中的应用图标复制到缓存目录，返回其路径
    public static String getApkLogo(Context context) {
        String fileName = "apk_logo.png";
        // The file name is fixed, so each call overwrites the same cache file.
        File cacheFile = new File(context.getApplicationContext().getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);

                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0)
                        outputStream.write(buf, 0, len);
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // The path is returned even when copying failed, so callers get a non-null path
            // whether or not the file exists.
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }

    private void callBack(String name, boolean success) {
        if (listener != null) {
            // The platform name is compared with each SDK constant; a name matching none of them
            // reaches no listener method.
            if (name.equals(QQ.NAME)) {
                listener.onQQShare(success);
            } else if (name.equals(QZone.NAME)) {
                listener.onQZoneShare(success);
            } else if (name.equals(Wechat.NAME)) {
                listener.onWechatShare(success);
            } else if (name.equals(WechatMoments.NAME)) {
                listener.onWechatMomentsShare(success);
            } else if (name.equals(SinaWeibo.NAME)) {
                listener.onSinaWeiboShare(success);
            }
        }
    }

    public void WechatShare(ShareInfoBean shareInfoBean) {
        showShare(Wechat.NAME, shareInfoBean);
    }

    public void WechatMomentsShare(ShareInfoBean shareInfoBean) {
        showShare(WechatMoments.NAME, shareInfoBean);
    }

    public void SinaWeiboShare(ShareInfoBean shareInfoBean) {
        // When specialRequests() returns true, nothing is shared; that method has already shown
        // its own toast.
        if (specialRequests()) {

        } else {
            showShare(SinaWeibo.NAME, shareInfoBean);
        }

    }

    public void QZoneShare(ShareInfoBean shareInfoBean) {
        showShare(QZone.NAME, shareInfoBean);
    }

    public void QQShare(ShareInfoBean shareInfoBean) {
        showShare(QQ.NAME, shareInfoBean);
    }

    private boolean specialRequests() {
        boolean boo = false;
        // Each test compares two different literals, so the branch is not taken, false is returned
        // and the Weibo share goes ahead.
        if ("无线湛江".equals("无线茂名") ||
                "无线连山".equals("无线茂名")) {
            mToastCommom.ToastShow(mActivity, mActivity, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root), "此功能暂未开放！", 0);
            boo = true;
        }
        return boo;
    }

    private void showShare(String platform, ShareInfoBean shareInfoBean) {
        final OnekeyShare oks = new OnekeyShare();

        // Each public share method passes a platform name, so the dialog targets that single
        // platform.
        if (null != platform) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(shareInfoBean.getShareTitle());
        // titleUrl跳转链接
        oks.setTitleUrl(shareInfoBean.getShareUrl());
        // text是分享文本
        oks.setText("" + shareInfoBean.getShreText());

        // imageUrl是图片的网络路径，没有时使用本地的应用图标
        if (null != shareInfoBean.getImageUrl()) {
            oks.setImageUrl(shareInfoBean.getImageUrl());
        } else {
            if (imgPath == null) {
                imgPath = getApkLogo(mActivity);
            }
            oks.setImagePath(imgPath);
        }

        // url链接
        oks.setUrl(shareInfoBean.getShareUrl());
        // comment是我对这条分享的评论
        oks.setComment(shareInfoBean.getShreText());
        // site是分享此内容的网站名称
        oks.setSite(shareInfoBean.getShareUrl());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareInfoBean.getShareUrl());

        // Without this callback no messages reach handler, so neither the listener nor the toasts
        // would run.
        oks.setCallback(platformActionListener);

        // 启动分享
        oks.show(mActivity);
    }

    /**
     * The result means the opposite of the private method's: true here means the feature is
     * allowed. With these literals it returns true and shows no toast.
     */
    public static boolean specialRequests(Context mContext) {
        boolean boo = false;
        if ("无线湛江".equals("无线茂名") ||
                "无线连山".equals("无线茂名")) {
            Toast.makeText(mContext, "此功能暂未开放！", Toast.LENGTH_SHORT).show();
        } else {
            boo = true;
        }
        return boo;
    }
}
