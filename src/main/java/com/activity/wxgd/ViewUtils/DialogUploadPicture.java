/*
 * Modal dialog showing a fixed "uploading picture" message. It cannot be dismissed by the user, so
 * the caller must dismiss it when the upload ends.
 */
package com.activity.wxgd.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import net.gdsnm.wxmm.R;

/**
 * Description: 上传图片dialog 提示
 */

public class DialogUploadPicture extends AlertDialog {


    private TextView mTvMsg;

    public DialogUploadPicture(Context context) {
        // Wrapping the context applies the dialog style to this AlertDialog.
        super(new ContextThemeWrapper(context, R.style.dialog));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_pic);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvMsg.setText("正在上传图片");
        // Touching outside and the back key both leave the dialog open.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
