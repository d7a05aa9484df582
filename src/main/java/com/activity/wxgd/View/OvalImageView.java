/*
 * An ImageView that clips its drawing to a rectangle with rounded top corners and square bottom
 * corners.
 */
package com.activity.wxgd.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上边两个角为圆角的图片(更新提示框顶部的图片)
 */
public class OvalImageView extends ImageView {

    private Path path = new Path();
    private RectF rect = new RectF();
    /** 圆角半径: 左上、右上、右下、左下(各x、y) */
    private float[] radii = new float[8];

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = 10 * context.getResources().getDisplayMetrics().density;
        // Entries 0 to 3 are the x and y radii of the top-left and top-right corners; the bottom
        // four stay 0. At density 2 the radius is 20 px.
        radii[0] = radii[1] = radii[2] = radii[3] = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // The clip is saved and restored around the image draw so it doesn't affect later drawing
        // on this canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
