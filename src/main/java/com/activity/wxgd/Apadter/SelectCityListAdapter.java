/*
 * Builds a list in which each row holds two nested grids, one showing the row's city alone and one
 * showing that city's sub-cities. A tap in either grid copies the chosen city's card, icon, code
 * and name into the object from GV.get(), highlights the tapped cell and passes the city icon to
 * the SelectCityCallBack. setCityItemListener has to be called before the first tap, because both
 * click handlers call the callback without a null check. New inner adapters are made on every
 * getView, so a highlight lasts only until the row is bound again.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.activity.wxgd.Bean.CityEntity;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Interface.SelectCityCallBack;
import com.activity.wxgd.View.BaseGridView;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

public class SelectCityListAdapter extends BaseAdapter {

    private final String TAG = "SelectCityRecyclerAdapter";

    private List<CityEntity> cityEntities;

    private Context ctx;

    private SelectCityCallBack selectCityCallBack;


    public SelectCityListAdapter(List<CityEntity> cityEntities, Context ctx) {
        this.cityEntities = cityEntities;
        this.ctx = ctx;
    }

    /**
     * Registers the receiver of city taps; it is read at click time, so it can be set after the
     * rows are built.
     */
    public void setCityItemListener(SelectCityCallBack selectCityCallBack) {
        this.selectCityCallBack = selectCityCallBack;
    }

    @Override
    public int getCount() {
        return cityEntities == null ? 0 : cityEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return cityEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        viewHolerd vh;

        if (convertView == null) {

            vh = new viewHolerd();

            // Inflates from the parent's context rather than ctx; the two nested grids are looked
            // up once and kept in the tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_city_item, parent, false);
            vh.mainCityGridView = (BaseGridView) convertView.findViewById(R.id.mainCityGridView);
            vh.subCityGridView = (BaseGridView) convertView.findViewById(R.id.subCityGridView);

            convertView.setTag(vh);

        } else {
            vh = (viewHolerd) convertView.getTag();
        }

        CityEntity cityEntity = cityEntities.get(position);
        // Wrapping the single city in a one-item list lets it reuse SelectCityAdapter, so in this
        // grid the click position is always 0.
        final ArrayList<CityEntity> mainCityEnitys = new ArrayList<>();
        mainCityEnitys.add(cityEntity);
        final SelectCityAdapter mainScAdapter = new SelectCityAdapter(ctx, mainCityEnitys);
        vh.mainCityGridView.setAdapter(mainScAdapter);
        vh.mainCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CityEntity itemEntiy = mainCityEnitys.get(position);
                GV mGv = GV.get();
                mGv.setCartImage(itemEntiy.getCity_card());
                mGv.setCityIcon(itemEntiy.getCity_icon());
                mGv.setCityCode(itemEntiy.getCityCode());
                mGv.setCityText(itemEntiy.getName());
                // Marks the tapped cell and repaints the grid so its color switches.
                mainScAdapter.setSeclection(position);

                mainScAdapter.notifyDataSetChanged();
                selectCityCallBack.onItemCityClick(itemEntiy.getCity_icon());

            }
        });

        // The sub-city list goes to the adapter as it is; if it is null the grid shows nothing,
        // since SelectCityAdapter counts null as empty.
        final ArrayList<CityEntity> subCityEnitys = cityEntity.getSubcitylist();
        final SelectCityAdapter subScAdapter = new SelectCityAdapter(ctx, subCityEnitys);
        vh.subCityGridView.setAdapter(subScAdapter);
        vh.subCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityEntity itemEntiy = subCityEnitys.get(position);
                GV mGv = GV.get();
                mGv.setCartImage(itemEntiy.getCity_card());
                mGv.setCityIcon(itemEntiy.getCity_icon());
                mGv.setCityCode(itemEntiy.getCityCode());
                mGv.setCityText(itemEntiy.getName());
                subScAdapter.setSeclection(position);
                subScAdapter.notifyDataSetChanged();
                selectCityCallBack.onItemCityClick(itemEntiy.getCity_icon());

            }
        });

        return convertView;
    }

    /**
     * Holder for the two nested grids of one row, stored as the row's tag.
     */
    static class viewHolerd{
        public BaseGridView mainCityGridView;
        public BaseGridView subCityGridView;
    }

}
