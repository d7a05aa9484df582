/*
 * A custom view that draws an on/off switch and toggles its checked state on each click, reporting
 * the toggle to one listener. changeChecked sets the state without notifying anyone.
 */
package com.activity.wxgd.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮，点击切换并通知监听
 */
public class SwitchView extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private boolean isChecked;
    private OnCheckedChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置开关状态，不通知监听 */
    public void changeChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 52 × 30 dp. resolveSize keeps an exact size from the parent, or caps the
        // default at an at-most limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        // Checked draws a green track and unchecked a grey one. The track's ends are half circles
        // because the corner radius is half the height.
        paint.setColor(isChecked ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = isChecked ? getWidth() - radius : radius;
        // The thumb sits at the right end when checked and the left end otherwise. It is 2 px
        // smaller than the track's radius, leaving a border.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed so the view keeps receiving the gesture. Only ACTION_UP toggles,
        // wherever the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /** 点击切换开关并通知监听 */
    @Override
    public boolean performClick() {
        // The state flips and redraws before the listener runs, so the listener receives the new
        // value. super then runs any OnClickListener and accessibility click handling.
        changeChecked(!isChecked);
        if (listener != null) {
            listener.onCheckedChanged(isChecked);
        }
        return super.performClick();
    }
}
