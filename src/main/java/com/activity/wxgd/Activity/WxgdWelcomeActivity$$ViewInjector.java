/*
 * Binds the welcome screen's views to the activity's fields and connects three buttons to the
 * activity's single onClick handler. inject looks up each view by id in source through the
 * finder's required lookup. It casts the view to the field's declared type and stores it on
 * target. reset sets the same thirteen fields back to null. inject needs the layout already set on
 * source, because every lookup expects its view to exist there.
 */
package com.activity.wxgd.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activity.wxgd.View.OvalImageView;

import net.gdsnm.wxmm.R;

public class WxgdWelcomeActivity$$ViewInjector
{
    /**
     * The description string passed with each lookup names the field, and the method where there
     * is one, so a missing id can be reported against it. Each cast assumes the layout element has
     * the matching view type; otherwise the cast throws a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final WxgdWelcomeActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.versionUpdateBg, "field 'versionUpdateBg'");
        target.versionUpdateBg = (OvalImageView) view;
        view = finder.findRequiredView(source, R.id.singleLaunch, "field 'singleLaunch'");
        target.singleLaunch = (ImageView) view;
        view = finder.findRequiredView(source, R.id.moreLaunch, "field 'moreLaunch'");
        target.moreLaunch = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.moreLaunchPager, "field 'moreLaunchPager'");
        target.moreLaunchPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.uploadPart, "field 'uploadPart'");
        target.uploadPart = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.versionNumber, "field 'versionNumber'");
        target.versionNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.updateContent, "field 'updateContent'");
        target.updateContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.noReload, "field 'noReload' and method 'onClick'");
        target.noReload = (Button) view;
        // noReload, exit and reload all forward to the same target.onClick, which tells the three
        // buttons apart by view id.
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(android.view.View v)
                    {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
        target.exit = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(android.view.View v)
                    {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.reload, "field 'reload' and method 'onClick'");
        target.reload = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(android.view.View v)
                    {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.update_rr, "field 'update_rr'");
        target.update_rr = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.update_progress, "field 'update_progress'");
        target.update_progress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.welcome_rr, "field 'welcome_rr'");
        target.welcome_rr = (RelativeLayout) view;
    }

    /**
     * Drops the view references so the activity no longer holds its views after unbinding. The
     * click listeners set in inject are left on the views.
     */
    public static void reset(WxgdWelcomeActivity target)
    {
        target.versionUpdateBg = null;
        target.singleLaunch = null;
        target.moreLaunch = null;
        target.moreLaunchPager = null;
        target.uploadPart = null;
        target.versionNumber = null;
        target.updateContent = null;
        target.noReload = null;
        target.exit = null;
        target.reload = null;
        target.update_rr = null;
        target.update_progress = null;
        target.welcome_rr = null;
    }
}
