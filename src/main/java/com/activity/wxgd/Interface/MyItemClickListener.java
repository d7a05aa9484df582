package com.activity.wxgd.Interface;

import android.view.View;

/**
 * Click on a RecyclerView row: the row's view and its position.
 */
public interface MyItemClickListener {
    /**
     * Both the view and the position come from the caller; nothing here checks them.
     */
    void onItemClick(View view, int position);
}
