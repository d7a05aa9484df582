/*
 * Binds the details screen's banner, grid and scroll container to the activity's fields and clears
 * them again. inject first runs the title-bar parent's binding, then finds each view by id and
 * casts it to its field's type. reset undoes the parent's binding first and then nulls the same
 * three fields.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.activity.wxgd.View.BaseGridView;
import com.youth.banner.Banner;

import net.gdsnm.wxmm.R;

public class OnDemandDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OnDemandDetailsActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // The quoted text only names the field in the error raised when the id is absent from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.Details_topView, "field 'DemandBanner'");
    target.DemandBanner = (Banner) view;
    view = finder.findRequiredView(source, R.id.OnDemandDetailsGridView, "field 'OnDemandDetailsGridView'");
    target.OnDemandDetailsGridView = (BaseGridView) view;
    view = finder.findRequiredView(source, R.id.OnDemandScroll, "field 'OnDemandScroll'");
    target.OnDemandScroll = (LinearLayout) view;
  }

  public static void reset(OnDemandDetailsActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);

    target.DemandBanner = null;
    target.OnDemandDetailsGridView = null;
    target.OnDemandScroll = null;
  }
}
