// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video): the standard player view, a
// FrameLayout built in code with a thumbnail container, a top bar (back button, title), a start
// button, a bottom bar (seek bar, fullscreen button) and a lock button shown in fullscreen. It
// keeps the URL, title, state and fullscreen flag it is given and calls the app's callbacks; it
// decodes and draws no video, and "fullscreen" is a flag (the view is not moved). Written from the
// app's calls; only the members the app uses.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private static final int DISMISS_CONTROL_MS = 2500;

    private FrameLayout mThumbImageViewLayout;
    private ImageView mBackButton;
    private TextView mTitleTextView;
    private ImageView mStartButton;
    protected SeekBar mProgressBar;
    private ImageView mFullscreenButton;
    private ImageView mLockScreen;
    private LinearLayout topBar;
    private LinearLayout bottomBar;

    private boolean mNeedLockFull;
    private boolean mLockCurScreen;
    private LockClickListener lockClickListener;
    private Context fullscreenContext;

    private final Runnable dismissControl = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                showControls(false);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        build(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setBackgroundColor(Color.BLACK);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(pad, pad, pad, pad);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(pad, 0, 0, 0);
        topBar.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setContentDescription("start");
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, pad, pad, pad);
        mProgressBar = new SeekBar(context);
        bottomBar.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setContentDescription("fullscreen");
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottomBar.addView(mFullscreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    backFromWindowFull(fullscreenContext);
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });

        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                showControls(true);
                if (lockClickListener != null) {
                    lockClickListener.onClick(v, mLockCurScreen);
                }
            }
        });

        // A tap on the player shows or hides the controls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(topBar.getVisibility() != VISIBLE);
            }
        });
        onStateChanged();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, java.io.File cachePath, Object... objects) {
        boolean set = super.setUp(url, cacheWithPlay, cachePath, objects);
        if (mObjects.length > 0 && mObjects[0] instanceof String) {
            mTitleTextView.setText((String) mObjects[0]);
        }
        return set;
    }

    /**
     * The start button: from idle it starts the video (onClickStartIcon, then as startPlayLogic);
     * while playing it pauses (onClickStop or onClickStopFullscreen); while paused it resumes
     * (onClickResume or onClickResumeFullscreen). With no URL set up nothing starts.
     */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
            if (mStandardVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mStandardVideoAllCallBack.onClickStopFullscreen(mUrl, mObjects);
                } else {
                    mStandardVideoAllCallBack.onClickStop(mUrl, mObjects);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
            if (mStandardVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mStandardVideoAllCallBack.onClickResumeFullscreen(mUrl, mObjects);
                } else {
                    mStandardVideoAllCallBack.onClickResume(mUrl, mObjects);
                }
            }
        } else if (mUrl.length() > 0) {
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickStartIcon(mUrl, mObjects);
            }
            startPlayLogic();
        }
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Marks this player fullscreen (for context's window) and calls onEnterFullscreen. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Returns nothing and only marks this view; GSYVideoPlayer's version adds a separate
        // fullscreen player to the window and returns it.
        if (mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = true;
        fullscreenContext = context;
        onStateChanged();
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onEnterFullscreen(mUrl, mObjects);
        }
    }

    /** Ends the fullscreen of the player opened for context (onQuitFullscreen); false if none. */
    public static boolean backFromWindowFull(Context context) {
        // Matched by the very Context object given to startWindowFullscreen; GSYVideoPlayer
        // instead looks for its fullscreen view in that context's activity window.
        for (GSYVideoPlayer p : players()) {
            if (p instanceof StandardGSYVideoPlayer && p.isIfCurrentIsFullscreen()
                    && ((StandardGSYVideoPlayer) p).fullscreenContext == context) {
                ((StandardGSYVideoPlayer) p).quitFullscreen();
                return true;
            }
        }
        return false;
    }

    private void quitFullscreen() {
        mIfCurrentIsFullscreen = false;
        fullscreenContext = null;
        mLockCurScreen = false;
        onStateChanged();
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onQuitFullscreen(mUrl, mObjects);
        }
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControl);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Touch gestures, landscape lock and the fullscreen animation are not emulated: ignored. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.mNeedLockFull = needLockFull;
        onStateChanged();
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    @Override
    protected void onStateChanged() {
        if (mStartButton == null) {
            return;
        }
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mThumbImageViewLayout.setVisibility(mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        showControls(true);
    }

    private void showControls(boolean show) {
        cancelDismissControlViewTimer();
        int controls = show && !mLockCurScreen ? VISIBLE : GONE;
        topBar.setVisibility(controls);
        bottomBar.setVisibility(controls);
        mStartButton.setVisibility(controls);
        mLockScreen.setVisibility(show && mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        if (show && mCurrentState == CURRENT_STATE_PLAYING) {
            postDelayed(dismissControl, DISMISS_CONTROL_MS);
        }
    }
}
