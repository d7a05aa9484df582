/*
 * Binds the browser screen's views. inject first lets the title-bar parent injector bind its own
 * views, then looks up each required view by id in the source and casts it into the matching field
 * of the target. reset clears the parent's fields first and then these four.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;

import net.gdsnm.wxmm.R;

public class BrowserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BrowserActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the field in the error ButterKnife raises when this id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.BrowWeb, "field 'BrowWeb'");
    target.BrowWeb = (WebView) view;
    view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn'");
    target.shareBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.browserLayout, "field 'browserLayout'");
    target.browserLayout = view;
    view = finder.findRequiredView(source, R.id.linearLayoutlIN, "field 'linearLayoutlIN'");
    target.linearLayoutlIN = (LinearLayout) view;
  }

  public static void reset(BrowserActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);
    target.BrowWeb = null;
    target.shareBtn = null;
    target.browserLayout = null;
    target.linearLayoutlIN = null;
  }
}
