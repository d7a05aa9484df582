/*
 * Builds rows for the user's saved items from MyCollecctionBean objects, each showing a logo,
 * title, update time and a type label over a colored background. getView inflates a row once,
 * caches its views in a ViewHolder tag, and on every call maps the bean's service type string to a
 * label and a background. Logos are loaded by Glide with default_image as the placeholder.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.wxgd.Bean.MyCollecctionBean;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class MyCollectionAdapter extends BaseAdapter {

  Context content;
    List<MyCollecctionBean> list;
    public MyCollectionAdapter(Context content, List<MyCollecctionBean> list) {

        this.content = content;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int psonition) {
        return list.get(psonition);
    }

    @Override
    public long getItemId(int psonition) {
        return psonition;
    }

    @Override
    public View getView(int psoniton, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        MyCollecctionBean  MB=list.get(psoniton);
        if (convertView == null) {
            convertView = LayoutInflater.from(content).inflate(R.layout.adapter_my_collection_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.Coll_logoUrl = (ImageView) convertView.findViewById(R.id.Coll_logoUrl);
            viewHolder.Coll_mdtype = (TextView) convertView.findViewById(R.id.Coll_mdtype);
            viewHolder.Coll_titlecn = (TextView) convertView.findViewById(R.id.Coll_titlecn);
            viewHolder.Coll_time = (TextView) convertView.findViewById(R.id.Coll_titme);
            viewHolder.CollBack = (LinearLayout) convertView.findViewById(R.id.CollBack);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Glide binds the image to this ImageView, so on a reused row the new bean's logo load
        // replaces the earlier one.
        Glide.with(content).load(MB.getLogourl()).placeholder(R.drawable.default_image).crossFade().into(viewHolder.Coll_logoUrl);
        viewHolder.Coll_titlecn.setText(MB.getTitlecn());
        viewHolder.Coll_time.setText(MB.getUpdated_at());
        // Service type codes are compared as strings. "99" gives "专题", "1" gives "新闻", "4" gives
        // "视频", "13" gives "电视" and "100000" gives "商品". "99" and "1" share new_collection, and
        // the other three codes each have their own background.
        if (MB.getServicetype().equals("99")){
            viewHolder.CollBack.setBackgroundResource(R.drawable.new_collection);
            viewHolder.Coll_mdtype.setText("专题");
        }else if (MB.getServicetype().equals("1")){
            viewHolder.CollBack.setBackgroundResource(R.drawable.new_collection);
            viewHolder.Coll_mdtype.setText("新闻");
        }else if (MB.getServicetype().equals("4")){
            viewHolder.Coll_mdtype.setText("视频");
            viewHolder.CollBack.setBackgroundResource(R.drawable.new_collection2);
        }else if (MB.getServicetype().equals("13")){
            viewHolder.Coll_mdtype.setText("电视");
            viewHolder.CollBack.setBackgroundResource(R.drawable.new_collection3);
        }
        else if (MB.getServicetype().equals("100000")){
            viewHolder.Coll_mdtype.setText("商品");
            viewHolder.CollBack.setBackgroundResource(R.drawable.new_collection4);
        }else {
            viewHolder.CollBack.setBackgroundResource(R.drawable.new_collection);
            viewHolder.Coll_mdtype.setText("新闻");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView Coll_logoUrl;
        LinearLayout CollBack;
        TextView Coll_mdtype,Coll_titlecn,Coll_time;

    }

}
