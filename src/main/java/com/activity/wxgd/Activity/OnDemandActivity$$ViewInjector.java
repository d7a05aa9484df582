/*
 * Binds the detail screen's views and click handlers onto an OnDemandActivity, and clears them
 * again. inject first runs the title-bar parent binder. It then looks up each required view in
 * source by id, casts it to the field's declared type and stores it. Six clickable containers get
 * listeners that all forward to the one target.onClick, which branches on the view id. reset nulls
 * the same ten fields after the parent reset, while the listeners stay attached to their views.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.View.HomeListView;

import net.gdsnm.wxmm.R;

public class OnDemandActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and its third argument is the text
   * that names the field or method in that failure. The layout passed in must therefore contain
   * every id listed here.
   */
  public static void inject(ButterKnife.Finder finder, final OnDemandActivity target, Object source) {
    // Parent binding runs first, so the inherited title-bar fields are set before this screen's
    // own fields.
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.DemandTitle2, "field 'DemandTitle2'");
    target.DemandTitle2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.OndemandCommit, "field 'OndemandCommit'");
    target.OndemandCommit = (RelativeLayout) view;
    // The id is hasCollect but the field is hasCollects; the description string follows the field
    // name, as it does for hasPraise below.
    view = finder.findRequiredView(source, R.id.hasCollect, "field 'hasCollects'");
    target.hasCollects = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hasPraise, "field 'hasPraises'");
    target.hasPraises = (ImageView) view;
    view = finder.findRequiredView(source, R.id.playCount, "field 'playCount'");
    target.playCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.onDemandGridView, "field 'onDemandGridView'");
    target.onDemandGridView = (BaseGridView) view;
    view = finder.findRequiredView(source, R.id.moreBtn, "field 'moreBtn'");
    target.moreBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.OndemandHomeList, "field 'OndemandHomeList'");
    target.OndemandHomeList = (HomeListView) view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = (Button) view;
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'et_sendmessage'");
    target.et_sendmessage = (EditText) view;
    // These views get only a click listener and no field, so the description names the method they
    // feed.
    view = finder.findRequiredView(source, R.id.hasPraiseLinear, "method 'onClick'");
    // Each listener passes the clicked view through unchanged, so target.onClick can tell the six
    // sources apart by getId.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hasCollectLinear, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.donwLinear, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.briefIntroduction, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.Anthology, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.WatchRecord, "method 'onClick'");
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

  /**
   * Clears the parent's fields first, then this screen's fields in the order inject set them.
   * Nothing here removes the click listeners set by inject.
   */
  public static void reset(OnDemandActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);
    target.DemandTitle2 = null;
    target.OndemandCommit = null;
    target.hasCollects = null;
    target.hasPraises = null;
    target.playCount = null;
    target.onDemandGridView = null;
    target.moreBtn = null;
    target.OndemandHomeList = null;
    target.btn_send = null;
    target.et_sendmessage = null;
  }
}
