/*
 * Feeds a list of live-channel rows from DirectSeedingBean objects, each showing the bean's code
 * ID, title and logo, with one row drawn as highlighted. setDefSelect stores the highlighted
 * position and asks the list to redraw, and getView compares each position against it. Rows are
 * inflated once and then reused through the tag holder, so every bound value, including the
 * background, is set again on each call.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.wxgd.Bean.DirectSeedingBean;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class LiveTemplateHomeAdapter extends BaseAdapter {

    Context context;
    List<DirectSeedingBean> datas;
    /**
     * Holds the bean of the row most recently bound in getView; it is overwritten on every call.
     */
    DirectSeedingBean db;
    public LiveTemplateHomeAdapter(Context context, List<DirectSeedingBean> datas) {
        super();
        this.context = context;
        this.datas = datas;
    }
    /**
     * Position drawn with the highlighted background; as an int field it starts at 0, so the first
     * row is highlighted until setDefSelect is called.
     */
    int defItem;
    public void setDefSelect(final int item) {
        defItem = item;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
       return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        viewHolerd mview;
        db = datas.get(position);
        if (convertView == null) {
            mview = new viewHolerd();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.template_live_list_item,
                    parent, false);
            mview.FragmetZBIcon= (ImageView) convertView.findViewById(R.id.FragmetZBIcon);
            mview.FragmetZBVoid= (ImageView) convertView.findViewById(R.id.FragmetZBVoid);
            mview.zbl = (RelativeLayout)convertView.findViewById(R.id.zbl);
            mview.TextZBTextst= (TextView) convertView.findViewById(R.id.TextZBTextstS);
            mview.ZBText= (TextView) convertView.findViewById(R.id.TextZBText);
            convertView.setTag(mview);
        } else {
            mview = (viewHolerd) convertView.getTag();
        }
        // Both branches set a background so a reused row that was highlighted before loses it:
        // after setDefSelect(2), the view reused for row 0 goes back to shape_corner.
        if (defItem == position){
            mview.zbl.setBackgroundResource(R.drawable.shape_corner1);
        }else
            mview.zbl.setBackgroundResource(R.drawable.shape_corner);
           // The string concatenation makes the argument a String, so the text overload of setText
           // is used whatever type getCodeID returns.
           mview.TextZBTextst.setText(""+db.getCodeID());

           mview.ZBText.setText(db.getTitlecn());
        Glide.with(context).load(db.getLogourl()).placeholder(R.drawable.default_image).crossFade().into(mview.FragmetZBIcon);


        return convertView;
    }

    class viewHolerd {
        private ImageView FragmetZBIcon,FragmetZBVoid;
        private RelativeLayout zbl;
        private TextView TextZBTextst,ZBText;
    }

}
