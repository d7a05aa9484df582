/*
 * Binds the views of NewPersonalActivity's layout to that activity's fields and sends their clicks
 * to its single onClick method. inject looks up each view by resource id through the ButterKnife
 * finder, casts it to the field's type and stores it on the target. Six views (the head icon,
 * cancel, save and the sex, birthday and hometown rows) get a listener that forwards to
 * target.onClick, which then switches on the view id. reset clears only the seven field
 * references; the listeners set by inject stay attached.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activity.wxgd.View.RoundImageView;

import net.gdsnm.wxmm.R;

public class NewPersonalActivity$$ViewInjector {
  /**
   * source is the object the finder searches, such as the activity itself; findRequiredView fails
   * when the id is absent, and the description string names the binding in that error. Each cast
   * fails if the layout's widget type differs from the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final NewPersonalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_name, "field 'personal_name'");
    target.personal_name = (EditText) view;
    // The head icon is the one view that is both stored in a field and made clickable, so its
    // description mentions the field and the method.
    view = finder.findRequiredView(source, R.id.personal_head_icon, "field 'personal_head_icon' and method 'onClick'");
    target.personal_head_icon = (RoundImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sex_text, "field 'sex_text'");
    target.sex_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.birthday_text, "field 'birthday_text'");
    target.birthday_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.hometown_text, "field 'hometown_text'");
    target.hometown_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phone_text'");
    target.phone_text = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_new_personal, "field 'activity_new_personal'");
    target.activity_new_personal = (RelativeLayout) view;
    // These views get a click handler but no field, so the description names only the method and
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.new_personal_cancel, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_personal_save, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sex_rr, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.birthday_rr, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hometown_rr, "method 'onClick'");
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
   * Nulls each field that inject set, so the activity holds no view references after unbinding.
   */
  public static void reset(NewPersonalActivity target) {
    target.personal_name = null;
    target.personal_head_icon = null;
    target.sex_text = null;
    target.birthday_text = null;
    target.hometown_text = null;
    target.phone_text = null;
    target.activity_new_personal = null;
  }
}
