/*
 * Builds an order string of quoted key=value pairs and signs it with SHA1withRSA, using the key
 * held in ShopIndexWeb. The signature is URL-encoded and appended together with sign_type. initPay
 * then runs the SDK's PayTask on a new thread. The parsed result and status are passed to
 * Uipayment.Pay, tagged "alipay", from that worker thread.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;

import com.activity.wxgd.shop.ShopIndexWeb;
import com.activity.wxgd.shop.view.PayResult;
import com.activity.wxgd.uip.Uipayment;
import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：生成并签名订单信息，在后台线程调起支付，支付结果经 Uipayment 回调一次。
 */
public class AlipayUtils {

    private Uipayment uipayment;
    private Activity activity;

    public AlipayUtils(Uipayment uipayment, Activity activity) {
        this.uipayment = uipayment;
        this.activity = activity;
    }

    public void initPay(final Activity activity, String subject, String body, String amount, String tradeNO, String notifyURL) {
        String orderInfo = getOrderInfo(subject, body, amount, tradeNO, notifyURL);
        // If signing fails, sign is "" and the payment is still started, with an empty signature
        // value.
        String sign = sign(orderInfo);
        try {
            // Base64 output can contain +, / and =, which must be percent-encoded inside the
            // payInfo string.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result has the form orderInfo&sign="…"&sign_type="RSA"; the signature covers only
        // the orderInfo part.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks until the payment flow returns, which is why it runs on this worker
                // thread.
                String result = alipay.pay(payInfo, true);
                PayResult payResult = new PayResult(result);
                // Runs on the worker thread, not the UI thread.
                uipayment.Pay("alipay", payResult.getResult(), payResult.getResultStatus());
            }
        }).start();
    }

    /**
     * 订单信息
     */
    private String getOrderInfo(String subject, String body, String amount, String tradeNO, String notifyURL) {
        StringBuilder orderInfo = new StringBuilder();
        // Each value is inserted between double quotes exactly as given, with no escaping, and
        // fields are joined by &.
        orderInfo.append("partner=\"").append(ShopIndexWeb.PARTNER).append("\"");
        orderInfo.append("&seller_id=\"").append(ShopIndexWeb.SELLER).append("\"");
        orderInfo.append("&out_trade_no=\"").append(tradeNO).append("\"");
        orderInfo.append("&subject=\"").append(subject).append("\"");
        orderInfo.append("&body=\"").append(body).append("\"");
        orderInfo.append("&total_fee=\"").append(amount).append("\"");
        orderInfo.append("&notify_url=\"").append(notifyURL).append("\"");
        // Service, payment type, charset and it_b_pay are fixed values that follow the
        // caller-supplied fields.
        orderInfo.append("&service=\"mobile.securitypay.pay\"");
        orderInfo.append("&payment_type=\"1\"");
        orderInfo.append("&_input_charset=\"utf-8\"");
        orderInfo.append("&it_b_pay=\"30m\"");
        return orderInfo.toString();
    }

    /**
     * 用商户私钥对订单信息签名（SHA1withRSA），签名失败时返回空串
     */
    private String sign(String content) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    android.util.Base64.decode(ShopIndexWeb.RSA_PRIVATE, android.util.Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, so it fits inside the payInfo string.
            return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
