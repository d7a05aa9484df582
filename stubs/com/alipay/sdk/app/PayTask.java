/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves.
 * Written from the app's own call (AlipayUtils: new PayTask(activity).pay(orderInfo, true)).
 * Billing: it never pays. pay() always answers that the user cancelled, resultStatus "6001".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the SDK's raw form: resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once, unlike the SDK's pay, which blocks.
        return CANCELLED;
    }
}
