// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a support RecyclerView whose adapter
// is wrapped as [refresh header][header views added with addHeaderView][the adapter's items]
// [load-more footer]. The refresh header is always row 0 (so the wrapped adapter's items start at
// 1 + number of header views, and callers that read a holder's layout position subtract 1). A
// downward drag at the top past a threshold calls LoadingListener.onRefresh; when a scroll comes
// to rest with the last item in view, LoadingListener.onLoadMore is called (once, until
// loadMoreComplete). The wrapped adapter's notify* calls are passed on. Written from the app's
// calls; only the members the app uses.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh works as a small state machine: while the refresh header's row is attached, each
 * move resizes refreshHeader's layout height by half the finger travel, and the state turns to
 * release-to-refresh past refreshThreshold. Lifting the finger then pins the header at that height
 * until refreshComplete. The observer shifts each inner adapter notification by offset() so that
 * it lines up with WrapAdapter's rows.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    private static final int TYPE_HEADER_BASE = -20000;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private final TextView refreshText;
    private final LinearLayout footer;
    private final int refreshThreshold;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private int refreshState = STATE_NORMAL;
    private boolean loadingMore;
    private float lastY = -1;

    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + offset(), toPosition + offset());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshThreshold = dp(56);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER);
        // The header here holds only a small ProgressBar, shown only while refreshing, and a
        // status text; the library's ArrowRefreshHeader also draws an arrow that turns as the list
        // is pulled.
        refreshHeader.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        refreshText = new TextView(context);
        refreshText.setPadding(dp(8), 0, 0, 0);
        refreshHeader.addView(refreshText);
        refreshHeader.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setRefreshState(STATE_NORMAL);

        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, dp(12), 0, dp(12));
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView footerText = new TextView(context);
        footerText.setText("正在加载...");
        footerText.setPadding(dp(8), 0, 0, 0);
        footer.addView(footerText);
        footer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setVisibility(View.GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /** Ignored: the footer shows a plain ProgressBar whatever the style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Adds a view below the refresh header (before or after setAdapter). */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Ends a refresh: the refresh header closes. */
    public void refreshComplete() {
        setRefreshState(STATE_NORMAL);
        setHeaderHeight(0);
    }

    /** Ends a load-more: the footer hides and the next scroll to the end may load again. */
    public void loadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter();
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore
                || refreshState == STATE_REFRESHING || wrapAdapter == null
                || innerAdapter.getItemCount() == 0) {
            return;
        }
        if (lastVisiblePosition() >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            footer.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPullRefresh() && refreshState != STATE_REFRESHING) {
                    int height = headerHeight();
                    if (height > 0 || dy > 0) {
                        setHeaderHeight(Math.max(0, height + (int) (dy / DRAG_RATE)));
                        setRefreshState(headerHeight() > refreshThreshold
                                ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                        if (headerHeight() > 0) {
                            return false;
                        }
                    }
                }
                break;
            default:
                lastY = -1;
                if (canPullRefresh() && refreshState == STATE_RELEASE_TO_REFRESH) {
                    setRefreshState(STATE_REFRESHING);
                    setHeaderHeight(refreshThreshold);
                    loadingListener.onRefresh();
                } else if (refreshState != STATE_REFRESHING && headerHeight() > 0) {
                    setHeaderHeight(0);
                    setRefreshState(STATE_NORMAL);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean canPullRefresh() {
        // At the top when the refresh header's row (row 0) is laid out in this list.
        View frame = (View) refreshHeader.getParent();
        return pullRefreshEnabled && loadingListener != null && frame != null && frame.getParent() == this;
    }

    private void setRefreshState(int state) {
        refreshState = state;
        refreshHeader.getChildAt(0).setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        refreshText.setText(state == STATE_REFRESHING ? "正在刷新..."
                : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
    }

    private int headerHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        View last = lm == null || lm.getChildCount() == 0 ? null : lm.getChildAt(lm.getChildCount() - 1);
        return last == null ? -1 : lm.getPosition(last);
    }

    private int offset() {
        return 1 + headerViews.size();
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /** [refresh header][header views][inner items][footer]. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return offset() + innerAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                    || (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headerViews.size())) {
                // A holder for a fixed view is a frame; the view is moved into it when bound.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleHolder(frame);
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_REFRESH_HEADER) {
                attach((FrameLayout) holder.itemView, refreshHeader);
            } else if (type == TYPE_FOOTER) {
                attach((FrameLayout) holder.itemView, footer);
            } else if (position < offset()) {
                attach((FrameLayout) holder.itemView, headerViews.get(position - 1));
            } else {
                innerAdapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position >= offset() && position < getItemCount() - 1) {
                innerAdapter.onBindViewHolder(holder, position - offset(), payloads);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        private void attach(FrameLayout frame, View view) {
            if (view.getParent() == frame) {
                return;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.removeAllViews();
            frame.addView(view);
        }
    }
}
