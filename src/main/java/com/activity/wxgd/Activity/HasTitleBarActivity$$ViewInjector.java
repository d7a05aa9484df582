/*
 * Binds the six title-bar views of HasTitleBarActivity by id, each required to exist, and reset
 * nulls them again. A subclass injector such as CustomerCenterActivity's calls these first, so the
 * title bar is bound before the subclass's own views. No click listeners are attached here.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class HasTitleBarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HasTitleBarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backText, "field 'backText'");
    target.backText = (TextView) view;
    view = finder.findRequiredView(source, R.id.shareBtn_image, "field 'shareBtn_image'");
    target.shareBtn_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn'");
    target.shareBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.backEditText, "field 'backEditText'");
    target.backEditText = (TextView) view;
    // The field name differs from the id, and the description string uses the field name.
    view = finder.findRequiredView(source, R.id.deteleBtn, "field 'mDeteleBtn'");
    target.mDeteleBtn = (RelativeLayout) view;
    // The back_button id is bound to the field backRightButton, which setRightButton uses.
    view = finder.findRequiredView(source, R.id.back_button, "field 'backRightButton'");
    target.backRightButton = (Button) view;
  }

  public static void reset(HasTitleBarActivity target) {
    target.backText = null;
    target.shareBtn_image = null;
    target.shareBtn = null;
    target.backEditText = null;
    target.mDeteleBtn = null;
    target.backRightButton = null;
  }
}
