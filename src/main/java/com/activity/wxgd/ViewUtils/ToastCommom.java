/*
 * Shows a custom full-screen toast built from R.layout.toast_xml, with message text and an
 * optional icon, through one lazily created shared instance. The work is posted to the activity's
 * UI thread, so callers may invoke it from any thread.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.gdsnm.wxmm.R;

public class ToastCommom {

    private static ToastCommom toastCommom;

    private ToastCommom() {

    }

    /**
     * The instance holds no fields, so every caller can share it; the first call creates it.
     */
    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    public void ToastShow(final Activity activity, final Context context, final ViewGroup root, final String tvString, final int showImage) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final Toast toast = new Toast(context);
                // When root is not null, inflate attaches the new views to root and returns root,
                // so the lookups below search root's whole subtree.
                View layout = LayoutInflater.from(context).inflate(R.layout.toast_xml, root);
                TextView text = (TextView) layout.findViewById(com.wang.avi.R.id.text);
                ImageView imageicone = (ImageView) layout.findViewById(R.id.vImage);
                LinearLayout toast_layout_root = (LinearLayout) layout.findViewById(R.id.toast_layout_root);
                // An alpha of 20 out of 255 leaves the background almost fully transparent.
                toast_layout_root.getBackground().setAlpha(20);

                // A null message shows nothing at all.
                if (tvString != null) {
                    // Only the value 1 shows the icon; any other value hides it and frees its
                    // space.
                    if (showImage == 1) {
                        imageicone.setVisibility(View.VISIBLE);
                    } else {
                        imageicone.setVisibility(View.GONE);

                    }
                    text.setText(tvString);
                    toast.setGravity(Gravity.FILL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                    // Cancelling after 1000 ms ends the toast before LENGTH_SHORT would, so it is
                    // visible for about a second.
                    layout.postDelayed(new Runnable() {
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }
            }
        });


    }

}
