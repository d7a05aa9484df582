/*
 * Lists SelectAddressBean entries as rows of item_city_list, each showing the bean's name in a
 * single TextView, reusing recycled rows through a holder stored in the view tag.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.wxgd.Bean.SelectAddressBean;

import java.util.List;

import net.gdsnm.wxmm.R;

public class CityAdapter  extends BaseAdapter {
	List<SelectAddressBean> list; 
	Context context;
	public CityAdapter(Context context, List<SelectAddressBean> list) {
		this.list = list;
		this.context=context;
		}
	@Override
	public int getCount() {
		// The list must be non-null; getItem and getView index it directly, so valid positions run
		// from 0 to size minus one.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {

		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView city_text_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectAddressBean listItem = this.list.get(position);
		ViewHolder viewHolder;
		if (null == convertView) {
			// Inflating against the parent without attaching keeps the parent's layout params for
			// the row.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_city_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.city_text_item = ((TextView) convertView.findViewById(R.id.city_text_item));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.city_text_item.setText(listItem.getName());
		return convertView;
	}
}
