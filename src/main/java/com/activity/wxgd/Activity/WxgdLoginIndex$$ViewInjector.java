/*
 * Binds the login screen's views and clicks. inject looks up each view by id in source through the
 * finder and casts it into the matching activity field. For clickable views it also sets a
 * listener that passes the tapped view on to the activity's single onClick. reset clears the same
 * six fields later. inject has to run after the layout exists, because every lookup is a required
 * one.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class WxgdLoginIndex$$ViewInjector {
  /**
   * target is final so that each anonymous listener can capture it. The third argument of
   * findRequiredView only names the field or method in the error raised when the id is missing
   * from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.activity.wxgd.Activity.WxgdLoginIndex target, Object source) {
    View view;
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.disclaimer, "field 'disclaimer' and method 'onClick'");
    target.disclaimer = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target
          .onClick(
            p0
          );
        }
      });
    // verificationCode gets no listener, so the lookup is cast straight into the field without
    // going through view.
    target.verificationCode = (EditText) finder.findRequiredView(source, net.gdsnm.wxmm.R.id.verificationCode, "field 'verificationCode'");
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.phone, "field 'phone'");
    target.phone = (EditText) view;
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.sendCodeBtn, "field 'sendCodeBtn' and method 'onClick'");
    target.sendCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target
          .onClick(
            p0
          );
        }
      });
    target.thirdLogin = (LinearLayout) finder.findRequiredView(source, net.gdsnm.wxmm.R.id.thirdLogin, "field 'thirdLogin'");
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.thirdLoginText, "field 'thirdLoginText'");
    target.thirdLoginText = (LinearLayout) view;
    // From here on the views are only wired for clicks and are kept in no field, so reset has
    // nothing to clear for them. Each listener passes the view on, and onClick tells them apart by
    // id.
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.LoginBack, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target
          .onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.weixinLogin, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target
          .onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.weiboLogin, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target
          .onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.qqLogin, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target
          .onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, net.gdsnm.wxmm.R.id.startBtn, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target
          .onClick(
            p0
          );
        }
      });
  }

  /**
   * Nulls only the six stored fields. Listeners already set on the views stay in place and still
   * hold target.
   */
  public static void reset(com.activity.wxgd.Activity.WxgdLoginIndex target) {
    target.disclaimer = null;
    target.verificationCode = null;
    target.phone = null;
    target.sendCodeBtn = null;
    target.thirdLogin = null;
    target.thirdLoginText = null;
  }
}
