// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): makes the IWXAPI handle. This is
// billing, and it answers unpaid: the WeChat app is not installed (isWXAppInstalled() is false)
// and sendReq hands nothing on (false); no payment result is ever reported. Only a test's own
// call to setWXAppInstalledForTest(true) makes isWXAppInstalled() true; then sendReq records the
// request (getLastReqForTest) and returns true, and still no payment result follows.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static boolean installedForTest;
    private static BaseReq lastReqForTest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installedForTest;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installedForTest) {
                    return false;
                }
                lastReqForTest = req;
                return true;
            }
        };
    }

    /** Test only: pretend the WeChat app is installed (true) or not (false, the default). */
    public static void setWXAppInstalledForTest(boolean installed) {
        installedForTest = installed;
        lastReqForTest = null;
    }

    /** Test only: the last request sendReq took while "installed", or null. */
    public static BaseReq getLastReqForTest() {
        return lastReqForTest;
    }
}
