/*
 * Binds the personal-center activity's view fields from a view source, and clears them again.
 * inject first runs the title-bar base activity's binding, then looks up five views by id and
 * casts each to its field's type. Each string names its field, for the error ButterKnife raises
 * when a required view is missing. reset runs the base reset and then nulls each field that inject
 * set, which lets those views be released.
 */
package com.activity.wxgd.Activity;

import android.view.View;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

/**
 * Generated class from Butter Knife.  Do not modify!
 */
public class PersonalCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.activity.wxgd.Activity.PersonalCenterActivity target, Object source) {
    // The base activity's fields are bound before this activity's own fields.
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.CenterViewPager, "field 'CenterViewPager'");
    target.CenterViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.Center_collImaeg, "field 'Center_collImaeg'");
    target.Center_collImaeg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.Center_collText, "field 'Center_collText'");
    target.Center_collText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.LayoutColl, "field 'LayoutColl'");
    target.LayoutColl = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.langsi_popup_viewpager, "field 'langsi_popup_viewpager'");
    target.langsi_popup_viewpager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(com.activity.wxgd.Activity.PersonalCenterActivity target) {
    // The base fields are cleared first, matching the order used in inject.
    HasTitleBarActivity$$ViewInjector.reset(target);

    target.CenterViewPager = null;
    target.Center_collImaeg = null;
    target.Center_collText = null;
    target.LayoutColl = null;
    target.langsi_popup_viewpager = null;
  }
}
