/*
 * Frame layout that lets ViewDragHelper move its first child horizontally, but only after a drag
 * from the left edge. Position changes report a 0 to 1 fraction to onDragChanged. On release the
 * child settles at 0 or at the full width, with computeScroll driving the animation, and reaching
 * the full width calls finishActivity. setDragEnabled gates both touch interception and touch
 * handling.
 */
package com.activity.wxgd.ViewUtils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 从左边缘向右拖动内容，松手时超过三分之一宽度(或快速滑动)就滑出并调用finishActivity()，否则回位
 */
public abstract class DragViewGroup extends FrameLayout {

    private ViewDragHelper dragHelper;
    private boolean dragEnabled = true;

    public DragViewGroup(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Touches on the child never capture it directly; capture happens only through
                // onEdgeDragStarted.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (getChildCount() > 0) {
                    // Only the first child moves; a layout with no children ignores the drag.
                    dragHelper.captureChildView(getChildAt(0), pointerId);
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps the position to 0 to width, so the child cannot move left of its rest
                // position or beyond fully off-screen on the right.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets ViewDragHelper treat horizontal motion as a drag; the full
                // width is the whole travel.
                return getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // A left of 270 on a 1080-wide view reports 0.25.
                onDragChanged((float) left / getWidth());
                // Reached at the end of a closing settle, or by dragging the child fully to the
                // right edge.
                if (left >= getWidth()) {
                    finishActivity();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // On a 1080-wide view, releasing at left 361 closes because 1080 / 3 = 360. A
                // fling faster than ten times the helper's minimum velocity also closes, even near
                // 0.
                boolean close = xvel > dragHelper.getMinVelocity() * 10 || releasedChild.getLeft() > getWidth() / 3;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                // The redraw makes computeScroll start advancing the settle.
                invalidate();
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** 是否可以拖动 */
    protected void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** 拖动进度，0为原位，1为完全滑出 */
    protected void onDragChanged(float fraction) {
    }

    /** 滑出后关闭页面 */
    public abstract void finishActivity();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When dragging is disabled, touches pass through to the children as usual.
        return dragEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returns true so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation and schedules another frame until the settle
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
