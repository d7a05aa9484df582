package com.activity.wxgd.uip;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.activity.wxgd.Activity.ShareDialog;
import com.activity.wxgd.Bean.ShareInfoBean;
import com.activity.wxgd.ViewUtils.ShareUtils;

import java.util.HashMap;

/**
 * Share presenter for pages that ask to share through the JavaScript bridge: shares to one
 * platform, or lets the user pick it in the ShareDialog first. The work is done by ShareUtils,
 * which reports to the activity when it is a UiShare. Callers may be on the bridge's thread, so
 * everything runs on the UI thread.
 */
public class UiPShareDialog {

    private Activity activity;
    private ShareDialog shareDialog;

    public UiPShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void shareQQ(ShareInfoBean shareInfoBean) {
        share("QQ", shareInfoBean);
    }

    public void shareSinaWeibo(ShareInfoBean shareInfoBean) {
        share("SinaWeibo", shareInfoBean);
    }

    public void shareWechat(ShareInfoBean shareInfoBean) {
        share("Wechat", shareInfoBean);
    }

    public void shareWechatMoments(ShareInfoBean shareInfoBean) {
        share("WechatMoments", shareInfoBean);
    }

    /**
     * Bridge calls may arrive off the UI thread, so the share always runs on it.
     */
    private void share(final String type, final ShareInfoBean shareInfoBean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareTo(type, shareInfoBean);
            }
        });
    }

    /**
     * 弹出分享平台选择框，分享到所选平台
     */
    public void goShare(final ShareInfoBean shareInfoBean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listeners read this field rather than a local, so they dismiss whichever
                // dialog goShare made last.
                shareDialog = new ShareDialog(activity);
                shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each grid item is a map whose "ItemType" value names the platform. It
                        // must be one of the names shareTo switches on.
                        String type = ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("ItemType").toString();
                        // The share starts before the dialog is dismissed.
                        shareTo(type, shareInfoBean);
                        shareDialog.dismiss();
                    }
                });
            }
        });
    }

    /** 分享到type平台: Wechat、WechatMoments、SinaWeibo、QZone、QQ */
    private void shareTo(String type, ShareInfoBean shareInfoBean) {
        // The activity goes in both as the context and as the one told of the outcome. It hears
        // only if it is a UiShare.
        ShareUtils shareUtils = new ShareUtils(activity, activity);
        switch (type) {
            case "Wechat":
                shareUtils.WechatShare(shareInfoBean);
                break;
            case "WechatMoments":
                shareUtils.WechatMomentsShare(shareInfoBean);
                break;
            case "SinaWeibo":
                shareUtils.SinaWeiboShare(shareInfoBean);
                break;
            // QZone has no direct method above and is reached only through the dialog.
            case "QZone":
                shareUtils.QZoneShare(shareInfoBean);
                break;
            case "QQ":
                shareUtils.QQShare(shareInfoBean);
                break;
            // An unknown type shares nothing and reports nothing.
            default:
                break;
        }
    }
}
