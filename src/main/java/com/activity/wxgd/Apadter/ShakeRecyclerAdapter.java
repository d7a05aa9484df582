/*
 * Feeds a RecyclerView with shake entries, each shown as a title and a rounded logo.
 * onCreateViewHolder inflates an item and hands the current click listener to the new ViewHolder.
 * That holder registers itself as the item's click handler and reports the clicked view with its
 * position. onBindViewHolder only refills the title and image, so the listener a holder got at
 * creation stays with it.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Bean.ShakeInfoBean;
import com.activity.wxgd.Interface.MyItemClickListener;
import com.activity.wxgd.View.GlideRoundTransform;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class ShakeRecyclerAdapter extends RecyclerView.Adapter<ShakeRecyclerAdapter.ViewHolder> {


    private String TAG = "BrokeRecyclerAdapter";
    /**
     * Read only when a holder is created; holders made before setOnItemClickListener keep the
     * listener they got, possibly null.
     */
    private MyItemClickListener mItemClickListener;
    private List<ShakeInfoBean> shakeInfoList;
    private Context ctx;

    public ShakeRecyclerAdapter(List<ShakeInfoBean> shakeInfoList, Context ctx) {
        this.shakeInfoList = shakeInfoList;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_shake_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ShakeInfoBean shakeInfoBean = shakeInfoList.get(position);
        holder.shakeItemTitle.setText(shakeInfoBean.getShakeTitle());

        // Both placeholder and error show default_image, so a failed load looks the same as one
        // still in progress; GlideRoundTransform is applied to the loaded image.
        Glide.with(ctx)
                .load(shakeInfoBean.getListLogo())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .transform(new GlideRoundTransform(ctx))
                .into(holder.shakeItemImg);
    }

    @Override
    public int getItemCount() {
        return shakeInfoList.size();
    }

    /**
     * 设置Item点击监听
     *
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        // Set this before the list is first laid out, since only ViewHolders created afterwards
        // receive it.
        this.mItemClickListener = listener;
    }



    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     * 任何对View的操作都封装在ViewHolder内
     *
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public TextView shakeItemTitle;
        public ImageView shakeItemImg;
        public MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);

            shakeItemTitle = (TextView) itemView.findViewById(R.id.shakeItemTitle);
            shakeItemImg = (ImageView) itemView.findViewById(R.id.shakeItemImg);

            mListener = listener;
            // The whole item view takes the click, not just the title or the image.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // With no listener the click is ignored; the position is read when the click happens,
            // not stored at bind time.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }

        }

    }
}
