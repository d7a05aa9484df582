/*
 * Binds the collection screen's views after the parent title-bar injection: the list into
 * HomeListView and the linear layout that anchors the delete popup into mycollect_ll. Reset clears
 * the parent's fields first and then these two.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.activity.wxgd.View.HomeListView;

import net.gdsnm.wxmm.R;

public class MyCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCollectionActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.MyCollectionList, "field 'HomeListView'");
    target.HomeListView = (HomeListView) view;
    view = finder.findRequiredView(source, R.id.mycollect_ll, "field 'mycollect_ll'");
    target.mycollect_ll = (LinearLayout) view;
  }

  public static void reset(MyCollectionActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);
    target.HomeListView = null;
    target.mycollect_ll = null;
  }
}
