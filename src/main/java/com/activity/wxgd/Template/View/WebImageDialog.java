/*
 * A bottom dialog with save, share and cancel buttons that forwards each press to one listener. It
 * shows itself from the constructor.
 */
package com.activity.wxgd.Template.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import net.gdsnm.wxmm.R;

/**
 * 长按图片的操作框：保存、分享、取消，创建后即显示。
 */
public class WebImageDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onSaveClick();

        void onShareClick();

        void onCancelClick();
    }

    public WebImageDialog(Context context) {
        super(context);
        // Must come before setContentView; the platform throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_image);
        findViewById(R.id.web_image_save).setOnClickListener(this);
        findViewById(R.id.web_image_share).setOnClickListener(this);
        findViewById(R.id.web_image_cancel).setOnClickListener(this);
        Window window = getWindow();
        // Bottom gravity plus a full-width layout, applied once the dialog is shown, makes the
        // dialog span the screen width at its foot.
        window.setGravity(Gravity.BOTTOM);
        show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, presses do nothing. The dialog never dismisses itself, so the
        // listener has to do it.
        if (onDialogClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.web_image_save:
                onDialogClickListener.onSaveClick();
                break;
            case R.id.web_image_share:
                onDialogClickListener.onShareClick();
                break;
            case R.id.web_image_cancel:
                onDialogClickListener.onCancelClick();
                break;
        }
    }
}
