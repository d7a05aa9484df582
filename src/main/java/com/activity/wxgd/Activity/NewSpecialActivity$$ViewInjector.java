/*
 * Binds the special-topic list after delegating to the title-bar parent's injector, so inherited
 * title-bar fields are set first and are also cleared first on reset.
 */
package com.activity.wxgd.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.gdsnm.wxmm.R;

public  class NewSpecialActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewSpecialActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.SpecialList, "field 'SpecialList'");
    target.SpecialList = (XRecyclerView) view;
  }

  public static void reset(NewSpecialActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);
    target.SpecialList = null;
  }
}
