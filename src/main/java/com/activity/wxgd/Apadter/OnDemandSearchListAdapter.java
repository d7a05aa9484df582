/*
 * Binds search results held in OnDemandSearchBean objects to RecyclerView rows showing a title and
 * a Glide-loaded logo. onCreateViewHolder inflates a row, and its ViewHolder looks up the three
 * views once. onBindViewHolder then fills them and attaches the click handler for the bound
 * position.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.wxgd.Activity.OnDemandActivity;
import com.activity.wxgd.Bean.OnDemandSearchBean;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

/**
 * RecyclerView adapter for on-demand search results. Tapping a row opens OnDemandActivity for
 * that item.
 */
public class OnDemandSearchListAdapter extends RecyclerView.Adapter<OnDemandSearchListAdapter.ViewHolder> {

    List<OnDemandSearchBean> datas;
    Context context;

    public OnDemandSearchListAdapter(Context context, List<OnDemandSearchBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_on_demand_search_list_item,
                parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OnDemandSearchBean bean = datas.get(position);
        holder.titlecn.setText(bean.getTitlecn());
        Glide.with(context)
                .load(bean.getLogourl())
                .placeholder(R.drawable.default_image)
                .into(holder.SearchLogo);
        // A new listener is set on each bind, replacing the one from the holder's previous
        // position, so a reused row opens the item it currently shows.
        holder.Search_Reayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OnDemandActivity.class);
                // The object ID is read from the list when the row is tapped and passed under the
                // key "bojectId", which the receiving activity must read with the same spelling.
                intent.putExtra("bojectId",datas.get(position).getObjectId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list directly, so after the list changes the caller must notify the adapter
        // for the rows to match.
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView SearchLogo;
        private TextView titlecn;
        private RelativeLayout Search_Reayout;

        public ViewHolder(View itemView) {
            super(itemView);

            SearchLogo = (ImageView) itemView.findViewById(R.id.Search_logo);
            titlecn = (TextView) itemView.findViewById(R.id.Search_titlecn);
            Search_Reayout = (RelativeLayout) itemView.findViewById(R.id.Search_Reayout);
        }
    }
}
