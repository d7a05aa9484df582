// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): makes the IWXAPI handle. This is
// billing, and it answers unpaid: the WeChat app is not installed (isWXAppInstalled() is false)
// and sendReq hands nothing on (false); no payment is ever made. Only a test's own call to
// setWXAppInstalledForTest(true) makes isWXAppInstalled() true; then sendReq records the request
// (getLastReqForTest), returns true, and the "WeChat app" answers a payment request as WeChat does,
// by opening the app's <package>.wxapi.WXPayEntryActivity, with the answer "cancelled, not paid"
// (errCode -2), which handleIntent hands to the screen's IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_stand_in_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_stand_in_resp_errcode";
    private static boolean installedForTest;
    private static BaseReq lastReqForTest;

    public static IWXAPI createWXAPI(final Context context, String appId) {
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
                if (req instanceof PayReq) {
                    Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                            .putExtra(EXTRA_ERR_CODE, -2)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(answer);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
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
