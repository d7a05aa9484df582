/*
 * Declares a screen that does no setup of its own and reports layout id 0 to its base class.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;

public class LiveFMActivity extends BaseActivity2 {

    @Override
    protected void onCreateEx(Bundle paramBundle)
    {

    }

    @Override
    protected int getContentViewLayoutId() {
        return 0;
    }
}
