// Stand-in for the QR-code scanner screen (com.zxing.qr_codescan.MipcaActivityCapture). There is
// no camera here: the screen finishes at once with no result (RESULT_CANCELED), unless a test has
// supplied a scanned text with setScanResultForTest; then it finishes with RESULT_OK and the text
// in the "result" extra. (The app's callers start it with startActivity and read no result.)
// Must be declared in the manifest.
package com.zxing.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
            setResult(RESULT_OK, new Intent().putExtra("result", scanResultForTest));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
