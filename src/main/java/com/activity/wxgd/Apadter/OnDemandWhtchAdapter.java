/*
 * Feeds a list widget with on-demand items: getCount and getItem read straight from the list
 * handed to the constructor, and getView fills one row per item with play count, title, viewpoint
 * text and a logo image. The first time a row is built, its child views are looked up once and
 * kept in a ViewHolder set as the row's tag, so recycled rows skip those lookups. The list is held
 * by reference, so changes to it show up after the adapter is notified.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Bean.OnDemandBean;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class OnDemandWhtchAdapter extends BaseAdapter {

    private List<OnDemandBean> benlist;
    private Context context;



    public OnDemandWhtchAdapter(Context context, List<OnDemandBean> benlist) {
        this.context = context;
        this.benlist = benlist;
    }

    @Override
    public int getCount() {
        return benlist.size();
    }

    @Override
    public Object getItem(int position) {
        return benlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnDemandBean bean = benlist.get(position);

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated with
        // attachToRoot false, which leaves attaching it to the ListView.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_on_demand_whtch_list,parent,false);

            viewHolder.playCount = (TextView) convertView.findViewById(R.id.playCount);
            viewHolder.Whtchtitlecn = (TextView) convertView.findViewById(R.id.Whtchtitlecn);
            viewHolder.WhtchvirtualReadCount = (TextView) convertView.findViewById(R.id.WhtchvirtualReadCount);
            viewHolder.Whtchlogourl = (ImageView) convertView.findViewById(R.id.Whtchlogourl);

            convertView.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
            // Binding runs on every call, outside the branch, so a recycled row never keeps the
            // previous item's texts.
            viewHolder.playCount.setText(bean.getPlayCount());
            viewHolder.Whtchtitlecn.setText(bean.getTitlecn());
            viewHolder.WhtchvirtualReadCount.setText(bean.getViewpoint());
            // default_image shows while the logo loads, and a new load into a recycled ImageView
            // replaces the earlier request for that view.
            Glide.with(context)
                    .load(bean.getLogourl())
                    .placeholder(R.drawable.default_image)
                    .into(viewHolder.Whtchlogourl);

        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    class ViewHolder{
        private ImageView Whtchlogourl;
        private TextView playCount;
        private TextView Whtchtitlecn;
        private TextView WhtchvirtualReadCount;

    }


}
