/*
 * Holds the four strings and two flags that describe one share action, filled through a
 * constructor or through setters and read back through plain getters. Nothing is checked or
 * derived, so each getter returns exactly what was last stored, and the strings stay null until
 * they are set.
 */
package com.activity.wxgd.Bean;

public class ShareInfoBean {

    private String shareUrl;
    private String shareTitle;
    private String shreText;
    private String imageUrl;
    /**
     * Both flags start false, so the no-argument and four-argument constructors leave them off;
     * only the six-argument constructor or the two setters turn them on.
     */
    private boolean isAppShare = false;
    private boolean isUpdateWeiboTitle = false;

    public ShareInfoBean() {
    }

    /**
     * Leaves isAppShare and isUpdateWeiboTitle at their false defaults.
     */
    public ShareInfoBean(String shareUrl, String shareTitle, String shreText, String imageUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shreText = shreText;
        this.imageUrl = imageUrl;
    }

    public ShareInfoBean(String shareUrl, String shareTitle, String shreText, String imageUrl, boolean isAppShare, boolean isUpdateWeiboTitle) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shreText = shreText;
        this.imageUrl = imageUrl;
        this.isAppShare = isAppShare;
        this.isUpdateWeiboTitle = isUpdateWeiboTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShreText() {
        return shreText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isAppShare() {
        return isAppShare;
    }

    public boolean isUpdateWeiboTitle() {
        return isUpdateWeiboTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShreText(String shreText) {
        this.shreText = shreText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAppShare(boolean appShare) {
        isAppShare = appShare;
    }

    public void setUpdateWeiboTitle(boolean updateWeiboTitle) {
        isUpdateWeiboTitle = updateWeiboTitle;
    }
}
