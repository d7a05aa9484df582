// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): a support
// RecyclerView adapter that binds a list of items to one item layout through convert(). Rows are
// [header row, if header views were added][one row per item][load-more footer, while load-more
// is on]. The footer asks the RequestLoadMoreListener for the next page when it comes into view;
// loadMoreComplete/loadMoreFail/loadMoreEnd report the outcome. Item clicks report the item's
// index in the data list (the header row is not counted). Written from the app's calls; only the
// members the app uses.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        /** position is the index of the item in the data list. */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_LOAD_MORE = 0x10000222;

    private static final int LOAD_DEFAULT = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    private final int layoutResId;
    private final List<T> data;
    private LinearLayout headerLayout;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private int loadState = LOAD_DEFAULT;
    private boolean endGone;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    /** Adds a view to the header row (the first row); returns its index among the header views. */
    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (header.getParent() != null) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    /** Turns load-more on: a footer row follows the items and asks listener for more when shown. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadState = LOAD_DEFAULT;
        endGone = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The requested page has arrived; the footer may ask again. A load-more end stays in force. */
    public void loadMoreComplete() {
        if (loadState == LOAD_END || !hasFooter()) {
            return;
        }
        loadState = LOAD_DEFAULT;
        notifyItemChanged(getItemCount() - 1);
    }

    /** The requested page failed; the footer says so and asks again when clicked. */
    public void loadMoreFail() {
        if (!hasFooter()) {
            return;
        }
        loadState = LOAD_FAIL;
        notifyItemChanged(getItemCount() - 1);
    }

    /** No more pages: the footer goes away (gone) or says there is no more. */
    public void loadMoreEnd(boolean gone) {
        if (!hasFooter()) {
            return;
        }
        int footerPosition = getItemCount() - 1;
        loadState = LOAD_END;
        endGone = gone;
        if (gone) {
            notifyItemRemoved(footerPosition);
        } else {
            notifyItemChanged(footerPosition);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (position - headerCount() < data.size()) {
            return TYPE_ITEM;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (K) new BaseViewHolder(headerLayout);
        }
        if (viewType == TYPE_LOAD_MORE) {
            return (K) new BaseViewHolder(createFooter(parent));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - headerCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            convert(holder, data.get(position - headerCount()));
        } else if (type == TYPE_LOAD_MORE) {
            if (loadState == LOAD_DEFAULT) {
                requestMore();
            }
            showFooterState(holder.itemView);
        }
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean hasFooter() {
        return loadMoreListener != null && !(loadState == LOAD_END && endGone);
    }

    private void requestMore() {
        loadState = LOAD_LOADING;
        // Asked after the layout pass that showed the footer, so the listener may change the list.
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(ask);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(ask);
        }
    }

    private View createFooter(ViewGroup parent) {
        LinearLayout footer = new LinearLayout(parent.getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(parent.getContext());
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadState == LOAD_FAIL) {
                    requestMore();
                    showFooterState(v);
                }
            }
        });
        return footer;
    }

    private void showFooterState(View footer) {
        View progress = ((ViewGroup) footer).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) footer).getChildAt(1);
        progress.setVisibility(loadState == LOAD_LOADING ? View.VISIBLE : View.GONE);
        text.setText(loadState == LOAD_FAIL ? "加载失败，点击重试"
                : loadState == LOAD_END ? "没有更多数据" : "正在加载...");
    }
}
