/*
 * Base for ordinary screens: once BaseActivity4 has set the layout, it turns swipe-back off and
 * hides the swipe shadow, so subclasses only supply their layout.
 */
package com.activity.wxgd.Activity;

import com.activity.wxgd.Activity.InterImpi.BaseActivity4;

/**
 * 普通页面的基类，功能都在BaseActivity4里。
 * 窗口不是透明主题，滑动返回只会露出黑底，所以不能滑动返回(首页HomeButton也不能滑动关闭)。
 */
public abstract class BaseActivity2 extends BaseActivity4 {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setEnableSwipe(false);
        //隐藏内容下面的滑动阴影
        onViewPositionChanged(1, 1);
    }
}
