/*
 * Looks up each view of SelectCityAddActivity's layout by id, stores six of them in the activity's
 * fields, and sends clicks on three views to the activity's single onClick(View) method. inject
 * has to run after the layout is set and before any of these fields is read. reset nulls the six
 * fields again but leaves the click listeners in place.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class SelectCityAddActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCityAddActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id listed
    // here must exist in the layout.
    view = finder.findRequiredView(source, R.id.RelatlayoutBack, "field 'RelatlayoutBack'");
    target.RelatlayoutBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.CiytAddIage, "field 'CiytAddIage'");
    target.CiytAddIage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cityTitles, "field 'cityTitles'");
    target.cityTitles = (TextView) view;
    view = finder.findRequiredView(source, R.id.CityDetails, "field 'CityDetails'");
    target.CityDetails = (TextView) view;
    view = finder.findRequiredView(source, R.id.City_L, "field 'City_L'");
    target.City_L = (RelativeLayout) view;
    // The cart layout is both stored in a field and made clickable; the next two click targets are
    // only wired to the listener.
    view = finder.findRequiredView(source, R.id.City_cart, "field 'City_cart' and method 'onClick'");
    target.City_cart = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageIHieen, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ImageCityBack, "method 'onClick'");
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

  public static void reset(SelectCityAddActivity target) {
    target.RelatlayoutBack = null;
    target.CiytAddIage = null;
    target.cityTitles = null;
    target.CityDetails = null;
    target.City_L = null;
    target.City_cart = null;
  }
}
