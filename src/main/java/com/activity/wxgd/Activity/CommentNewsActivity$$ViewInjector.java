/*
 * Binds CommentNewsActivity's five view fields to views looked up by id in the given source, and
 * clears them again. inject finds each required view, casts it to the field's type and stores it.
 * The send layout also gets a click listener that passes the clicked view to the activity's
 * onClick. reset nulls the same five fields so the activity no longer holds those views.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class CommentNewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentNewsActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent instead of returning null, so every field is
    // non-null once inject returns; the string names the field for that failure message.
    view = finder.findRequiredView(source, R.id.textEdit, "field 'textEdit'");
    target.textEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.changeTextCount, "field 'changeTextCount'");
    target.changeTextCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.send_message_rr, "field 'send_message_rr' and method 'onClick'");
    target.send_message_rr = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Cast straight from the lookup without the shared view variable; the field ends up holding
    // the same kind of reference as the others.
    target.text_btn = (TextView) finder.findRequiredView(source, R.id.text_btn, "field 'text_btn'");
    view = finder.findRequiredView(source, R.id.backText, "field 'backText'");
    target.backText = (TextView) view;
  }

  public static void reset(CommentNewsActivity target) {
    target.textEdit = null;
    target.changeTextCount = null;
    target.send_message_rr = null;
    target.text_btn = null;
    target.backText = null;
  }
}
