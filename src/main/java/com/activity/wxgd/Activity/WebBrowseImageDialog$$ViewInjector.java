/*
 * Binds the image viewer's pager, delete control and page counter to the fields of
 * WebBrowseImageDialog, and sends taps on the delete and back controls to its onClick method;
 * reset clears those fields.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activity.wxgd.View.MyViewPager;

import net.gdsnm.wxmm.R;

public class WebBrowseImageDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebBrowseImageDialog target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = (MyViewPager) view;
    view = finder.findRequiredView(source, R.id.imageDetailDelete, "field 'imageDetailDelete' and method 'onClick'");
    target.imageDetailDelete = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.index = (TextView) finder.findRequiredView(source, R.id.index, "field 'index'");
    // The back control is not kept in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.imageDetailBack, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the three fields are cleared; the click listeners stay on their views.
   */
  public static void reset(WebBrowseImageDialog target) {
    target.vp = null;
    target.imageDetailDelete = null;
    target.index = null;
  }
}
