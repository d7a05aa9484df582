package com.activity.wxgd.Interface;

/**
 * Told which city was picked in the city list, by the city's icon URL.
 */
public interface SelectCityCallBack {
    /**
     * A city is known only by its icon URL, so two cities with the same icon cannot be told apart.
     */
    void onItemCityClick(String cityIcon);
}
