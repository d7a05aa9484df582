/*
 * Supplies the cells of the small grid shown inside each on-demand category row, each with a
 * title, a Glide-loaded cover image, a play count and the item id. getView reuses recycled cell
 * views through a holder kept in the view tag, so findViewById runs only when a cell is first
 * inflated. The list passed in is kept by reference and read on every call.
 */
package com.activity.wxgd.Template.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Bean.ColumnsItemBean;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class DemandTemplateGridviewAdapter extends BaseAdapter {
    Context context;
    List<ColumnsItemBean> cbList;

    public DemandTemplateGridviewAdapter(Context context, final List<ColumnsItemBean> cbList) {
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
        // The position serves as the row id; the bean's own id is written into the gridId text
        // instead, where the grid's click handler reads it back.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ColumnsItemBean cb = cbList.get(position);
            HeandView hv;
            if (convertView == null) {
                hv = new HeandView();
                convertView = LayoutInflater.from(context).inflate(R.layout.template_demand_gridview_item, parent, false);
                hv.gridViewMeandText = (TextView) convertView.findViewById(R.id.gridViewMeandText);//标题
                hv.gridViewMemand = (ImageView) convertView.findViewById(R.id.gridViewMemand); //图标
                hv.item_pay = (TextView) convertView.findViewById(R.id.item_pay); //播放量
                hv.gridId = (TextView) convertView.findViewById(R.id.gridId);
                convertView.setTag(hv);
            } else {
                hv = (HeandView) convertView.getTag();
            }
            // Concatenating with an empty string turns a null id into the text "null" rather than
            // failing.
            hv.gridId.setText(cb.getId() + "");
            hv.gridViewMeandText.setText(cb.getTitlic());

            // Falls back to "0" when the title is null or the literal "null", or when the play
            // count is the literal "null".
            String playCount = "0";
            if(cb.getTitlic() != null && !"null".equals(cb.getTitlic()) && !"null".equals(cb.getPlayCount())){
                playCount = cb.getPlayCount();
            }
            String playCountStrr = playCount;
            // Five-digit counts become one digit, a dot, the next digit and "W", so "12345" gives
            // "1.2W". Six or seven digits keep all but the last four before the dot, so "123456"
            // gives "12.3W" and "1234567" gives "123.4W". Digits are cut, not rounded, and shorter
            // or longer strings are shown unchanged.
            if(playCount.length() >= 5 && playCount.length() < 6) {
                playCountStrr = playCount.substring(0, 1) + "." + playCount.substring(1, 2) + "W";
            }else if(playCount.length() >= 6 && playCount.length() <= 7) {
                playCountStrr = playCount.substring(0, playCount.length() - 4) + "." + playCount.substring(playCount.length() - 4, playCount.length() - 3) + "W";
            }
            hv.item_pay.setText(playCountStrr+"");
            Glide.with(context)
                    .load(cb.getLogourl())
                    .placeholder(R.drawable.default_image)
                    .crossFade()
                    .into(hv.gridViewMemand);
        return convertView;
    }

    class HeandView {
        private TextView gridViewMeandText;//标题
        private ImageView gridViewMemand;//封面
        private TextView item_pay;//播放量
        private TextView gridId;//id
    }
}
