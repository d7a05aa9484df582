/*
 * Binds the detail screen's views onto a ShakeDetailActivity and clears them again. inject lets
 * the title-bar parent bind its views first, then finds each required view by id, casts it into
 * its field and sends clicks on shakeDetailBtn to the activity's onClick. reset clears the
 * parent's views and then nulls the five fields.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class ShakeDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ShakeDetailActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.detailImg, "field 'detailImg'");
    target.detailImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.prizeImg, "field 'prizeImg'");
    target.prizeImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activityNotes, "field 'activityNotes'");
    // activityNotes and prizeDetail are LinearLayouts because the activity adds one TextView to
    // them for each line of text.
    target.activityNotes = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.prizeDetail, "field 'prizeDetail'");
    target.prizeDetail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.shakeDetailBtn, "field 'shakeDetailBtn' and method 'onClick'");
    target.shakeDetailBtn = (Button) view;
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

  public static void reset(ShakeDetailActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);

    target.detailImg = null;
    target.prizeImg = null;
    target.activityNotes = null;
    target.prizeDetail = null;
    target.shakeDetailBtn = null;
  }
}
