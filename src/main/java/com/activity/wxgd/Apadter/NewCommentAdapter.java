/*
 * Builds comment rows from NewCommentBean objects in one of two layouts, chosen by the itemType
 * string given to the constructor. getView inflates the layout for that type once per row, caches
 * the comment, date, user and avatar views in a ViewHeand tag, and rebinds them on each call.
 * Comment text goes through ParseEmojiMsgUtil.convertToMsg and user names through
 * constants.Iphone, and avatars are loaded with Glide.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.wxgd.Bean.NewCommentBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.View.emoji.ParseEmojiMsgUtil;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class NewCommentAdapter extends BaseAdapter {

  Context context;
    List<NewCommentBean> commentList;
    /**
     * Fixed at construction, so every row of one adapter uses the same layout and reused views
     * always match it; both layouts must carry the same view IDs for the lookups below.
     */
    private String itemType;

    public NewCommentAdapter(Context context, List<NewCommentBean> commentList,String itemType) {

        this.context = context;
        this.commentList = commentList;
        this.itemType=itemType;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int psonitoni) {
        return commentList.get(psonitoni);
    }

    @Override
    public long getItemId(int psonitoni) {
        return psonitoni;
    }

    @Override
    public View getView(int psoniton, View convertView, ViewGroup parent) {

        ViewHeand viewHean;
       final NewCommentBean comment = commentList.get(psoniton);
        if (convertView == null) {
            viewHean = new ViewHeand();
        // "news" selects adapter_new_comment_item and "broke" selects broke_comment_item; the
        // choice is made only when a row is first inflated.
        if (itemType.equals("news")){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_new_comment_item, parent, false);
        }else if (itemType.equals("broke")){
            convertView=LayoutInflater.from(context).inflate(R.layout.broke_comment_item,parent,false);
        }
            viewHean.new_commit_comment = (TextView) convertView.findViewById(R.id.new_commit_comment);
            viewHean.new_commit_date = (TextView) convertView.findViewById(R.id.new_commit_date);
            viewHean.new_commit_user = (TextView) convertView.findViewById(R.id.new_commit_user);
            viewHean.new_commit_logourl = (RoundImageView) convertView.findViewById(R.id.new_commit_logourl);
            convertView.setTag(viewHean);
        } else {
            viewHean = (ViewHeand) convertView.getTag();
        }
        viewHean.new_commit_comment.setText(ParseEmojiMsgUtil.convertToMsg(comment.getComment(),context));

        String  userName=comment.getUserName();
        // Blank or missing names show "匿名"; otherwise the trimmed name is passed to
        // constants.Iphone with true.
        if (userName!=null&&userName.trim().length()!=0){
            viewHean.new_commit_user.setText(constants.Iphone(userName.trim(),true));
        }else {
            viewHean.new_commit_user.setText("匿名");
        }
        viewHean.new_commit_date.setText(comment.getDate());

        // A null or empty logo loads the default_head drawable itself, so the view always gets a
        // new request and no reused avatar stays visible.
        if (comment.getUserLogo()!=null&&!"".equals(comment.getUserLogo())) {
            Glide.with(context).load(comment.getUserLogo()).asBitmap().centerCrop().placeholder(R.drawable.default_head).into(viewHean.new_commit_logourl);
        }else {
            Glide.with(context).load(R.drawable.default_head).asBitmap().centerCrop().placeholder(R.drawable.default_head).into(viewHean.new_commit_logourl);
        }
        return convertView;
    }

    class ViewHeand {
        TextView new_commit_comment,new_commit_date,new_commit_user;
        RoundImageView new_commit_logourl;
    }


}
