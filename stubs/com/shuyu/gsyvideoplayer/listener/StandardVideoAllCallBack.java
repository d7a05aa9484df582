// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): what a StandardGSYVideoPlayer tells the
// app about play state and the start, stop, resume and fullscreen clicks. Written from the app's
// calls; only the callbacks the app uses.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    /** Playback has begun (startPlayLogic, or a start click that starts). */
    void onPrepared(String url, Object... objects);

    /** Playback reached its end. */
    void onAutoComplete(String url, Object... objects);

    /** The start button started a video that was not playing. */
    void onClickStartIcon(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
