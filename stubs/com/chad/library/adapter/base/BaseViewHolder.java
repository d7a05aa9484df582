// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): the row holder of a
// BaseQuickAdapter, with shortcuts to find a row's views by id and set them. Written from the
// app's calls; only the members the app uses.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** true shows the view; false hides it with GONE (it takes no room). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Unlike the library, where setVisible(false) gives INVISIBLE, this stub uses GONE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
