/*
 * A FrameLayout that adds loading, empty and error views on top of the children declared in XML
 * and switches which of them are visible. Each show call sets the state and walks every child. The
 * matching state view is shown, and any other child counts as content, visible only in the content
 * state. The empty and error texts can be replaced per call, and the plain calls restore the texts
 * read at construction.
 */
package com.activity.wxgd.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.gdsnm.wxmm.R;

/**
 * 加载状态布局: 布局里的子控件为内容，另外加入加载中、空数据、出错三个界面，按状态显示其一
 * (内容状态时内容子控件都设为可见，其它状态时都隐藏)。
 * 空数据界面的按钮id为btn_empty_retry，出错界面的按钮id为btn_error_retry。
 */
public class LoadingLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private View loadingView;
    private View emptyView;
    private View errorView;
    private TextView emptyText;
    private TextView errorText;
    private String defaultEmptyText;
    private String defaultErrorText;
    private int state = STATE_CONTENT;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so they can be added in onFinishInflate after the XML
        // children.
        loadingView = inflater.inflate(R.layout.loading_layout_loading, this, false);
        emptyView = inflater.inflate(R.layout.loading_layout_empty, this, false);
        errorView = inflater.inflate(R.layout.loading_layout_error, this, false);
        emptyText = (TextView) emptyView.findViewById(R.id.loading_empty_text);
        errorText = (TextView) errorView.findViewById(R.id.loading_error_text);
        // The layouts' own texts are kept so that showEmpty() and showError() can restore them
        // after a custom message.
        defaultEmptyText = emptyText.getText().toString();
        defaultErrorText = errorText.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 状态界面放在内容之上，开始时显示内容
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // Added last, so they draw above the content in the frame. onFinishInflate runs when this
        // layout is inflated from XML.
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
    }

    /** 重试按钮(btn_empty_retry、btn_error_retry)的点击 */
    public void setOnRetryClickListener(OnClickListener listener) {
        // The same listener serves both retry buttons; it can tell them apart by view id.
        emptyView.findViewById(R.id.btn_empty_retry).setOnClickListener(listener);
        errorView.findViewById(R.id.btn_error_retry).setOnClickListener(listener);
    }

    /** 当前状态: 0 内容, 1 加载中, 2 空数据, 3 出错 */
    public int getState() {
        return state;
    }

    public void showContent() {
        show(STATE_CONTENT);
    }

    public void showLoading() {
        show(STATE_LOADING);
    }

    public void showEmpty() {
        showEmpty(defaultEmptyText);
    }

    public void showEmpty(String msg) {
        emptyText.setText(msg);
        show(STATE_EMPTY);
    }

    public void showError() {
        showError(defaultErrorText);
    }

    public void showError(String msg) {
        errorText.setText(msg);
        show(STATE_ERROR);
    }

    private void show(int state) {
        this.state = state;
        // For example, showError("network") leaves errorView VISIBLE, loadingView and emptyView
        // GONE, and every XML child GONE. showContent then reverses this.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            if (child == loadingView) {
                visible = state == STATE_LOADING;
            } else if (child == emptyView) {
                visible = state == STATE_EMPTY;
            } else if (child == errorView) {
                visible = state == STATE_ERROR;
            } else {
                visible = state == STATE_CONTENT;
            }
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
