/*
 * Adapts a list of on-demand items for a grid: each cell shows the item's id, play count, title
 * and a logo that fades in. Cells are recycled through a HeandView holder kept in the view tag,
 * and data is rebound on every getView call, so a reused cell always shows its current item.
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

public class RecommendedAdapter extends BaseAdapter {

    List<OnDemandBean> cbList;
    Context context;

    public RecommendedAdapter(Context context, List<OnDemandBean> cbList) {

        this.context = context;

        this.cbList = cbList;

    }

    @Override
    public int getCount() {

        return cbList.size();
    }

    @Override
    public Object getItem(int position) {

        return cbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OnDemandBean cb = cbList.get(position);

        final HeandView hv;

        // Views are looked up only for a newly inflated cell; a recycled cell brings its holder
        // back from the tag.
        if (convertView == null) {
            hv = new HeandView();

            convertView = LayoutInflater.from(context).inflate(R.layout.template_demand_gridview_item, parent, false);

            hv.gridViewMeandText = (TextView) convertView.findViewById(R.id.gridViewMeandText);

            hv.gridViewMemand = (ImageView) convertView.findViewById(R.id.gridViewMemand);

            hv.OnCount = (TextView) convertView.findViewById(R.id.item_pay);

            hv.gridId = (TextView) convertView.findViewById(R.id.gridId);

            convertView.setTag(hv);

        } else {

            hv = (HeandView) convertView.getTag();

        }

        // Concatenation turns the id into text, because an int passed to TextView.setText is read
        // as a string resource id.
        hv.gridId.setText(cb.getId()+"");
        // A play count whose text is "null" is shown as 0; any other value is shown as it is.
        if (cb.getPlayCount().equals("null")) {
            hv.OnCount.setText("0");
        } else {
            hv.OnCount.setText(cb.getPlayCount());
        }

        hv.gridViewMeandText.setText(cb.getTitlecn());

        // crossFade fades from the placeholder to the loaded logo instead of swapping it abruptly.
        Glide.with(context)
                .load(cb.getLogourl())
                .placeholder(R.drawable.default_image)
                .crossFade()
                .into(hv.gridViewMemand);

        return convertView;
    }

    /**
     * Holds one grid cell's views; OnCount is bound to the item_pay view.
     */
    class HeandView {
        private TextView gridViewMeandText;
        private TextView OnCount;
        private TextView gridId;
        private ImageView gridViewMemand;
    }

}
