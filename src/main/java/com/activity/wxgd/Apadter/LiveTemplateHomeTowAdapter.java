/*
 * Feeds a second layout of live-channel rows from DirectSeedingBean objects, showing the code ID,
 * title and logo. Highlighting depends on two fields that setDefSelect sets together. A row gets
 * shape_corner1 only when the flag is true and its position matches; every other row gets
 * shape_corner. getView reuses inflated rows through the tag holder, so the background and texts
 * are rebuilt on each call.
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
import com.activity.wxgd.ViewUtils.OnShoppingCartChangeListener;
import com.bumptech.glide.Glide;

import java.util.List;

import net.gdsnm.wxmm.R;

public class LiveTemplateHomeTowAdapter extends BaseAdapter {

    Context context;
    List<DirectSeedingBean> datas;
    DirectSeedingBean db;
    /**
     * Whether any highlight is drawn at all; as a boolean field it starts false, so no row is
     * highlighted until setDefSelect passes true.
     */
    boolean sty;
    private OnShoppingCartChangeListener mChangeListener;
    public LiveTemplateHomeTowAdapter(Context context, List<DirectSeedingBean> datas) {
        super();
        this.context = context;
        this.datas = datas;
    }

    /**
     * 购物车数据改变监听器
     * @param listener
     */
    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener){
        mChangeListener = listener;
    }
    /**
     * Highlighted position, read only while sty is true; it starts at 0.
     */
    int defItem;
    /**
     * Both values are set before notifyDataSetChanged, so the redraw sees them together; for
     * example, setDefSelect(3, false) clears every highlight whatever the position.
     */
    public void setDefSelect(final int item,boolean st) {
        defItem = item;
        sty=st;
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
        if (convertView == null) {
            mview = new viewHolerd();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.template_live_list_item_two,
                    parent, false);
            mview.FragmetZBIcon= (ImageView) convertView.findViewById(R.id.FragmetZBIcon);
            mview.FragmetZBVoid= (ImageView) convertView.findViewById(R.id.FragmetZBVoid);
            mview.TextZBTextst= (TextView) convertView.findViewById(R.id.TextZBTextstS);
            mview.ZBText= (TextView) convertView.findViewById(R.id.TextZBText);
            mview.towrz = (RelativeLayout) convertView.findViewById(R.id.towrz);
            convertView.setTag(mview);
        } else {
            mview = (viewHolerd) convertView.getTag();
        }
        // Every path ends in a setBackgroundResource call, so reused rows never carry an old
        // highlight.
        if (sty){
            if (defItem == position){
                mview.towrz.setBackgroundResource(R.drawable.shape_corner1);
            }else
                mview.towrz.setBackgroundResource(R.drawable.shape_corner);
        }else
            mview.towrz.setBackgroundResource(R.drawable.shape_corner);

        // The shared db field is overwritten with this row's bean before the texts and logo are
        // bound.
        db = datas.get(position);
        mview.TextZBTextst.setText(""+db.getCodeID());

        mview.ZBText.setText(db.getTitlecn());
        Glide.with(context).load(db.getLogourl()).placeholder(R.drawable.default_image).crossFade().into(mview.FragmetZBIcon);


        return convertView;
    }

    class viewHolerd {
        private ImageView FragmetZBIcon,FragmetZBVoid;
        private TextView TextZBTextst,ZBText;
        private RelativeLayout towrz;
    }

}
