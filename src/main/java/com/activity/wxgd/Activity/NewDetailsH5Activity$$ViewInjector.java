/*
 * Binds the detail screen's views to the activity's fields and routes clicks from the collect,
 * back, share and comment views to the activity's single onClick, which then switches on the view
 * id. inject has to run once the layout is in place so that the lookups can find the views. reset
 * clears only the four view fields and leaves the click listeners attached.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;

import net.gdsnm.wxmm.R;

public  class NewDetailsH5Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewDetailsH5Activity target, Object source) {
    View view;
    // findRequiredView fails with the given description instead of returning null when the id is
    // absent from the layout, so a missing view stops injection at that point.
    view = finder.findRequiredView(source, R.id.new_details_web, "field 'new_details_web'");
    target.new_details_web = (WebView) view;
    view = finder.findRequiredView(source, R.id.collect_icon, "field 'collectIcon'");
    target.collectIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.collect_text, "field 'collect_text'");
    target.collect_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.collect, "field 'collect' and method 'onClick'");
    target.collect = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // back, share and comment only get click listeners; no field keeps a reference to them, which
    // is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comment, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(NewDetailsH5Activity target) {
    target.new_details_web = null;
    target.collectIcon = null;
    target.collect_text = null;
    target.collect = null;
  }
}
