package com.activity.wxgd.ViewUtils.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player of the on-demand and live screens. Before its start button starts a video it asks
 * the SampleListener callback's onClickStartBtn() (the login check) and starts only on true;
 * pausing and resuming are not asked. Seeking can be turned off for live streams.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void clickStartIcon() {
        // Only a tap from a state other than playing or paused counts as a start. Pausing and
        // resuming skip the check.
        boolean starting = mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE;
        // With any other callback type, or none, the start goes ahead as usual.
        if (starting && mStandardVideoAllCallBack instanceof SampleListener
                && !((SampleListener) mStandardVideoAllCallBack).onClickStartBtn()) {
            return;
        }
        super.clickStartIcon();
    }

    @Override
    public void cancelDismissControlViewTimer() {
        super.cancelDismissControlViewTimer();
    }

    /** true turns seeking off (the seek bar no longer moves the video), false turns it back on. */
    public void setSeekDisableState(boolean disable) {
        // Only the seek bar is switched off; playback itself is not changed.
        mProgressBar.setEnabled(!disable);
    }
}
