/*
 * Copies each view the detail screen needs from the layout onto the matching field of
 * BrokeDetailActivity, and clears those fields again. inject first lets the title-bar parent bind
 * its own views, then looks up each id through the finder and casts it to the field's type.
 * findRequiredView fails when an id is absent, and the quoted text names the field in that error.
 * reset runs the parent's reset and then nulls the same twelve fields that inject set, so the two
 * lists have to stay in step.
 */
package com.activity.wxgd.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.View.RoundImageView;

import net.gdsnm.wxmm.R;

public class BrokeDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BrokeDetailActivity target, Object source) {
        HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.audit, "field 'audit'");
        target.audit = (TextView) view;
        view = finder.findRequiredView(source, R.id.brokeAddress, "field 'brokeAddress'");
        target.brokeAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.addressPart, "field 'addressPart'");
        target.addressPart = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.userLogo, "field 'userLogo'");
        target.userLogo = (RoundImageView) view;
        view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
        target.userName = (TextView) view;
        view = finder.findRequiredView(source, R.id.releaseTime, "field 'releaseTime'");
        target.releaseTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.userDynamic, "field 'userDynamic'");
        target.userDynamic = (TextView) view;
        // The id here is brokeGridView but the field is detailGridView, so the error text uses the
        // field name.
        view = finder.findRequiredView(source, R.id.brokeGridView, "field 'detailGridView'");
        target.detailGridView = (BaseGridView) view;
        view = finder.findRequiredView(source, R.id.commentTitle, "field 'commentTitle'");
        target.commentTitle = (RelativeLayout) view;
        // The line field is a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        view = finder.findRequiredView(source, R.id.moreBtn, "field 'moreBtn'");
        target.moreBtn = (TextView) view;
        view = finder.findRequiredView(source, R.id.linearLayoutlIN, "field 'linearLayoutlIN'");
        target.linearLayoutlIN = (LinearLayout) view;
    }
    /**
     * Nulls every field that inject set, after the parent has cleared its own, so the activity no
     * longer holds the views.
     */
    public static void reset(BrokeDetailActivity target) {
        HasTitleBarActivity$$ViewInjector.reset(target);
        target.audit = null;
        target.brokeAddress = null;
        target.addressPart = null;
        target.userLogo = null;
        target.userName = null;
        target.releaseTime = null;
        target.userDynamic = null;
        target.detailGridView = null;
        target.commentTitle = null;
        target.line = null;
        target.moreBtn = null;
        target.linearLayoutlIN = null;
    }
}
