/*
 * Banner image loader that loads each image through Glide from a URL resized to 750 by 350,
 * stretched to fill the ImageView.
 */
package com.activity.wxgd.ViewUtils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.activity.wxgd.Constants.constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

import net.gdsnm.wxmm.R;

public class GlideImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Log.e("lunbo",path+"");
        // FIT_XY fills the view exactly and ignores the image's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The path is turned into a string by concatenation, so a null path becomes "null". The
        // memory cache is skipped, while the disk cache keeps the transformed result.
        Glide.with(context).load(constants.getAutoTailorUrl(path+"",750,350))
                .placeholder(R.drawable.default_image)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .skipMemoryCache(true).into(imageView);
    }
}
