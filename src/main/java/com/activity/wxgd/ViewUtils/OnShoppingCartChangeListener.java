/*
 * Callback for cart changes: new totals as strings, and select-all state.
 */
package com.activity.wxgd.ViewUtils;

public interface OnShoppingCartChangeListener {
    void onDataChange(String sumPrice,String sumVln);

    void onSelectItem(boolean isAllChoice);
}
