/*
 * Feeds a grid of image cells from a list of strings, one cell per entry, each loaded by Glide
 * into the ImageView of the inflated griditem_addpic layout with default_image as placeholder. The
 * exact entry "gridview_addpic" is a marker rather than a URL and shows the bundled add-picture
 * drawable instead. Recycled cells reuse their ImageView through a holder stored in the view tag.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class BrokeEditorGridAdapter extends BaseAdapter{

    private Context ctx;
    private List<String> imgUrls;

    public BrokeEditorGridAdapter(Context ctx, List<String> imgUrls) {
        this.ctx = ctx;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells; getItem and getView read the list without a null check.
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
        if (convertView == null) {
            heandView = new HeandView();
            convertView = View.inflate(ctx, R.layout.griditem_addpic, null);
            heandView.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(heandView);
        } else {
            heandView = (HeandView) convertView.getTag();
        }
        if(imgUrls.get(position).equals("gridview_addpic")){
            Glide.with(ctx).load(R.drawable.gridview_addpic).placeholder(R.drawable.default_image).crossFade().into(heandView.imageView);
        }else {
            Glide.with(ctx).load(imgUrls.get(position)).placeholder(R.drawable.default_image).crossFade().into(heandView.imageView);
        }
        return convertView;
    }

    class HeandView {
        ImageView imageView;
    }
}
