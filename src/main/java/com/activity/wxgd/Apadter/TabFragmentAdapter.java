package com.activity.wxgd.Apadter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.activity.wxgd.Bean.ColumnsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Column tabs of the news page: one fragment per column, titled with the column's name.
 * The adapter is built again with new fragments whenever the columns are reloaded, so a page is
 * known by its column code rather than its position: the fragment manager then hands back an old
 * fragment only for the same column.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<ColumnsBean> columns;
    private Context context;

    public TabFragmentAdapter(ArrayList<Fragment> fragments, List<ColumnsBean> columns, FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
        this.columns = columns;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows fragments. Columns must have at least as many entries, or getItemId
        // and getPageTitle fail for the extra pages.
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The page id is the hash of the column code. Columns must stay in the same order as
        // fragments, and a null code throws here.
        return columns.get(position).getCode().hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getName();
    }
}
