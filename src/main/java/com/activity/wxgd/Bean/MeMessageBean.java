/*
 * Holder for one message. The accessor names differ from the field names: the sender name is
 * stored in nickname and the content in messagecontent. Field-based mapping such as Gson uses the
 * lowercase field names.
 */
package com.activity.wxgd.Bean;

/**
 * A message of the user's message list.
 */
public class MeMessageBean {

    /**
     * Has a setter only, so the id cannot be read back through this class.
     */
    private String id;
    private String messagecontent;
    private String nickname;
    /**
     * A string exactly as received, not parsed into a date.
     */
    private String updatetime;
    private String logourl;

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageContent() {
        return messagecontent;
    }

    public void setMessageContent(String messagecontent) {
        this.messagecontent = messagecontent;
    }

    public String getSenduserName() {
        return nickname;
    }

    public void setSenduserName(String nickname) {
        this.nickname = nickname;
    }

    public String getUpdateTime() {
        return updatetime;
    }

    public void setUpdateTime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }
}
