/*
 * Grid adapter for a list of cities that shows name, icon text and city code in each cell and
 * paints one selected cell in a highlight color. The selection is a single index set through
 * setSeclection, after which callers call notifyDataSetChanged so that getView repaints the
 * colors.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.wxgd.Bean.CityEntity;
import com.activity.wxgd.ViewUtils.ViewHolder;

import java.util.List;

import net.gdsnm.wxmm.R;

public class SelectCityAdapter extends BaseAdapter{

    List<CityEntity> gridVlist;

    Context context;

    public SelectCityAdapter(Context context, List<CityEntity> gridVlist){

        this.context = context;

        this.gridVlist = gridVlist;
    }

	/**
	 * Selected position; -1 matches no cell, so nothing is highlighted until setSeclection is
	 * called.
	 */
	private int clickTemp=-1;

	public void setSeclection(int position){
		clickTemp=position;
	}

    @Override

    public int getCount() {

        // A null list counts as empty, so a grid given a null city list simply shows no cells.
        return gridVlist == null ? 0 : gridVlist.size();
    }

    @Override
    public Object getItem(int position) {

        return gridVlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CityEntity ce = gridVlist.get(position);

        // Only inflation depends on recycling; the child views are fetched through ViewHolder.get
        // on every call.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_city,parent,false);
        }

            TextView CityItemText = ViewHolder.get(convertView, R.id.CityItemText);
            CityItemText.setText(ce.getName());

            TextView CityItemIcon = ViewHolder.get(convertView, R.id.CityItemIcon);
            CityItemIcon.setText(ce.getCity_icon());

            TextView CityItemCode = ViewHolder.get(convertView, R.id.CityItemCode);
            CityItemCode.setText(ce.getCityCode());

		// Both branches set a color, so a recycled cell that was highlighted goes back to the
		// normal color. Example: after setSeclection(2), only cell 2 is blue1d83cb.
		if(clickTemp==position){
			CityItemText.setTextColor(context.getResources().getColor(R.color.blue1d83cb));
		}else{
			CityItemText.setTextColor(context.getResources().getColor(R.color.CityText));
		}

        return convertView;

    }

}
