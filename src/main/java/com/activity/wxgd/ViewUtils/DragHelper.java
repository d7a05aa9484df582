/*
 * Wraps an activity's content in a DragViewGroup whose finish callback closes the activity, so a
 * drag gesture can dismiss the screen.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.view.ViewGroup;

public class DragHelper {
    public static void dragFinish(final Activity activity) {

        DragViewGroup viewGroup = new DragViewGroup(activity) {

            @Override
            public void finishActivity() {
                activity.finish();
            }
        };
        viewGroup.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child holds the window content; it is moved into the drag group.
        ViewGroup decorItemView = (ViewGroup) decorView.getChildAt(0);
        // The child must be removed before it is re-added, because Android throws if a view that
        // already has a parent is added elsewhere.
        decorView.removeView(decorItemView);
        viewGroup.addView(decorItemView);
        decorView.addView(viewGroup);
    }

}
