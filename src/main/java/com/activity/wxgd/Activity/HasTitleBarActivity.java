/*
 * Base for screens with a shared title bar whose views are bound by id. Each setter shows the
 * title, right-hand text, right button or right image only when given a value, then returns this
 * so calls can be chained. Until a setter is called, the views keep whatever visibility the layout
 * gives them.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import net.gdsnm.wxmm.R;

public abstract class HasTitleBarActivity extends BaseActivity2 {

    @InjectView(R.id.backText)
    TextView backText;
    @InjectView(R.id.shareBtn_image)
    ImageView shareBtn_image;
    @InjectView(R.id.shareBtn)
    RelativeLayout shareBtn;
    @InjectView(R.id.backEditText)
    TextView backEditText;
    @InjectView(R.id.deteleBtn)
    RelativeLayout mDeteleBtn;
    @InjectView(R.id.back_button)
    Button backRightButton;


    /**
     * 设置标题栏标题
     */
    public HasTitleBarActivity setTitle(String text) {
        // A null text, or a view not yet bound, leaves the view untouched, visibility included; an
        // empty string still makes it visible.
        if (backText != null && text != null) {
            backText.setVisibility(View.VISIBLE);
            backText.setText(text);
        }
        return this;
    }

    /**
     * 设置标题栏右标题
     */
    public HasTitleBarActivity setRightText(String text) {
        // Same rule as setTitle: the right-hand text is shown and set only when both the view and
        // the text are non-null.
        if (backEditText != null && text != null) {
            backEditText.setVisibility(View.VISIBLE);
            backEditText.setText(text);
        }
        return this;
    }

    /**
     * 设置右按钮
     */
    public HasTitleBarActivity setRightButton(String text) {
        // The button is made visible and labelled only when both it and the text are non-null.
        if (backRightButton != null && text != null) {
            backRightButton.setVisibility(View.VISIBLE);
            backRightButton.setText(text);
        }
        return this;
    }


    public HasTitleBarActivity setRightBtnImage(int image) {
        // A zero resource id is treated as no image, and both the container and the image view
        // must be bound before anything changes.
        if (shareBtn != null && shareBtn_image != null&& image!=0) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn_image.setImageResource(image);
        }
        return this;
    }

    /**
     * Empty hooks that receive the clicked view; subclasses override them to act on share and
     * delete.
     */
    public void onimageShare(View view){

    }


    public void onDeteleBtn(View view){

    }
}
