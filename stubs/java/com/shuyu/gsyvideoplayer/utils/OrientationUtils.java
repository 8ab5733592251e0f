/*
 * Stand-in for GSYVideoPlayer's orientation helper (the player is a video renderer with native
 * code, not served): turns the activity to landscape or back, on a click or, while enabled, as
 * the device is turned.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean enable = true;
    private boolean landscape;

    /**
     * The player argument is ignored in this stub, while the library's helper also switches the
     * player's fullscreen button image as it turns the screen.
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (!enable || degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (degrees <= 30 || degrees >= 330) {
                    setLandscape(false);
                } else if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
                    setLandscape(true);
                }
            }
        };
        listener.enable();
    }

    private void setLandscape(boolean landscape) {
        if (this.landscape != landscape) {
            this.landscape = landscape;
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Turns to landscape, or back to portrait when already there. */
    public void resolveByClick() {
        setLandscape(!landscape);
    }

    /** Back to portrait; the delay in ms the turn takes, 0 when it was portrait already. */
    public int backToProtVideo() {
        if (!landscape) {
            return 0;
        }
        setLandscape(false);
        return 500;
    }

    public void releaseListener() {
        listener.disable();
    }
}
