/*
 * Builds comment rows for on-demand content from OnDemandCommentBean objects, each with an avatar,
 * user name, date and comment text. getView inflates the row once, stores its four views in a
 * ViewHolder tag, and fills them from the bean at the given position on every call. Avatars come
 * through Glide, names through constants.Iphone and dates through DateUtil.CalculateTime.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.wxgd.Bean.OnDemandCommentBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.ViewUtils.DateUtil;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class OnDemandCommentAdapter extends BaseAdapter {

    Context context;
    List<OnDemandCommentBean> commentList;
    public OnDemandCommentAdapter(Context context,List<OnDemandCommentBean> commentList) {

        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
       final OnDemandCommentBean bean = commentList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_on_demand_comment, parent, false);

            viewHolder.userName_on_demand_comment = (TextView) convertView.findViewById(R.id.userName_on_demand_comment);
            viewHolder.date_on_demand_comment = (TextView) convertView.findViewById(R.id.date_on_demand_comment);
            viewHolder.comment_on_demand_comment = (TextView) convertView.findViewById(R.id.comment_on_demand_comment);
            viewHolder.userLogo_on_demand_comment = (RoundImageView) convertView.findViewById(R.id.userLogo_on_demand_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // An empty logo string loads the default_head drawable, so reused rows never keep an
        // earlier user's avatar; a non-empty string is loaded as a URL, with default_head shown
        // while it loads.
        if (bean.getUserLogo().isEmpty()){
            Glide.with(context).load(R.drawable.default_head).asBitmap().placeholder(R.drawable.default_head).into(viewHolder.userLogo_on_demand_comment);
        }else {
            Glide.with(context).load(bean.getUserLogo()).asBitmap().placeholder(R.drawable.default_head).into(viewHolder.userLogo_on_demand_comment);
        }

        viewHolder.userName_on_demand_comment.setText(bean.getUserName());
       String userName=bean.getUserName();
        // Any non-null, non-empty name is passed untrimmed to constants.Iphone with true,
        // replacing the raw name set just above; a null or empty name shows "匿名".
        if (userName!=null&&userName.length() != 0){
            viewHolder.userName_on_demand_comment.setText(constants.Iphone(userName,true));
        }else {
            viewHolder.userName_on_demand_comment.setText("匿名");
        }

            // The bean's date goes through DateUtil.CalculateTime before display, while the
            // comment text is shown as stored, with no emoji or HTML handling.
            viewHolder.date_on_demand_comment.setText(DateUtil.CalculateTime(bean.getDate()));
            viewHolder.comment_on_demand_comment.setText(bean.getComment());

        return convertView;
    }

    class ViewHolder {
       private TextView userName_on_demand_comment,date_on_demand_comment,comment_on_demand_comment;
        private RoundImageView userLogo_on_demand_comment;

    }
}
