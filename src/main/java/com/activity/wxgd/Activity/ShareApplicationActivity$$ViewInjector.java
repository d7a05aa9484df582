/*
 * Binds ShareApplicationActivity's views. It first runs the parent HasTitleBarActivity injector,
 * then looks up the four share buttons and sends every click on them to the activity's single
 * onClick(View), which tells them apart by view id. Each lookup is required, so a layout that
 * lacks one of these ids fails at inject time rather than leaving a button without a listener.
 * reset only undoes the parent binding, since this class stores no fields of its own.
 */
package com.activity.wxgd.Activity;

import android.view.View;

import butterknife.ButterKnife;

import net.gdsnm.wxmm.R;

public class ShareApplicationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShareApplicationActivity target, Object source) {
        // The parent binding runs first, so the title bar views are bound before this screen's
        // buttons are wired.
        HasTitleBarActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // All four listeners call the same target method, so adding a button here also needs a
        // matching case in the activity's switch.
        view = finder.findRequiredView(source, R.id.Wechat, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.WechatMoments, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.SinaWeibo, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.QZone, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    public static void reset(ShareApplicationActivity target) {
        HasTitleBarActivity$$ViewInjector.reset(target);
    }
}
