package net.gdsnm.wxmm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果页：微信支付完成后打开本页，把结果(errCode)以"pay"广播交给网页(WxpayHelper.Receiver → wxpay_callback)。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the intent and calls onReq or onResp on this activity.
        wxgdAppliction.getInstance().msgApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast. "code" carries errCode as text, for example "0" or
        // "-2".
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("pay");
            intent.putExtra("name", "wx");
            intent.putExtra("code", String.valueOf(resp.errCode));
            sendBroadcast(intent);
        }
        // The screen closes after any response, pay or not. It sets no content of its own.
        finish();
    }
}
