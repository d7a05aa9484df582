/*
 * DialogFragment that builds a bottom-anchored dialog with an input field, a send button and a
 * progress bar. A non-blank send shows the progress bar, disables the button, and passes the raw
 * text plus the hint to the listener. The caller calls hideProgressdialog to re-enable sending.
 * The view fields are set in onCreateDialog, so hideProgressdialog does nothing before that.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import net.gdsnm.wxmm.R;

/**
 * 底部评论输入框：弹出时打开软键盘，点发送后显示进度，把输入内容交给 SendBackListener。
 */
public class KeyMapDailog extends DialogFragment {

    private String hintText;
    private SendBackListener sendBackListener;
    private ProgressBar progressBar;
    private Button sendBtn;

    public interface SendBackListener {
        void sendBack(String inputText, String text_title);
    }

    /**
     * The hint is shown in the field and later passed back to the listener as text_title.
     */
    public KeyMapDailog(String hintText, SendBackListener sendBackListener) {
        this.hintText = hintText;
        this.sendBackListener = sendBackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_key_map_input, null);
        dialog.setContentView(view);
        // Tapping outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);

        final EditText inputEt = (EditText) view.findViewById(R.id.key_map_input);
        sendBtn = (Button) view.findViewById(R.id.key_map_send);
        progressBar = (ProgressBar) view.findViewById(R.id.key_map_progress);
        inputEt.setHint(hintText);
        // Focus together with SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard when the dialog
        // appears.
        inputEt.requestFocus();
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputEt.getText().toString();
                // Whitespace-only input is ignored, but other input is sent untrimmed; " hi " goes
                // out with its spaces.
                if (TextUtils.isEmpty(input.trim())) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                // Disabled to block repeated sends until hideProgressdialog re-enables it.
                sendBtn.setEnabled(false);
                // With no listener, the bar still shows and the button stays disabled until
                // hideProgressdialog runs.
                if (sendBackListener != null) {
                    sendBackListener.sendBack(input, hintText);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom of the screen, with the height following the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    public void hideProgressdialog() {
        // progressBar and sendBtn are assigned in the same onCreateDialog call, so checking one
        // covers both.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            sendBtn.setEnabled(true);
        }
    }
}
