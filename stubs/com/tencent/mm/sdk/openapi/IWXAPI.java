// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): the handle to the WeChat app.
// Billing: see WXAPIFactory; the WeChat app is never installed here and no payment is ever made.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** Hands req to the WeChat app; false when it was not handed on. */
    boolean sendReq(BaseReq req);
}
