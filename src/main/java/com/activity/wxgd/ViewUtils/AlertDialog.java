/*
 * Confirm dialog with a title-less custom layout. setMessage fills the text view, and each button
 * setter gives one button its label and click listener.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.gdsnm.wxmm.R;

/**
 * 确认对话框，创建时即显示；按钮点击只调用传入的监听，由调用方决定是否dismiss
 */
public class AlertDialog extends Dialog {

    private TextView msgText;
    private Button positiveButton;
    private Button negativeButton;

    public AlertDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog_confirm);
        msgText = (TextView) findViewById(R.id.alert_dialog_msg);
        positiveButton = (Button) findViewById(R.id.alert_dialog_positive);
        negativeButton = (Button) findViewById(R.id.alert_dialog_negative);
        // Called last so all views are looked up first; setters called afterwards update the
        // already visible dialog.
        show();
    }

    public void setMessage(String msg) {
        msgText.setText(msg);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        // Shows the button even if the layout had it hidden.
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
