/*
 * Binds the settings screen's views. It first runs the title-bar parent's binding, then stores
 * backText and sends clicks on the three rows and the push-settings row to SetUpActicity.onClick,
 * which tells them apart by view id. reset first clears the parent's fields, then backText.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class SetUpActicity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetUpActicity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.backText, "field 'backText'");
    target.backText = (TextView) view;
    // These four rows are only wired to the listener, not kept in fields.
    view = finder.findRequiredView(source, R.id.relativeLayout3, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relativeLayout4, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relativeLayout5, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.PushSetLayout, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(SetUpActicity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);
    target.backText = null;
  }
}
