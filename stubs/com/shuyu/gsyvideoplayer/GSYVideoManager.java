// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the shared player. No video is decoded
// here: onPause puts every playing player view into the pause state; there is no video cache.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {
    public static void onPause() {
        for (GSYVideoPlayer p : GSYVideoPlayer.players()) {
            if (p.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                p.setState(GSYVideoPlayer.CURRENT_STATE_PAUSE);
            }
        }
    }

    /** Nothing is ever downloaded, so there is nothing to delete. */
    public static void clearAllDefaultCache(Context context) {
    }
}
