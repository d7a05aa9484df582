package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;

/**
 * 滑动返回布局: 从左边缘向右拖动关闭页面，拖动进度通知SwipeBackListener
 */
public class SwipeBackLayout extends DragViewGroup {

    /** 拖动的边缘(只支持左边缘) */
    public enum DragEdge {
        LEFT
    }

    /** 拖动方式(只支持从边缘开始拖动) */
    public enum DragDirectMode {
        EDGE
    }

    public interface SwipeBackListener {
        /**
         * @param fractionAnchor 相对关闭位置(三分之一宽度)的进度
         * @param fractionScreen 相对屏幕宽度的进度
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    private SwipeBackListener swipeBackListener;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /**
     * Only LEFT exists, so this changes nothing.
     */
    public void setDragEdge(DragEdge dragEdge) {
    }

    /**
     * Only EDGE exists, so this changes nothing.
     */
    public void setDragDirectMode(DragDirectMode dragDirectMode) {
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setEnablePullToBack(boolean enable) {
        // false stops both interception and touch handling in DragViewGroup.
        setDragEnabled(enable);
    }

    @Override
    protected void onDragChanged(float fraction) {
        if (swipeBackListener != null) {
            // fractionAnchor reaches 1 at a third of the width, the release threshold. A fraction
            // of 0.2 gives 0.6, and anything past one third stays at 1.
            swipeBackListener.onViewPositionChanged(Math.min(fraction * 3, 1), fraction);
        }
    }

    @Override
    public void finishActivity() {
        ((Activity) getContext()).finish();
    }
}
