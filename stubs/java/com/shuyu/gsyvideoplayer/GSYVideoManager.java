/*
 * Stand-in for GSYVideoPlayer's media manager (the player is a video renderer with native code,
 * not served): resumes the media of the player that played last.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    public static void onResume() {
        if (GSYVideoPlayer.current != null) {
            GSYVideoPlayer.current.videoView.start();
        }
    }
}
