/*
 * Activity stub that reports layout id 0 and does nothing on creation.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;

public class Zxingweb extends BaseActivity2 {

    @Override
    protected int getContentViewLayoutId() {
        return 0;
    }

    @Override
    protected void onCreateEx(Bundle paramBundle) {
    }
}
