/*
 * Wires NewPersonalFragment to its inflated layout. inject looks up each view id in source through
 * the ButterKnife Finder and stores five of those views in the fragment's fields. It gives eight
 * views a click listener that forwards to the fragment's single onClick, which then switches on
 * the view id. reset nulls those five fields again and leaves the listeners in place.
 */
package com.activity.wxgd.Template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activity.wxgd.View.RoundImageView;

import net.gdsnm.wxmm.R;

public class NewPersonalFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it, and each listener calls back
   * into this same fragment instance. The quoted text names the field or method that needs the id,
   * and the Finder reports it when the id is absent from source.
   */
  public static void inject(ButterKnife.Finder finder, final NewPersonalFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_login, "field 'no_login'");
    target.no_login = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.has_logined, "field 'has_logined' and method 'onClick'");
    target.has_logined = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personal_InfoImage, "field 'personal_InfoImage'");
    target.personal_InfoImage = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_order, "field 'shop_order' and method 'onClick'");
    target.shop_order = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views are not kept in fields because they only need a listener. The local
    // view is simply overwritten by each lookup.
    view = finder.findRequiredView(source, R.id.my_collect, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.message_center, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.connect_customer, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share_app, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.more_setting, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the field references that inject set, so the fragment no longer holds the old
   * views.
   */
  public static void reset(NewPersonalFragment target) {
    target.no_login = null;
    target.has_logined = null;
    target.personal_InfoImage = null;
    target.user_name = null;
    target.shop_order = null;
  }
}
