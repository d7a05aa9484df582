/*
 * Binds the about screen's four text views from a view source and wires the disclaimer view's
 * click to the activity's onClick. inject first runs the title-bar base binding, then looks up
 * each view by id, and a missing view raises an error that names the field or method. reset runs
 * the base reset and then nulls the four text fields; the click listener it set is not removed.
 */
package com.activity.wxgd.Activity;

import android.view.View;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

/**
 * Generated class from Butter Knife.  Do not modify!
 */
public class ProductIntroductionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.activity.wxgd.Activity.ProductIntroductionActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.textView9, "field 'textView9'");
    target.textView9 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product, "field 'product'");
    target.product = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.productDesc, "field 'productDesc'");
    target.productDesc = (android.widget.TextView) view;
    // The click is forwarded with the clicked view, so target.onClick can switch on the view's id.
    view = finder.findRequiredView(source, R.id.Disclaimer_of_liability, "method 'onClick'");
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

  public static void reset(com.activity.wxgd.Activity.ProductIntroductionActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);

    target.textView9 = null;
    target.version = null;
    target.product = null;
    target.productDesc = null;
  }
}
