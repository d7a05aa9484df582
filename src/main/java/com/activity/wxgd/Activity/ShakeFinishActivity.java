/*
 * Shows the activity_shake_finish layout under a fixed title and does nothing else.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;

import net.gdsnm.wxmm.R;

public class ShakeFinishActivity extends HasTitleBarActivity {

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        setTitle("活动");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_shake_finish;
    }
}
