// Stand-in for the QR-code scanner screen (com.zxing.qr_codescan.MipcaActivityCapture). There is
// no camera here: the screen finishes at once with nothing scanned, unless a test has supplied a
// scanned text with setScanResultForTest. The app's callers start it with startActivity and read no
// result, so the screen opens what it scanned itself, as the app opens a scanned link (grid type
// "17": ShopIndexWeb type "zxing" with snm_from=android), and finishes.
// Must be declared in the manifest.
package com.zxing.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.activity.wxgd.shop.ShopIndexWeb;

public class MipcaActivityCapture extends Activity {
    private static String scanResultForTest;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MipcaActivityCapture.class));
    }

    /** Test only: the text the next scans read (null: nothing is scanned, the default). */
    public static void setScanResultForTest(String text) {
        scanResultForTest = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (scanResultForTest != null) {
            ShopIndexWeb.startAction(this, scanResultForTest + (scanResultForTest.contains("?") ? "&" : "?") + "snm_from=android", "zxing", "no", null, null);
        }
        finish();
    }
}
