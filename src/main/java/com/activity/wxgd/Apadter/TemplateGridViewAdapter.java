/*
 * Grid adapter for news items that shows each item's grid image and title. The views of a new cell
 * are found once and cached in a ViewHolder tag. Every getView call then loads the image with
 * Glide and sets the title.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Bean.NewsBean;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class TemplateGridViewAdapter extends BaseAdapter {

    List<NewsBean> gridViewlist;
    Context context;

    public TemplateGridViewAdapter(Context context, List<NewsBean> gridViewlist) {
        this.gridViewlist = gridViewlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gridViewlist.size();
    }

    @Override
    public Object getItem(int position) {
        return gridViewlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        NewsBean listItem = gridViewlist.get(position);

        if (convertView == null) {
            // The inflater from the system service works like LayoutInflater.from, and
            // attachToRoot false leaves attaching the cell to the GridView.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.newtemplate_griadview_item_, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.ivGridView = (ImageView) convertView.findViewById(R.id.iv_gridview);
            viewHolder.tvGridView = (TextView) convertView.findViewById(R.id.tv_gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The placeholder fills the cell until the image arrives, so a recycled cell does not show
        // the previous item's picture meanwhile.
        Glide.with(context).load(gridViewlist.get(position).getGridViewurl())
                .placeholder(R.drawable.default_image)
                .into(viewHolder.ivGridView);

        Log.e("url", gridViewlist.get(position).getGridViewurl());
        // A line break is appended after every title, so the text always ends with an empty line.
        viewHolder.tvGridView.setText(listItem.getTitlecn() + "\n");
        return convertView;

    }

    /**
     * Caches the image and title views of one cell.
     */
    class ViewHolder {

        ImageView ivGridView;
        TextView tvGridView;

    }
}
