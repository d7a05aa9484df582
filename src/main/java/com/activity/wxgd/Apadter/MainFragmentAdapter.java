/*
 * Fixed three-page adapter for the home screen tabs. FragmentPagerAdapter creates a fragment only
 * when its manager holds none for that position. refreshFragment reaches the existing news
 * fragment at position 0 and reloads its columns for the current city.
 */
package com.activity.wxgd.Apadter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.FragmentHome.newHeadSelectFragment;
import com.activity.wxgd.Template.NewPersonalFragment;
import com.activity.wxgd.Template.NewTemplate;

/**
 * Pages of the home screen's bottom tabs: 0 资讯 (the column tabs), 1 服务 (the services column)
 * and 2 个人中心.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    /**
     * 服务栏目
     */
    public static final String SERVICE_COLUMN_CODE = "x_wx_fw";
    public static final String SERVICE_COLUMN_NAME = "服务";

    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields the personal-centre fragment, which covers
        // position 2.
        switch (position) {
            case 0:
                return new newHeadSelectFragment();
            case 1:
                NewTemplate newTemplate = new NewTemplate();
                Bundle data = new Bundle();
                // code and text tell the template fragment which column to load and what to call
                // it.
                data.putString("code", SERVICE_COLUMN_CODE);
                data.putString("text", SERVICE_COLUMN_NAME);
                newTemplate.setArguments(data);
                return newTemplate;
            default:
                return new NewPersonalFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem: 0, 1 and the default.
        return 3;
    }

    /**
     * 城市切换后，资讯页按当前城市重新加载栏目
     */
    public void refreshFragment(ViewPager viewPager) {
        // Calling instantiateItem between startUpdate and finishUpdate returns the fragment
        // already held for position 0, or creates and commits a new one, following the order
        // FragmentPagerAdapter expects.
        startUpdate(viewPager);
        Fragment fragment = (Fragment) instantiateItem(viewPager, 0);
        finishUpdate(viewPager);
        // The reload runs only when the fragment has a view, because a fragment that was just
        // created has no UI to fill yet.
        if (fragment instanceof newHeadSelectFragment && fragment.getView() != null) {
            ((newHeadSelectFragment) fragment).LoadHeandData(GV.get().getCityCode());
        }
    }
}
