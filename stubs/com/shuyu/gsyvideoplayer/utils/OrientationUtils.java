// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils): turns the activity between portrait
// and landscape for a player. There is no orientation sensor here: setEnable and releaseListener
// do nothing; resolveByClick and backToProtVideo set the activity's requested orientation.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private boolean landscape;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
    }

    /** Whether the (absent) sensor may turn the screen. */
    public void setEnable(boolean enable) {
    }

    public void releaseListener() {
    }

    /** The fullscreen button: portrait turns to landscape and landscape back to portrait. */
    public void resolveByClick() {
        landscape = !landscape;
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back to portrait; returns 0 (no delay). */
    public int backToProtVideo() {
        if (landscape) {
            landscape = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Always 0; GSYVideoPlayer returns a delay in milliseconds after turning the screen.
        return 0;
    }
}
