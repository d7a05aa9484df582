/*
 * Butter Knife binding helper for HomeButton: inject looks up the required relativeLayout2 view in
 * the given source and stores it in the activity's field, and reset clears that field back to
 * null.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

// Generated code from Butter Knife. Do not modify!
public class HomeButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.activity.wxgd.Activity.HomeButton target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relativeLayout2, "field 'relativeLayout2'");
    target.relativeLayout2 = (RelativeLayout) view;
  }

  public static void reset(com.activity.wxgd.Activity.HomeButton target) {
    target.relativeLayout2 = null;
  }
}
