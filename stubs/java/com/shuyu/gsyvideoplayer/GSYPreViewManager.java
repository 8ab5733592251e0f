/*
 * Stand-in for GSYVideoPlayer's seek-preview manager (the player is a video renderer with native
 * code, not served). The plain player shows no preview while seeking, so it holds no media.
 */
package com.shuyu.gsyvideoplayer;

public class GSYPreViewManager {
    private static final GSYPreViewManager INSTANCE = new GSYPreViewManager();

    public static GSYPreViewManager instance() {
        return INSTANCE;
    }

    public void releaseMediaPlayer() {
    }
}
