/*
 * Shows PersonalTopicBean menu rows, each with an icon resource, a title and content text, and
 * reports taps by position to an optional listener. Before any binding, the constructor drops the
 * entry at the index held in the static deletePosition from the supplied list.
 */
package com.activity.wxgd.Template.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Template.bean.PersonalTopicBean;

import java.util.List;

import net.gdsnm.wxmm.R;

public class PersonFragmentAdapter extends RecyclerView.Adapter<PersonFragmentAdapter.DrawerHolder> {
    /**
     * Static, so every instance shares it; with its default of 0 the first entry is removed.
     */
    public static int deletePosition = 0;
    private Context mContext;
    private List<PersonalTopicBean> mDatas;
    private OnMenuItemClickListener onMenuItemClickListener;

    public PersonFragmentAdapter(Context context, List<PersonalTopicBean> datas) {
        mContext = context;
        mDatas = datas;
        // Removes from the caller's own list, not a copy. An empty list throws
        // IndexOutOfBoundsException, and passing the same list to two adapters removes two
        // entries.
        mDatas.remove(deletePosition);
    }

    // 2.创建条目视图
    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrawerHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_person_item, parent, false));
    }

    // 3.对数据进行绑定
    @Override
    public void onBindViewHolder(DrawerHolder holder, final int position) {
        PersonalTopicBean personalTopicBean = mDatas.get(position);
        // getPersonal_image must return a drawable resource id, since setImageResource takes one.
        holder.mPersonalImage.setImageResource(personalTopicBean.getPersonal_image());
        holder.mPersonalItemTitle.setText(personalTopicBean.getPersonal_item_title());
        holder.mPersonalItemContent.setText(personalTopicBean.getPersonal_item_content());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored; the position passed is the one
                // captured at bind time.
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position);
                }
            }
        });
    }

    // 4.得到要展示数据集合的大小
    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    // 1.定义ViewHolder
    class DrawerHolder extends RecyclerView.ViewHolder {
        private ImageView mPersonalImage;
        private TextView mPersonalItemTitle;
        private TextView mPersonalItemContent;
        public DrawerHolder(View itemView) {
            super(itemView);
            mPersonalImage = (ImageView) itemView.findViewById(R.id.personal_image);
            mPersonalItemTitle = (TextView) itemView.findViewById(R.id.personal_item_title);
            mPersonalItemContent = (TextView) itemView.findViewById(R.id.personal_item_content);
        }
    }

    // 5.创建自己的接口
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    // 5.提供set方法
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
