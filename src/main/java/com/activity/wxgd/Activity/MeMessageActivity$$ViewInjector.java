/*
 * Binds the message screen's list view into its field after the parent injector has bound the
 * title-bar views, and reset clears both again; injection fails if the required view is missing.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class MeMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeMessageActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.me_messageList, "field 'meMessageList'");
    target.meMessageList = (ListView) view;
  }

  public static void reset(MeMessageActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);
    target.meMessageList = null;
  }
}
