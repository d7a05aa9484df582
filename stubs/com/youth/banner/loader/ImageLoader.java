// Stand-in for the Banner carousel library (com.youth.banner): the loader a Banner draws each
// page's image with. Written from the app's calls (GlideImageLoader extends it).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads path (one item of the Banner's image list) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
