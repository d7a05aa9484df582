/*
 * Binds each BrokeUserInfo post into an activity_broke_item row: a circular avatar, the displayed
 * name, text, time, an optional address, a review-status label and a nested grid of the post's
 * images. Tapping the text opens BrokeDetailActivity with the whole post in the extras; tapping a
 * grid image opens ImageDetailActivity at that image with the full URL list. Holders are recycled,
 * so every bind sets the visibility of the address block, status label and grid again rather than
 * relying on the previous row.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.wxgd.Activity.BrokeDetailActivity;
import com.activity.wxgd.Activity.ImageDetailActivity;
import com.activity.wxgd.Bean.BrokeUserInfo;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.BaseGridView;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.ViewUtils.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.gdsnm.wxmm.R;

/**
 * 曝光台
 */
public class BrokeRecyclerAdapter extends RecyclerView.Adapter<BrokeRecyclerAdapter.ViewHolder> {

    private String TAG = "BrokeRecyclerAdapter";
    private ArrayList<BrokeUserInfo> userInfoList;
    private Context ctx;

    public BrokeRecyclerAdapter(ArrayList<BrokeUserInfo> userInfoList, Context ctx) {
        this.userInfoList = userInfoList;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_broke_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BrokeUserInfo brokeUserInfo = userInfoList.get(position);
        holder.relAddressPart.setVisibility(View.GONE);
        final ArrayList<String> imgUrls = brokeUserInfo.getImgUrls();
        holder.status.setVisibility(View.GONE);
        // A null or blank name shows "匿名" (anonymous); otherwise the trimmed name is passed
        // through constants.Iphone with true before display.
        if(brokeUserInfo.getUserName()==null||brokeUserInfo.getUserName().trim().length()==0){
            holder.userName.setText("匿名");
        }else {
            holder.userName.setText(constants.Iphone(brokeUserInfo.getUserName().trim(),true));
        }

        holder.userDynamic.setText(brokeUserInfo.getReleaseDetails());//曝光动态
        holder.releaseTime.setText(brokeUserInfo.getReleaseTime());
        // The address block appears only for a non-null, non-empty address other than the literal
        // text "null"; anything else hides it.
        if(brokeUserInfo.getUserAddress()!=null&&!brokeUserInfo.getUserAddress().equals("null")&&brokeUserInfo.getUserAddress().length()!=0){
            holder.brokeAddress.setText(brokeUserInfo.getUserAddress());
            holder.relAddressPart.setVisibility(View.VISIBLE);
        }else{
            holder.relAddressPart.setVisibility(View.GONE);
        }

        // Status 0 shows "正在审核" (under review) and 2 shows "未通过审核" (failed review); any other
        // value hides the label.
        if(brokeUserInfo.getStatus()==0) {
            holder.status.setText("正在审核");
            holder.status.setVisibility(View.VISIBLE);
        }else if (brokeUserInfo.getStatus()==2) {
            holder.status.setText("未通过审核");
            holder.status.setVisibility(View.VISIBLE);
        }else{
            holder.status.setVisibility(View.GONE);
        }

        Glide.with(ctx).load(brokeUserInfo.getbImage()).asBitmap().placeholder(R.drawable.default_head).transform(new GlideCircleTransform(ctx)).into(holder.userLogo);
        // The grid appears for two or more entries, or for a single entry that is neither null nor
        // "null"; for example ["null"] hides it while [null, "a"] shows two cells. A new
        // NoScrollGridAdapter is built on every bind.
        if(imgUrls != null && (imgUrls.size() > 1 || (imgUrls.size() == 1 && imgUrls.get(0) != null && !imgUrls.get(0).equals("null")))) {//图片数量大于等于1
            holder.brokeGridView.setVisibility(View.VISIBLE);
            holder.brokeGridView.setAdapter(new NoScrollGridAdapter(ctx, imgUrls));
        }else {
            holder.brokeGridView.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind and capture this row's post and URL list, so a
        // recycled holder opens the data of the row it now shows.
        holder.userDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(ctx, BrokeDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    // putSerializable requires BrokeUserInfo to be Serializable; the post travels
                    // under the key "user_info".
                    mBundle.putSerializable("user_info",brokeUserInfo);
                    intent.putExtras(mBundle);
                    ctx.startActivity(intent);
            }
        });
        holder.brokeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ctx, ImageDetailActivity.class);
                    // Here position is the tapped image's index within the grid, shadowing the row
                    // position; it is sent as "image_index" along with "isShow" set to "off".
                    intent.putExtra("image_index", position);
                    intent.putStringArrayListExtra("image_urls", imgUrls);
                    intent.putExtra("isShow","off");
                    ctx.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is the same list object passed in, so changes to it show
        // only after a notify call.
        return userInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public RoundImageView userLogo;
        public TextView userName;
        public TextView releaseTime;
        public TextView userDynamic;
        public TextView brokeAddress;
        public RelativeLayout relAddressPart;
        public BaseGridView brokeGridView;
        public TextView status;
        public ViewHolder(View itemView) {
            super(itemView);
            userLogo = (RoundImageView) itemView.findViewById(R.id.userLogo);
            userName = (TextView) itemView.findViewById(R.id.userName);
            releaseTime = (TextView) itemView.findViewById(R.id.releaseTime);
            userDynamic = (TextView) itemView.findViewById(R.id.userDynamic);
            brokeAddress = (TextView) itemView.findViewById(R.id.brokeAddress);
            relAddressPart = (RelativeLayout) itemView.findViewById(R.id.addressPart);
            brokeGridView = (BaseGridView) itemView.findViewById(R.id.brokeGridView);
            status = (TextView) itemView.findViewById(R.id.audit);
        }
    }
}
