// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase): the answer the WeChat app gives
// to a request (see WXAPIFactory: here only ever "not paid").
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    /** The kind of request answered, e.g. ConstantsAPI.COMMAND_PAY_BY_WX. */
    public int getType() {
        return type;
    }
}
