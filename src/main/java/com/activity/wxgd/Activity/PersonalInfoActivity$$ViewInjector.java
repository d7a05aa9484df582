/*
 * Binds every view field of PersonalInfoActivity from its layout and later clears them again.
 * inject first delegates to HasTitleBarActivity's injector so the title-bar fields are bound, then
 * looks up each id with findRequiredView and casts the view to the field's declared widget type.
 * reset mirrors this: it calls the parent reset and then nulls the same fields. inject must run
 * before the activity reads any of these fields in its setup, and reset only once the views are no
 * longer used.
 */
package com.activity.wxgd.Activity;

import android.view.View;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

/**
 * Holds no state; both methods work only on the target passed in, so one class serves every
 * instance of the activity.
 */
public class PersonalInfoActivity$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws if an id is absent from the source, and the description
   * string only feeds that error message. A layout missing any of these ids stops injection at
   * that lookup and leaves the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.activity.wxgd.Activity.PersonalInfoActivity target, Object source) {
    // Only the parent injector binds the inherited title-bar fields, so without this call they
    // would stay null.
    HasTitleBarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.InfoImage, "field 'InfoImage'");
    // Each cast must match the real widget class in the layout. A mismatch surfaces as a
    // ClassCastException here at injection time rather than later in the activity.
    target.InfoImage = (com.activity.wxgd.View.RoundImageView) view;
    view = finder.findRequiredView(source, R.id.DateSelect, "field 'DateSelect'");
    target.DateSelect = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.DateText, "field 'DateText'");
    target.DateText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.infoSelectCity, "field 'infoSelectCity'");
    target.infoSelectCity = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.SelectInfoCity, "field 'SelectInfoCity'");
    target.SelectInfoCity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.Info_nc, "field 'Info_nc'");
    target.Info_nc = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Info_iphone, "field 'Info_iphone'");
    target.Info_iphone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Personal_group, "field 'Personal_group'");
    target.Personal_group = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.PMedical_service_lyout, "field 'PMedical_service_lyout'");
    target.PMedical_service_lyout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.PPMedical_Item_lyout, "field 'PPMedical_Item_lyout'");
    target.PPMedical_Item_lyout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.PMedical_service_Text, "field 'PMedical_service_Text'");
    target.PMedical_service_Text = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.Persinal_realname, "field 'Persinal_realname'");
    target.Persinal_realname = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Persinal_address, "field 'Persinal_address'");
    target.Persinal_address = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Persinal_idcardno, "field 'Persinal_idcardno'");
    target.Persinal_idcardno = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Persinal_areacode, "field 'Persinal_areacode'");
    target.Persinal_areacode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.PTheOwner_service_lyout, "field 'PTheOwner_service_lyout'");
    target.PTheOwner_service_lyout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.PTheOwner_Item_lyout, "field 'PTheOwner_Item_lyout'");
    target.PTheOwner_Item_lyout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.PTheOwner_service_Text, "field 'PTheOwner_service_Text'");
    target.PTheOwner_service_Text = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.Persinal_carnumber, "field 'Persinal_carnumber'");
    target.Persinal_carnumber = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Persinal_carcode, "field 'Persinal_carcode'");
    target.Persinal_carcode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Persinal_carengine, "field 'Persinal_carengine'");
    target.Persinal_carengine = (android.widget.EditText) view;
    // The id looked up is Info_age while the field and the message say Persinal_age, so the layout
    // must provide Info_age for the age field to be bound.
    view = finder.findRequiredView(source, R.id.Info_age, "field 'Persinal_age'");
    target.Persinal_age = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.PEducation_service_lyout, "field 'PEducation_service_lyout'");
    target.PEducation_service_lyout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.PEducation_service_Text, "field 'PEducation_service_Text'");
    target.PEducation_service_Text = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.PEducation_Item_lyout, "field 'PEducation_Item_lyout'");
    target.PEducation_Item_lyout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.Persinal_studno, "field 'Persinal_studno'");
    target.Persinal_studno = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.PMedicalT_service_lyout, "field 'PMedicalT_service_lyout'");
    target.PMedicalT_service_lyout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.PEducationT_Item_lyout, "field 'PEducationT_Item_lyout'");
    target.PEducationT_Item_lyout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.Persinal_healthcardno, "field 'Persinal_healthcardno'");
    target.Persinal_healthcardno = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.PMedicalT_service_Text, "field 'PMedicalT_service_Text'");
    target.PMedicalT_service_Text = (android.widget.TextView) view;
    // Only the first radio button is bound to a field; the activity refers to the second one
    // through the RadioGroup by its id.
    view = finder.findRequiredView(source, R.id.Persinal_radio1, "field 'Persinal_radio1'");
    target.Persinal_radio1 = (android.widget.RadioButton) view;
  }

  /**
   * Drops every reference set by inject, parent fields first, so the activity no longer holds the
   * views; code touching these fields after reset would meet null.
   */
  public static void reset(com.activity.wxgd.Activity.PersonalInfoActivity target) {
    HasTitleBarActivity$$ViewInjector.reset(target);

    target.InfoImage = null;
    target.DateSelect = null;
    target.DateText = null;
    target.infoSelectCity = null;
    target.SelectInfoCity = null;
    target.Info_nc = null;
    target.Info_iphone = null;
    target.Personal_group = null;
    target.PMedical_service_lyout = null;
    target.PPMedical_Item_lyout = null;
    target.PMedical_service_Text = null;
    target.Persinal_realname = null;
    target.Persinal_address = null;
    target.Persinal_idcardno = null;
    target.Persinal_areacode = null;
    target.PTheOwner_service_lyout = null;
    target.PTheOwner_Item_lyout = null;
    target.PTheOwner_service_Text = null;
    target.Persinal_carnumber = null;
    target.Persinal_carcode = null;
    target.Persinal_carengine = null;
    target.Persinal_age = null;
    target.PEducation_service_lyout = null;
    target.PEducation_service_Text = null;
    target.PEducation_Item_lyout = null;
    target.Persinal_studno = null;
    target.PMedicalT_service_lyout = null;
    target.PEducationT_Item_lyout = null;
    target.Persinal_healthcardno = null;
    target.PMedicalT_service_Text = null;
    target.Persinal_radio1 = null;
  }
}
