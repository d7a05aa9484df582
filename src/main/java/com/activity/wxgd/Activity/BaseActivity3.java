/*
 * Base for screens that must not swipe back: once BaseActivity4 has set the layout, it turns
 * swiping off and hides the shadow.
 */
package com.activity.wxgd.Activity;

import com.activity.wxgd.Activity.InterImpi.BaseActivity4;

/**
 * 启动页、资料编辑、H5下载等页面的基类，功能都在BaseActivity4里，不能滑动返回。
 */
public abstract class BaseActivity3 extends BaseActivity4 {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setEnableSwipe(false);
        //隐藏内容下面的滑动阴影
        onViewPositionChanged(1, 1);
    }
}
