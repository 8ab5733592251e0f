/*
 * Stand-in for GSYVideoPlayer's player callback (the player is a video renderer with native code,
 * not served): the events the app listens to, each with the clip's URL and the setUp objects.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only four of the library interface's many callbacks are declared in this stub.
 */
public interface StandardVideoAllCallBack {

    /** The start button was pressed while the clip had failed. */
    void onClickStartError(String url, Object... objects);

    /** A clip is ready and starts playing. */
    void onPrepared(String url, Object... objects);

    /** The player left fullscreen. */
    void onQuitFullscreen(String url, Object... objects);

    /** The last clip played to its end. */
    void onAutoComplete(String url, Object... objects);
}
