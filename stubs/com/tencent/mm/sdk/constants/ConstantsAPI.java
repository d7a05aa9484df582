// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.constants): the kinds of requests.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    /** A payment (PayReq). */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
