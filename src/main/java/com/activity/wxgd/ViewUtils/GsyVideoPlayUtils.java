/*
 * Wraps a LandLayoutVideo player with GSYVideoPlayer library calls so that an activity can play
 * one video with controlled rotation and fullscreen. Builder.init wires the view, an
 * OrientationUtils, the fullscreen button, the playback callbacks and the lock listener.
 * Afterwards the host forwards configuration changes and lifecycle events to this object. isPlay,
 * mIsScreenRotateAuto and orientationUtils together decide, through setScreenAutoRoateState,
 * whether sensor rotation is enabled. Entering and leaving fullscreen posts a MessageEvent
 * "video_change_state_action" on EventBus carrying true or false. onPlayDestory must be the last
 * call, because it nulls detailPlayer, which the other methods dereference.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.activity.wxgd.Activity.Inter.Playlistener;
import com.activity.wxgd.Bean.MessageEvent;
import com.activity.wxgd.ViewUtils.video.Interface.ICheckLoginAndPlay;
import com.activity.wxgd.ViewUtils.video.LandLayoutVideo;
import com.activity.wxgd.ViewUtils.video.SampleListener;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gdsnm.wxmm.R;

import org.greenrobot.eventbus.EventBus;

public class GsyVideoPlayUtils {
    /**
     * Created in Builder.init, so it is non-null on any instance built by the Builder; the null
     * checks only matter for instances made another way.
     */
    public OrientationUtils orientationUtils;
    /**
     * Set true on prepare, start and resume callbacks and false on stop; configurationChanged
     * reads it to decide whether rotation stays enabled.
     */
    public boolean isPlay;
    public boolean isPause;
    /**
     * Copied from the Builder; together with listener it decides whether the start button may
     * begin playback.
     */
    private boolean isNeedLogin = false;
    private boolean isLogoin = false;

    public LandLayoutVideo detailPlayer;


    private Activity activity;
    private ICheckLoginAndPlay listener;

    /**
     * Releasing every video first means only this player holds the shared manager; setUp is called
     * with caching off, no cache directory and an empty title.
     */
    public void setPlayUrl(String url) {
        GSYVideoPlayer.releaseAllVideos();
        detailPlayer.setUp(url, false, null, new Object[]{""});

    }

    public void setIsTouchWigetFull(boolean isNeedTouch) {
        detailPlayer.setIsTouchWigetFull(isNeedTouch);
    }

    public boolean ismIsScreenRotateAuto() {
        return mIsScreenRotateAuto;
    }

    public void setmIsScreenRotateAuto(boolean mIsScreenRotateAuto) {
        this.mIsScreenRotateAuto = mIsScreenRotateAuto;
    }

    /**
     * Master switch for rotation: while false, setScreenAutoRoateState disables OrientationUtils
     * whatever argument it gets.
     */
    private boolean mIsScreenRotateAuto = false;

    /**
     * The fullscreen checks stop a rotation from re-entering or re-leaving fullscreen; each real
     * transition posts the matching true or false event.
     */
    public void configurationChanged(Configuration newConfig) {
        //如果旋转了就全屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!detailPlayer.isIfCurrentIsFullscreen()) {
                detailPlayer.startWindowFullscreen(activity, true, true);
                EventBus.getDefault().post(new MessageEvent("video_change_state_action", null, true));
            }
        } else {
            if (detailPlayer.isIfCurrentIsFullscreen()) {
                StandardGSYVideoPlayer.backFromWindowFull(activity);
                EventBus.getDefault().post(new MessageEvent("video_change_state_action",
                        null, false));
            }
        }
        // After the switch, rotation is re-enabled only while playing, e.g. isPlay true and
        // mIsScreenRotateAuto true enables it, and isPlay false disables it.
        if (orientationUtils != null) {
            if (isPlay) {
                setScreenAutoRoateState(true);
            } else {
                setScreenAutoRoateState(false);

            }
        }
    }

    /**
     * Leaves window fullscreen for the host's back handling, using the same static call as
     * configurationChanged.
     */
    public void backProgress() {
        if (orientationUtils != null) {
            StandardGSYVideoPlayer.backFromWindowFull(activity);
        }
    }

    /**
     * setPlayUrl("") releases any playing video and leaves the player with an empty source, so
     * only the thumbnail is shown; Glide shows the placeholder until the image loads.
     */
    public void setThumbImageView(String thumbImage) {
        setPlayUrl("");
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(thumbImage).placeholder(R.drawable.default_image).into(imageView);
        detailPlayer.setThumbImageView(imageView);
        resolveNormalVideoUI();
    }

    /**
     * Order: pause, stop the control-hide timer, release players, clear the default cache, drop
     * the orientation listener, then drop the view reference.
     */
    public void onPlayDestory() {
        GSYVideoManager.onPause();
        detailPlayer.cancelDismissControlViewTimer();
        GSYVideoPlayer.releaseAllVideos();
        GSYVideoManager.clearAllDefaultCache(activity);
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        detailPlayer = null;
    }

    /**
     * Rotation is turned off only outside fullscreen; in fullscreen the current rotation state is
     * left as it is.
     */
    public void onPause() {
        GSYVideoManager.onPause();
        if (!detailPlayer.isIfCurrentIsFullscreen()) {
            setScreenAutoRoateState(false);
        }
    }

    /**
     * Clears the title text as well as hiding it, so nothing shows if it is made visible again.
     */
    private void resolveNormalVideoUI() {
        //隐藏标题和返回键
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getTitleTextView().setText("");
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * The effective state is isRoate AND mIsScreenRotateAuto, e.g. with mIsScreenRotateAuto false
     * and isRoate true rotation is still disabled.
     */
    public void setScreenAutoRoateState(boolean isRoate) {
        if (orientationUtils != null) {
            if (this.mIsScreenRotateAuto) {
                orientationUtils.setEnable(isRoate);
            } else {
                orientationUtils.setEnable(false);
            }

        }

    }

    /**
     * Parsed as (isNeedLogin && listener != null) ? listener.isLoginState() : true, so playback is
     * allowed whenever login is not required or no listener was given.
     */
    private boolean isLoginAndPlayVideo() {
        return isNeedLogin && listener != null ? listener.isLoginState() : true;
    }


    /**
     * Collects player options with the defaults shown below; nothing is applied to the view until
     * init runs.
     */
    public static class Builder {
        LandLayoutVideo video;
        Activity activity;
        boolean isLive = false;
        boolean isLockLand = false;
        boolean isBackShow = false;
        boolean isShowFullAnimation = false;
        boolean isNeedLockFull = true;
        boolean isTouchWiget = false;
        boolean isNeedLogin = false;
        boolean isSeekBarDisable = false;
        boolean isScreenRotateAuto = false;
        /**
         * Told through palysuccess when a video plays to its end.
         */
        Playlistener playlistener;

        ICheckLoginAndPlay listener;

        public Builder(Activity pActivity, LandLayoutVideo video, Playlistener playlistener) {
            activity = pActivity;
            this.video = video;
            this.playlistener = playlistener;
        }

        public boolean isScreenRotateAuto() {
            return this.isScreenRotateAuto;

        }

        public Builder setScreenRotateAuto(boolean screenRotateAuto) {
            isScreenRotateAuto = screenRotateAuto;
            return this;
        }

        public Builder setLiveState(boolean isLive) {
            this.isLive = isLive;
            return this;
        }

        public Builder setIsLockLand(boolean isLockLand) {//横屏锁屏
            this.isLockLand = isLockLand;
            return this;
        }

        public Builder setIsBackShow(boolean isBackShow) {
            this.isBackShow = isBackShow;
            return this;
        }

        public Builder setIsFullAnimation(boolean isShowFullAnimation) {
            this.isShowFullAnimation = isShowFullAnimation;
            return this;
        }

        public Builder setIsNeedLockFull(boolean isNeedLockFull) {
            this.isNeedLockFull = isNeedLockFull;
            return this;
        }

        public Builder setIsTouchWiget(boolean isTouchWiget) {
            this.isTouchWiget = isTouchWiget;
            return this;
        }

        public Builder setIsNeedLogin(boolean isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
            return this;
        }

        public Builder setCheckLoginListener(ICheckLoginAndPlay listener) {
            this.listener = listener;
            return this;
        }

        public Builder setIsSeekBarDisable(boolean isShow) {
            this.isSeekBarDisable = isShow;
            return this;
        }

        /**
         * detailPlayer and activity are assigned first because every later step configures through
         * them.
         */
        public GsyVideoPlayUtils init() {
            GsyVideoPlayUtils playUtils = new GsyVideoPlayUtils();
            playUtils.activity = this.activity;
            playUtils.detailPlayer = this.video;
            // A live stream gets seeking disabled; otherwise the player's own seek state is left
            // unchanged.
            if (isLive) {
                playUtils.detailPlayer.setSeekDisableState(true);
            }
            // The listener is kept only when login is required, so without login
            // isLoginAndPlayVideo always returns true.
            if (isNeedLogin)
                playUtils.listener = this.listener;
            //设置返回键
            playUtils.detailPlayer.getBackButton().setVisibility(View.GONE);
            //设置是否需要登录
            playUtils.isNeedLogin = isNeedLogin;
            //设置旋转
            playUtils.orientationUtils = new OrientationUtils(this.activity, video);
            // Rotation starts disabled and is enabled only by the playback callbacks below once a
            // video is prepared or started.
            playUtils.orientationUtils.setEnable(false);
            playUtils.detailPlayer.setIsTouchWiget(isTouchWiget);
            playUtils.setmIsScreenRotateAuto(isScreenRotateAuto);
            playUtils.detailPlayer.setLockLand(isLockLand);
            playUtils.detailPlayer.setShowFullAnimation(isShowFullAnimation);//全屏动画
            playUtils.detailPlayer.setNeedLockFull(isNeedLockFull);
            // The custom handler lets OrientationUtils record the click-driven change before the
            // player enters fullscreen, instead of the player's default fullscreen handling.
            playUtils.detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playUtils.orientationUtils.resolveByClick();
                    playUtils.detailPlayer.startWindowFullscreen(activity, true, true);
                }
            });

            //设置播放回调监听器
            playUtils.detailPlayer.setStandardVideoAllCallBack(
                    new SampleListener() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            // Once the source is ready, rotation is allowed (subject to
                            // mIsScreenRotateAuto) and the instance counts as playing.
                            super.onPrepared(url, objects);
                            playUtils.setScreenAutoRoateState(true);
                            playUtils.isPlay = true;

                        }

                        @Override
                        public boolean onClickStartBtn() {
                            // Returning false blocks the start when the login check fails;
                            // otherwise rotation is enabled before the default start handling
                            // runs.
                            if (!playUtils.isLoginAndPlayVideo()) {
                                return false;
                            } else {
                                playUtils.setScreenAutoRoateState(true);
                                return super.onClickStartBtn();
                            }
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            // The default completion handling runs before the host listener is
                            // notified.
                            super.onAutoComplete(url, objects);
                            if (playlistener != null)
                                playlistener.palysuccess();
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            playUtils.isPlay = true;
                            playUtils.setScreenAutoRoateState(true);
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onClickResume(String url, Object... objects) {
                            playUtils.isPlay = true;
                            playUtils.setScreenAutoRoateState(true);
                            super.onClickResume(url, objects);
                        }

                        @Override
                        public void onClickStop(String url, Object... objects) {
                            playUtils.isPlay = false;
                            playUtils.setScreenAutoRoateState(false);
                            super.onClickStop(url, objects);
                        }

                        // In fullscreen only the playing flag changes; rotation is left as it is
                        // so the user can still leave fullscreen by turning the device.
                        @Override
                        public void onClickStopFullscreen(String url, Object... objects) {
                            playUtils.isPlay = false;
                            super.onClickStopFullscreen(url, objects);
                        }

                        @Override
                        public void onClickResumeFullscreen(String url, Object... objects) {
                            playUtils.isPlay = true;
                            super.onClickResumeFullscreen(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            // Mirrors the event that configurationChanged posts, so subscribers
                            // see the same true event whether fullscreen came from rotation or a
                            // click.
                            EventBus.getDefault().post(new MessageEvent("video_change_state_action", null, true));
                            super.onEnterFullscreen(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            // Restores portrait orientation before notifying subscribers with
                            // false and then running the default quit handling.
                            if (playUtils.orientationUtils != null) {
                                playUtils.orientationUtils.backToProtVideo();
                                EventBus.getDefault().
                                        post(new MessageEvent("video_change_state_action", null, false));
                            }
                            super.onQuitFullscreen(url, objects);
                        }
                    }
            );
            // Locking disables rotation and unlocking re-enables it, again gated by
            // mIsScreenRotateAuto.
            playUtils.detailPlayer.setLockClickListener(new LockClickListener() {//设置锁屏的监听
                @Override
                public void onClick(View view, boolean lock) {
                    if (playUtils.orientationUtils != null) {
                        playUtils.setScreenAutoRoateState(!lock);
                    }
                }
            });
            return playUtils;
        }
    }


}
