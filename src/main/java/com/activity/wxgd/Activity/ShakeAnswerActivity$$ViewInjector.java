/*
 * Binds the answer screen's views onto a ShakeAnswerActivity and clears them again. inject lets
 * the title-bar parent bind its views first, then looks up each required view by id, casts it into
 * the matching field and sends clicks on the send button to the activity's onClick. reset clears
 * the parent's fields and then nulls the same four fields.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class ShakeAnswerActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ShakeAnswerActivity target, Object source) {
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = (TextView) view;
    view = finder.findRequiredView(source, R.id.questionLogo, "field 'questionLogo'");
    target.questionLogo = (ImageView) view;
    // The description names both the field and the click method, so a failed lookup reports both.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shakeAnswer, "field 'shakeAnswer'");
    target.shakeAnswer = (EditText) view;
  }

  public static void reset(ShakeAnswerActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);

    target.question = null;
    target.questionLogo = null;
    target.btn_send = null;
    target.shakeAnswer = null;
  }
}
