// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): the handle to the WeChat app.
// Billing: see WXAPIFactory; no payment is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** Hands req to the WeChat app; false when it was not handed on. */
    boolean sendReq(BaseReq req);

    /** Reads the answer the WeChat app sent to one of the app's entry screens; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
