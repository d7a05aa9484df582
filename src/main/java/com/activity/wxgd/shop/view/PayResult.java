package com.activity.wxgd.shop.view;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原始结果形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * A null or empty raw result leaves both the status and the result null.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Splitting on "};" drops every closing brace except the last one, which getValue strips.
        // A "};" inside a value cuts that value short.
        String[] resultParams = rawResult.split("\\};");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            // This matches "result=" rather than "result", so the resultStatus entry is not read
            // here as well.
            if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        String value = content.substring(prefix.length());
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * 状态码：9000 成功，8000 处理中，4000 失败，6001 取消，6002 网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
