package com.activity.wxgd.shop.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览：每页一张可缩放的图片，长按时把图片地址和位置交给 OnLongClickListener。
 */
public class WebBrowseImageAdapter extends PagerAdapter {

    private List<String> urls;
    private Context context;
    private OnLongClickListener onLongClickListener;

    public interface OnLongClickListener {
        void onItemLongClick(String url, int position);
    }

    public WebBrowseImageAdapter(List<String> urls, Context context) {
        // The list is held, not copied. Changing it needs notifyDataSetChanged so the pager sees
        // the new count.
        this.urls = urls;
        this.context = context;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the PhotoView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(context);
        Glide.with(context)
                .load(urls.get(position))
                .placeholder(R.drawable.default_image)
                .into(photoView);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    // position is fixed when the page is made. If the list changes without a
                    // notify, the url read here can differ from the image shown.
                    onLongClickListener.onItemLongClick(urls.get(position), position);
                }
                // Returns true even with no listener, so a long press is always used up here.
                return true;
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the PhotoView that instantiateItem returned.
        container.removeView((View) object);
    }
}
