// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the base of the player views. It keeps
// the URL and the play state it is given (CURRENT_STATE_*) and tells the app's callback; it decodes
// and draws no video. releaseAllVideos puts every player view back to the normal (idle) state.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private static final Set<GSYVideoPlayer> PLAYERS =
            Collections.newSetFromMap(new WeakHashMap<GSYVideoPlayer, Boolean>());

    protected String mUrl = "";
    protected Object[] mObjects = new Object[0];
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;

    public GSYVideoPlayer(Context context) {
        super(context);
        PLAYERS.add(this);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        PLAYERS.add(this);
    }

    /** Every player view alive. */
    protected static List<GSYVideoPlayer> players() {
        return new ArrayList<>(PLAYERS);
    }

    public static void releaseAllVideos() {
        for (GSYVideoPlayer p : players()) {
            p.setState(CURRENT_STATE_NORMAL);
        }
    }

    /** Keeps url (the objects' first String is the title); the player goes back to idle. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mUrl = url == null ? "" : url;
        mObjects = objects == null ? new Object[0] : objects;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Starts playing the URL set up: the state becomes playing and onPrepared is called. */
    public void startPlayLogic() {
        setState(CURRENT_STATE_PLAYING);
        // onPrepared is called at once, inside this call; in GSYVideoPlayer it comes later, once
        // the media player has prepared the source.
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPrepared(mUrl, mObjects);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.mStandardVideoAllCallBack = callBack;
    }

    /** Test only: the video plays to its end (state auto-complete, onAutoComplete is called). */
    public void playToEndForTest() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onAutoComplete(mUrl, mObjects);
        }
    }

    protected void setState(int state) {
        mCurrentState = state;
        onStateChanged();
    }

    /** Lets the controls follow the state. */
    protected void onStateChanged() {
    }
}
