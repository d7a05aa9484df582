/*
 * Binds the activity-list screen's views after the title-bar parent's binding: the XRecyclerView
 * list and the cover layer shown for an empty first page. reset clears the parent's fields first,
 * then these two.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.gdsnm.wxmm.R;

public class ShakeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShakeActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.shakeRecyclerview, "field 'xRecyclerView'");
    target.xRecyclerView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.coverLayer, "field 'coverLayer'");
    target.coverLayer = (RelativeLayout) view;
  }

  public static void reset(ShakeActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);
    target.xRecyclerView = null;
    target.coverLayer = null;
  }
}
