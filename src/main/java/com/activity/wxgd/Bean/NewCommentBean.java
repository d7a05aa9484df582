/*
 * Holder for one comment's author name, avatar, text and date, all strings. The id can only be
 * set.
 */
package com.activity.wxgd.Bean;

/**
 * A comment on a tip, as read from the comment list.
 */
public class NewCommentBean {

    private String id;
    /**
     * Stored as userlogo but accessed through getUserLogo/setUserLogo, so field-based mapping uses
     * the lowercase name.
     */
    private String userlogo;
    private String username;
    private String comment;
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserLogo() {
        return userlogo;
    }

    public void setUserLogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
