/*
 * Lets the user turn push notifications on or off with one switch. The choice is kept under "set"
 * in the "pushset" private preferences. On open, the switch shows the saved value, or on if
 * nothing has been saved yet. Each toggle saves the new value, then resumes or stops JPush for the
 * application context.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.activity.wxgd.View.SwitchView;

import net.gdsnm.wxmm.R;

/**
 * 推送设置
 */

public class PushSetActivity extends HasTitleBarActivity {
    SwitchView mSwitchView;
    SharedPreferences sp;

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        setTitle("推送设置");

        mSwitchView = (SwitchView) findViewById(R.id.pushsetbtn);


        sp = getSharedPreferences("pushset", Context.MODE_PRIVATE);
        // The default of true means push counts as on until the user first turns it off.
        boolean set = sp.getBoolean("set", true);
        // The switch is set before the listener is attached, so restoring the saved state does not
        // save it again or call JPush.
        mSwitchView.changeChecked(set);
        mSwitchView.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // commit writes synchronously, so the value is stored before JPush is resumed or
                // stopped.
                sp.edit().putBoolean("set",isChecked).commit();

              if(isChecked){
                  JPushInterface.resumePush(getApplicationContext());

              }else{
                  JPushInterface.stopPush(getApplicationContext());
              }
            }
        });

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_push_set;
    }


}
