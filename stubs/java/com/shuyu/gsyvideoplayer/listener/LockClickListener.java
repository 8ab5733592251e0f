/*
 * Stand-in for GSYVideoPlayer's lock-button listener (the player is a video renderer with native
 * code, not served): told when the fullscreen lock is switched on or off.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
