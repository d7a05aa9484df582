/*
 * Supplies a grid of images from a list of URL strings, with one ImageView per cell loaded by
 * Glide and default_image as the placeholder. Cells are inflated once and reused through a
 * HeandView tag.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.gdsnm.wxmm.R;

/**
 * 网格分类adapter
 */
public class NoScrollGridAdapter extends BaseAdapter {

	// 填充数据的list
	private ArrayList<String> imgUrls;

	private Context ctx;

	/**
	 * 构造函数
	 * 
	 */
	public NoScrollGridAdapter(Context ctx, ArrayList<String> image) {
		this.ctx = ctx;
		this.imgUrls = image;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells.
		return imgUrls == null ? 0 : imgUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imgUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HeandView heandView;
		if (convertView==null){
			heandView=new HeandView();
			// Inflated with no parent, so the grid supplies the cell's layout parameters.
			convertView=View.inflate(ctx,R.layout.broke_item_gridview,null);
			heandView.imageView=(ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(heandView);
		}else{
			heandView= (HeandView) convertView.getTag();
		}

		Glide.with(ctx).load(imgUrls.get(position)).placeholder(R.drawable.default_image).crossFade().into(heandView.imageView);
		return convertView;

	}
	class HeandView{
		ImageView imageView;
	}
}
