/*
 * Binds the view with id ShopindexWeb from the source into the activity's WebView field;
 * findRequiredView fails when that view is absent.
 */
package com.activity.wxgd.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;

import net.gdsnm.wxmm.R;

public class ShopIndexWeb$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.activity.wxgd.shop.ShopIndexWeb target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ShopindexWeb, "field 'ShopindexWeb'");
    target.ShopindexWeb = (WebView) view;
  }

  /**
   * Clears the field that inject set.
   */
  public static void reset(com.activity.wxgd.shop.ShopIndexWeb target) {
    target.ShopindexWeb = null;
  }
}
