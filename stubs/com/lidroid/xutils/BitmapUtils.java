// Stand-in for xUtils 2 (com.lidroid.xutils): BitmapUtils.display loads an image URL with Glide 3
// into an ImageView, or as the background of any other view. Written from the app's calls; only
// the members the app uses.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public <T extends View> void display(T container, String uri) {
        if (container instanceof ImageView) {
            Glide.with(context).load(uri).into((ImageView) container);
            return;
        }
        Glide.with(context).load(uri).into(new ViewTarget<View, GlideDrawable>(container) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                view.setBackground(resource);
            }
        });
    }
}
