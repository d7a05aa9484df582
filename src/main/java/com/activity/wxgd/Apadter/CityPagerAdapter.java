/*
 * Pager adapter that builds one ImageView per city as the pager asks for it. Glide loads the city
 * card into it, with the default image used while loading and on error, and the view is removed
 * when the pager drops the page. Count and titles read the shared list directly, so a change to
 * that list needs notifyDataSetChanged on this adapter.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.wxgd.Bean.CityEntity;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

/**
 * One page per city of the city picker: the city's card picture, with the city's name as the
 * page title (the tab text).
 */
public class CityPagerAdapter extends PagerAdapter {

    private List<CityEntity> list;
    private Context context;

    public CityPagerAdapter(List<CityEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the ImageView itself, as returned by instantiateItem, so
        // identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .load(list.get(position).getCity_card())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(imageView);
        // PagerAdapter leaves adding the page view to the container to the adapter, and
        // destroyItem removes the same view.
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
