/*
 * Binds the search screen's eight views to the activity's fields by id, casting each to its
 * field's type. It also attaches click listeners to five views, which all forward to the
 * activity's one onClick; onClick tells them apart by view id. reset only nulls the fields.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.gdsnm.wxmm.R;

public class OnDenmandSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OnDenmandSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Head_bg_on_mead_search1, "field 'Head_bg_on_mead_search1'");
    target.Head_bg_on_mead_search1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.Search_Edit, "field 'Search_Edit'");
    target.Search_Edit = (EditText) view;
    view = finder.findRequiredView(source, R.id.Search_tj, "field 'Search_tj'");
    target.Search_tj = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.Search_ret, "field 'Search_ret'");
    target.Search_ret = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.Search_listView, "field 'Search_listView'");
    target.Search_listView = (XRecyclerView) view;
    view = finder.findRequiredView(source, R.id.Search_T1, "field 'Search_T1' and method 'onClick'");
    target.Search_T1 = (TextView) view;
    // Each listener passes the clicked view on so onClick can switch on its id. target is final so
    // the anonymous class can use it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.Search_T2, "field 'Search_T2' and method 'onClick'");
    target.Search_T2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.Search_T3, "field 'Search_T3' and method 'onClick'");
    target.Search_T3 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Search_back and Search_Text get only a listener and no field, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.Search_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.Search_Text, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the eight fields but leaves the click listeners set by inject on their views.
   */
  public static void reset(OnDenmandSearchActivity target) {
    target.Head_bg_on_mead_search1 = null;
    target.Search_Edit = null;
    target.Search_tj = null;
    target.Search_ret = null;
    target.Search_listView = null;
    target.Search_T1 = null;
    target.Search_T2 = null;
    target.Search_T3 = null;
  }
}
