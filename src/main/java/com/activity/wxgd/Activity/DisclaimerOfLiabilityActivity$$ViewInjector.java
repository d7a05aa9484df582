/*
 * Binds the thirty TextView fields of DisclaimerOfLiabilityActivity to views found by resource id,
 * and later clears them. inject first lets the HasTitleBarActivity injector bind the base-class
 * views. It then fetches each content_name id through the Finder and casts it into the matching
 * field. reset follows the same parent-first order and sets every one of these fields back to
 * null. The two methods work as a pair on the same target.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

/**
 * Holds no state of its own; both methods are static and act only on the target passed in, so one
 * class serves every instance of the activity.
 */
public class DisclaimerOfLiabilityActivity$$ViewInjector {

    /**
     * The finder decides how each id is searched for inside source. Every lookup here is a
     * required one and throws if the id is absent, so a layout lacking any content_name id stops
     * injection partway and leaves the later fields unset.
     */
    public static void inject(ButterKnife.Finder finder, final DisclaimerOfLiabilityActivity target, Object source) {
        // Binds the fields declared by HasTitleBarActivity before this class's own. reset uses the
        // same parent-first order.
        HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
        // One scratch reference is reused for every lookup; each result is cast straight into its
        // field.
        View view;
        // The third argument only names the field in the error raised when R.id.content_name is
        // not found in source.
        view = finder.findRequiredView(source, R.id.content_name, "field 'content_name'");
        // The cast throws ClassCastException if the layout puts a view that is not a TextView
        // under this id; the same holds for every pair below.
        target.content_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_1, "field 'content_name_1'");
        target.content_name_1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_2, "field 'content_name_2'");
        target.content_name_2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_3, "field 'content_name_3'");
        target.content_name_3 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_4, "field 'content_name_4'");
        target.content_name_4 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_5, "field 'content_name_5'");
        target.content_name_5 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_6, "field 'content_name_6'");
        target.content_name_6 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_7, "field 'content_name_7'");
        target.content_name_7 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_8, "field 'content_name_8'");
        target.content_name_8 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_9, "field 'content_name_9'");
        target.content_name_9 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_10, "field 'content_name_10'");
        target.content_name_10 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_11, "field 'content_name_11'");
        target.content_name_11 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_12, "field 'content_name_12'");
        target.content_name_12 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_13, "field 'content_name_13'");
        target.content_name_13 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_14, "field 'content_name_14'");
        target.content_name_14 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_15, "field 'content_name_15'");
        target.content_name_15 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_16, "field 'content_name_16'");
        target.content_name_16 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_17, "field 'content_name_17'");
        target.content_name_17 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_18, "field 'content_name_18'");
        target.content_name_18 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_19, "field 'content_name_19'");
        target.content_name_19 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_20, "field 'content_name_20'");
        target.content_name_20 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_21, "field 'content_name_21'");
        target.content_name_21 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_22, "field 'content_name_22'");
        target.content_name_22 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_23, "field 'content_name_23'");
        target.content_name_23 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_24, "field 'content_name_24'");
        target.content_name_24 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_25, "field 'content_name_25'");
        target.content_name_25 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_26, "field 'content_name_26'");
        target.content_name_26 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_27, "field 'content_name_27'");
        target.content_name_27 = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_name_28, "field 'content_name_28'");
        target.content_name_28 = (TextView) view;
        // content_name_29 is the last of the thirty lookups. A new field in the activity needs a
        // matching lookup here and a matching null in reset.
        view = finder.findRequiredView(source, R.id.content_name_29, "field 'content_name_29'");
        target.content_name_29 = (TextView) view;
    }

    /**
     * Drops every view reference held by target so the views are no longer reachable through these
     * fields. The views themselves are not modified.
     */
    public static void reset(DisclaimerOfLiabilityActivity target) {
        // Base-class fields are cleared first, mirroring the order in inject.
        HasTitleBarActivity$$ViewInjector.reset(target);
        // From here on the fields are null, so any setText on them throws NullPointerException
        // until inject runs again.
        target.content_name = null;
        target.content_name_1 = null;
        target.content_name_2 = null;
        target.content_name_3 = null;
        target.content_name_4 = null;
        target.content_name_5 = null;
        target.content_name_6 = null;
        target.content_name_7 = null;
        target.content_name_8 = null;
        target.content_name_9 = null;
        target.content_name_10 = null;
        target.content_name_11 = null;
        target.content_name_12 = null;
        target.content_name_13 = null;
        target.content_name_14 = null;
        target.content_name_15 = null;
        target.content_name_16 = null;
        target.content_name_17 = null;
        target.content_name_18 = null;
        target.content_name_19 = null;
        target.content_name_20 = null;
        target.content_name_21 = null;
        target.content_name_22 = null;
        target.content_name_23 = null;
        target.content_name_24 = null;
        target.content_name_25 = null;
        target.content_name_26 = null;
        target.content_name_27 = null;
        target.content_name_28 = null;
        target.content_name_29 = null;
    }
}
