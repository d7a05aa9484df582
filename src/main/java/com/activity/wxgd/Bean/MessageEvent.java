/*
 * Carries one event as a type string, an optional Bundle and a single untyped payload, all held in
 * public fields.
 */
package com.activity.wxgd.Bean;

import android.os.Bundle;

public class MessageEvent {
    public String type;
    public Object singleMessage;
    public Bundle bundle;

    /**
     * The argument order is type, bundle, then payload.
     */
    public MessageEvent(String type, Bundle bundle, Object singleMessage) {
        super();
        this.type = type;
        this.bundle = bundle;
        this.singleMessage = singleMessage;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
