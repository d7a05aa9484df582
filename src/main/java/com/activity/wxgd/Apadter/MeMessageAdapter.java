/*
 * Builds rows for a list of user messages from MeMessageBean objects: a circular avatar, the
 * message text rendered from HTML, the update time and the sender name. getView inflates a row
 * once, keeps its views in a ViewHeand tag, and on each call rebinds all four views from the bean
 * at that position. Images are loaded through Glide with GlideCircleTransform, and sender names
 * pass either through the helpers in constants or through HTML rendering.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.wxgd.Bean.MeMessageBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.ViewUtils.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class MeMessageAdapter extends BaseAdapter {
    Context context;
    List<MeMessageBean> MeList;

    public MeMessageAdapter(Context context, List<MeMessageBean> MeList) {

        this.context = context;
        this.MeList = MeList;
    }

    @Override
    public int getCount() {
        return MeList.size();
    }

    @Override
    public Object getItem(int psonition) {
        return MeList.get(psonition);
    }

    @Override
    public long getItemId(int psonition) {
        return psonition;
    }

    @Override
    public View getView(int psonitoni, View convertView, ViewGroup parent) {

        ViewHeand vheand;
         final MeMessageBean me = MeList.get(psonitoni);
        if (convertView == null) {
            vheand = new ViewHeand();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_me_message_list_item, parent, false);
            vheand.messageContent = (TextView) convertView.findViewById(R.id.messageContent);
            vheand.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
            vheand.senduserName = (TextView) convertView.findViewById(R.id.senduserName);
            vheand.imageView7 = (RoundImageView) convertView.findViewById(R.id.imageView7);
            convertView.setTag(vheand);
        } else {
            vheand = (ViewHeand) convertView.getTag();
        }

        // A logo URL is used only when it is non-null, non-empty and not the literal text "null";
        // any other value shows the bundled apk_logo instead, still cropped to a circle.
        if (me.getLogourl() != null&&me.getLogourl().length()!=0&&!me.getLogourl().equals("null")) {
            Glide.with(context)
                    .load(me.getLogourl())
                    .asBitmap()
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .transform(new GlideCircleTransform(context))
                    .into(vheand.imageView7);
        }else {

            Glide.with(context)
                    .load(R.drawable.apk_logo)
                    .asBitmap()
                    .transform(new GlideCircleTransform(context))
                    .into(vheand.imageView7);
        }
        // Html.fromHtml turns markup in the message into styled text, so tags are rendered rather
        // than shown as typed.
        vheand.messageContent.setText(Html.fromHtml(me.getMessageContent()));
        vheand.updateTime.setText(me.getUpdateTime());
        // A blank or missing sender name clears the field; without that, a reused row would keep
        // the previous sender.
        if (me.getSenduserName() != null && me.getSenduserName().trim().length() != 0) {
            // Names that constants.isChinaPhoneLegal accepts after trimming go through
            // constants.Iphone with false; all others are rendered as HTML, like the message text.
            if (constants.isChinaPhoneLegal(me.getSenduserName().trim())) {
                vheand.senduserName.setText(constants.Iphone(me.getSenduserName().trim(),false));
            } else {
                CharSequence charSequence = Html.fromHtml(me.getSenduserName().trim());

                vheand.senduserName.setText( charSequence );
            }
        } else {
            vheand.senduserName.setText("");
        }

        return convertView;
    }

    class ViewHeand {
        TextView senduserName,messageContent, updateTime;
        RoundImageView imageView7;
    }
}
