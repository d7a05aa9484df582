package com.activity.wxgd.ViewUtils.video;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Player callbacks that do nothing, for GsyVideoPlayUtils to override. onClickStartBtn is asked by
 * LandLayoutVideo before its start button starts a video; returning false keeps it from starting.
 */
public class SampleListener implements StandardVideoAllCallBack {

    /**
     * Asked when the start button is about to start a video.
     *
     * @return true to let it start
     */
    public boolean onClickStartBtn() {
        // By default every start is allowed, so a subclass overrides this only to block a start.
        return true;
    }

    /**
     * The remaining callbacks are empty, so subclasses override only the ones they need.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
