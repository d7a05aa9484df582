/*
 * Fills a grid with ColumnsItemBean cells from fragment_demand_gridview_item, each showing the
 * item id, a play count, the title and a logo loaded by Glide with default_image as placeholder.
 * Recycled cells keep their four views in a holder stored in the view tag, so each call only
 * rebinds content.
 */
package com.activity.wxgd.Apadter;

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

public class FragmentDemandGridviewAdapter extends BaseAdapter {

	Context context;
	List<ColumnsItemBean> cbList;

	public FragmentDemandGridviewAdapter(Context context, List<ColumnsItemBean> cbList) {
		this.context = context;
		this.cbList = cbList;
	}

	@Override
	public int getCount() {
		return this.cbList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HeandView {
		private ImageView gridViewMemand;
		private TextView gridViewMeandText,gridId;
		private TextView OnCount;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnsItemBean cb = this.cbList.get(position);
		HeandView hv;
		if (null == convertView) {
			hv = new HeandView();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_demand_gridview_item, parent,
					false);
			hv.gridViewMeandText = (TextView) convertView.findViewById(R.id.gridViewMeandText);
			hv.gridViewMemand = (ImageView) convertView.findViewById(R.id.gridViewMemand);
			hv.OnCount = (TextView) convertView.findViewById(R.id.OnCount);
			hv.gridId = (TextView) convertView.findViewById(R.id.gridId);
			convertView.setTag(hv);
		} else {
			hv = (HeandView) convertView.getTag();
		}
		// Appending "" turns the id into text so setText receives a CharSequence.
		hv.gridId.setText(cb.getId() + "");
		// A play count of the literal text "null" shows "0"; the count itself must not be a real
		// null, since equals is called on it.
		if(cb.getPlayCount().equals("null")){
			hv.OnCount.setText("0");
		}else {
			hv.OnCount.setText(cb.getPlayCount());
		}
		hv.gridViewMeandText.setText(cb.getTitlic());
		Glide.with(context).load(cb.getLogourl()).placeholder(R.drawable.default_image).crossFade().into(hv.gridViewMemand);
		return convertView;
	}
}
