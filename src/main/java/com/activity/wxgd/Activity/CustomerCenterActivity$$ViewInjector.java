/*
 * Binds CustomerCenterActivity's spinner and two edit fields and hooks the submit button to the
 * activity's onClick. The title-bar views are bound first through the parent class's injector, and
 * reset likewise clears the parent's fields before these three. The button's view serves only to
 * attach the listener, so no field keeps it.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class CustomerCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CustomerCenterActivity target, Object source) {
    // The parent's fields are bound first, so the title bar is ready alongside this screen's own
    // views.
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.CustomerSpinner, "field 'CustomerSpinner'");
    target.CustomerSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.CustomerProblem, "field 'CustomerProblem'");
    target.CustomerProblem = (EditText) view;
    view = finder.findRequiredView(source, R.id.CustomerContact, "field 'CustomerContact'");
    target.CustomerContact = (EditText) view;
    // Only a method is bound to this id, so the description names the method and not a field.
    view = finder.findRequiredView(source, R.id.CustomerBtn, "method 'onClick'");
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

  public static void reset(CustomerCenterActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);

    target.CustomerSpinner = null;
    target.CustomerProblem = null;
    target.CustomerContact = null;
  }
}
