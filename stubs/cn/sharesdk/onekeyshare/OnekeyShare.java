// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare): show() shares to the platform
// set with setPlatform, which reports through the callback that it is not available (see
// cn.sharesdk.framework.Platform); no panel is shown and nothing is sent. With no platform set
// there is nothing to offer and nothing is reported. Written from the app's calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;

    public OnekeyShare() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /**
     * With no platform set, nothing is shown here, whereas the real OnekeyShare opens its platform
     * panel.
     */
    public void show(Context context) {
        Platform p = platform == null ? null : ShareSDK.getPlatform(platform);
        if (p == null) {
            return;
        }
        p.setPlatformActionListener(callback);
        p.share(new Platform.ShareParams());
    }
}
