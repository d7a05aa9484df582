/*
 * Shows a full-screen, focusable confirmation popup with a title, a message and two buttons, then
 * reports the user's choice through IPopuListener. The type argument changes the behaviour: 0 lets
 * the back key close the popup, and 1 makes the cancel button also call sureCick. Both buttons
 * always close the popup. The show call is posted on the anchor view's queue, so it runs after the
 * current UI work.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.gdsnm.wxmm.R;

public class PopuwindowUtils {
	
	public static void showPopu1(final int type,Context context,final View mVIew, String titleText, String contentText, String sureText, String cancelText, final IPopuListener listen) {
		// The cast requires context to be an Activity, or ClassCastException is thrown.
		Activity activity = (Activity) context; // 把context对象强制转换成activity对象
		View popwinTitleDilog = View.inflate(context, R.layout.popwin_title_dilog, null);
		TextView title_text = (TextView) popwinTitleDilog.findViewById(R.id.title_text);
		TextView content_text = (TextView) popwinTitleDilog.findViewById(R.id.content_text);
		TextView sure_text = (TextView) popwinTitleDilog.findViewById(R.id.sure_text);
		TextView cancel_text = (TextView) popwinTitleDilog.findViewById(R.id.cancel_text);
		final PopupWindow popupWindow1 = new PopupWindow(popwinTitleDilog, LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT, true);
		title_text.setText(titleText);
		content_text.setText(contentText);
		sure_text.setText(sureText);
		cancel_text.setText(cancelText);
		popwinTitleDilog.setFocusableInTouchMode(true);
		popwinTitleDilog.setFocusable(true);
		popwinTitleDilog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back closes the popup only for type 0; for other types the key is not consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && type == 0) {
					popupWindow1.dismiss();
					return true;
				}
				return false;
			}
		});
		sure_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it sees the popup still open.
				listen.sureCick();
				popupWindow1.dismiss();

			}
		});
		cancel_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type == 1) {
					listen.sureCick();
				}
				popupWindow1.dismiss();
			}
		});
		// Touches outside the popup do not close it; only the buttons, or back when type is 0, can
		// close it.
		popupWindow1.setOutsideTouchable(false);
		popupWindow1.setFocusable(true);
		mVIew.post(new Runnable() {

			@Override
			public void run() {
				popupWindow1.showAtLocation(mVIew, Gravity.CENTER, 0, 0);
			}
		});

	}

	public interface IPopuListener {
		public void sureCick();
	}
}
