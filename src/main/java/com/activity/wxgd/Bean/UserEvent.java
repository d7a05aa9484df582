/*
 * Builds a JSON payload from optional column, object and share fields and hands it, with an event
 * type, to wxgdAppliction.userEventMot to be recorded. Callers chain Builder setters after
 * newBuilder() and finish with build(eventType). The report is sent inside the constructor, so
 * calling build is what triggers it, and the UserEvent that comes back keeps none of the data.
 */
package com.activity.wxgd.Bean;

import android.text.TextUtils;

import com.activity.wxgd.MeAppliction.wxgdAppliction;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEvent {

    private UserEvent(Builder builder,String eventType) {
        JSONObject eventJson = new JSONObject();
        try {
            // Only non-empty strings are written, so a null or "" field leaves its key out of the
            // JSON entirely.
            if (!TextUtils.isEmpty(builder.shrname)) {
                eventJson.put("shrname", builder.shrname);
            }
            if (!TextUtils.isEmpty(builder.colcode)) {
                eventJson.put("colcode", builder.colcode);
            }
            if (!TextUtils.isEmpty(builder.colname)) {
                eventJson.put("colname", builder.colname);
            }
            if (!TextUtils.isEmpty(builder.objid)) {
                eventJson.put("objid", builder.objid);
            }
            if (!TextUtils.isEmpty(builder.objname)) {
                eventJson.put("objname", builder.objname);
            }
            // seq starts at -1 in the Builder, so it is sent only when the caller set it to zero
            // or more: seq(0) is sent, while an unset seq is left out.
            if (builder.seq >= 0) {
                eventJson.put("seq", builder.seq);
            }
            wxgdAppliction.userEventMot(wxgdAppliction.getInstance(), eventType, eventJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public final static class Builder {
        private int seq = -1;
        private String colcode;
        private String colname;
        private String objid;
        private String objname;
        private String shrname;

        private Builder() {
        }

        public Builder seq(int seq) {
            this.seq = seq;
            return this;
        }

        public Builder colcode(String colcode) {
            this.colcode = colcode;
            return this;
        }

        public Builder colname(String colname) {
            this.colname = colname;
            return this;
        }

        public Builder objid(String objid) {
            this.objid = objid;
            return this;
        }

        public Builder objname(String objname) {
            this.objname = objname;
            return this;
        }


        public Builder shrname(String shrname) {
            this.shrname = shrname;
            return this;
        }


        public UserEvent build(String eventType) {
            return new UserEvent(this, eventType);
        }
    }
}
