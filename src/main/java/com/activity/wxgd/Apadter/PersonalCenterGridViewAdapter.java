/*
 * Grid adapter for one page of the personal centre's service grid. Each instance covers up to
 * PAGE_SIZE positions of the shared allItems list, starting at pageIndex*PAGE_SIZE. Each item
 * value indexes both constants.person_image_icon and the topic title array, and views are recycled
 * through a ViewHolder.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Constants.constants;

import java.util.List;

import net.gdsnm.wxmm.R;

/**
 * One page of the personal centre's 常用业务 grid: PAGE_SIZE entries of allItems from page
 * pageIndex on. Each entry is the index of a personal-centre topic, shown with its icon and title.
 */
public class PersonalCenterGridViewAdapter extends BaseAdapter {

    /**
     * Items per page. Every page offset, count and id below is derived from this value.
     */
    private static final int PAGE_SIZE = 4;
    private Context context;
    private int pageIndex;
    private List<Integer> allItems;
    private String[] titles;

    public PersonalCenterGridViewAdapter(Context context, int pageIndex, List<Integer> allItems) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.allItems = allItems;
        // Titles are read once per adapter, and an item value picks its title by index.
        this.titles = context.getResources().getStringArray(R.array.perosn_topic_title);
    }

    @Override
    public int getCount() {
        // Example with 10 items: pages 0 and 1 show 4 each, and page 2 shows min(4, 10-8) = 2. A
        // pageIndex with no items left gives zero or a negative count, so only pages below
        // ceil(size/4) are meaningful.
        return Math.min(PAGE_SIZE, allItems.size() - pageIndex * PAGE_SIZE);
    }

    @Override
    public Object getItem(int position) {
        // Converts the page-local position to the global index, so page 2, position 1 reads
        // allItems[9].
        return allItems.get(pageIndex * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the global index, so ids stay unique across all pages.
        return pageIndex * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated only when none is recycled. Its holder is stored as the tag so
        // a reused view skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_center_service, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.personal_center_service_icon);
            holder.name = (TextView) convertView.findViewById(R.id.personal_center_service_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The value must be a valid index into person_image_icon, which has 7 entries, and into
        // titles, or these lookups throw.
        int item = (Integer) getItem(position);
        holder.icon.setImageResource(constants.person_image_icon[item]);
        holder.name.setText(titles[item]);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
