/*
 * Stand-in for GSYVideoPlayer's player view (a video renderer with native code, not served): plays
 * one clip at a time in an android.widget.VideoView, with a title bar, a thumbnail shown until the
 * clip starts, a start button, a progress bar that seeks, a fullscreen button and, in fullscreen,
 * a lock button; it reports to a StandardVideoAllCallBack.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** The player that played last; the static calls act on it. */
    static GSYVideoPlayer current;
    private static GSYVideoPlayer fullscreenPlayer;

    final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final TextView titleView, backButton, startButton, fullscreenButton, lockButton;
    private final SeekBar progressBar;
    private StandardVideoAllCallBack callBack;
    private LockClickListener lockClickListener;
    private String url;
    private Object[] objects = new Object[0];
    private int state = CURRENT_STATE_NORMAL;
    private boolean fullscreen, needLockFull, locked;
    /** Where to go on after the video surface was made anew (the view changed parents), or -1. */
    private int resumeAt = -1;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (duration > 0) {
                progressBar.setProgress((int) (videoView.getCurrentPosition() * 100L / duration));
            }
            if (state == CURRENT_STATE_PLAYING) {
                postDelayed(this, 500);
            }
        }
    };

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        backButton = control(context, "返回");
        titleView = control(context, "");
        top.addView(backButton);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = control(context, "播放");
        startButton.setBackgroundColor(0x88000000);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lockButton = control(context, "锁定");
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullscreenButton = control(context, "全屏");
        bottom.addView(fullscreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (state == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                } else {
                    if (state == CURRENT_STATE_ERROR && callBack != null) {
                        callBack.onClickStartError(url, objects);
                    }
                    startPlayLogic();
                }
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen) {
                    backFromWindowFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromWindowFull(getContext());
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setText(locked ? "解锁" : "锁定");
                startButton.setEnabled(!locked);
                progressBar.setEnabled(!locked);
                fullscreenButton.setEnabled(!locked);
                if (lockClickListener != null) {
                    lockClickListener.onClick(v, locked);
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int duration = videoView.getDuration();
                if (duration > 0) {
                    videoView.seekTo((int) ((long) seekBar.getProgress() * duration / 100));
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (resumeAt >= 0) {
                    videoView.seekTo(resumeAt);
                    resumeAt = -1;
                    if (state == CURRENT_STATE_PLAYING) {
                        videoView.start();
                    }
                    return;
                }
                setState(CURRENT_STATE_PLAYING);
                if (callBack != null) {
                    callBack.onPrepared(url, objects);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onAutoCompletion();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(CURRENT_STATE_ERROR);
                return true;
            }
        });
    }

    private static TextView control(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private void setState(int state) {
        this.state = state;
        startButton.setText(state == CURRENT_STATE_PLAYING ? "暂停" : "播放");
        thumbContainer.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        removeCallbacks(progressTicker);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressTicker);
        }
    }

    /** The clip to play; objects[0], when given, is the title shown. */
    public boolean setUp(String url, boolean cacheWithPlay, Object... objects) {
        // cacheWithPlay is ignored and the clip is always streamed from url, whereas
        // GSYVideoPlayer, with it true, saves the clip to a cache as it plays.
        this.url = url;
        this.objects = objects;
        titleView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        return true;
    }

    public void startPlayLogic() {
        if (current != null && current != this) {
            current.onVideoReset();
        }
        current = this;
        setState(CURRENT_STATE_PREPAREING);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** The clip played to its end. */
    protected void onAutoCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (callBack != null) {
            callBack.onAutoComplete(url, objects);
        }
    }

    public int getCurrentState() {
        return state;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) {
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoReset() {
        videoView.stopPlayback();
        progressBar.setProgress(0);
        setState(CURRENT_STATE_NORMAL);
    }

    public void initUIState() {
        setState(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.onVideoReset();
            current = null;
        }
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public SeekBar getProgressView() {
        return progressBar;
    }

    /** Whether dragging the progress bar seeks. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // GSYVideoPlayer uses this flag for the swipe gestures on the picture (seek, volume,
        // brightness); this stub has none of them and enables or disables the progress bar
        // instead.
        progressBar.setEnabled(isTouchWiget);
    }

    /** A lock button in fullscreen. */
    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    // Turning by the sensor is OrientationUtils' work; the plain player has no fullscreen
    // animation and no preview while seeking: these are taken and change nothing.
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setOpenPreView(boolean openPreView) {
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    /** Moves the player over the whole window, hiding the status bar when statusBar is true. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (fullscreen || activity == null) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        moveTo((ViewGroup) activity.findViewById(android.R.id.content), -1,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullscreen = true;
        fullscreenPlayer = this;
        fullscreenButton.setText("退出全屏");
        lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
    }

    /** Brings the fullscreen player back to its place; false when none was fullscreen. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer player = fullscreenPlayer;
        if (player == null) {
            return false;
        }
        fullscreenPlayer = null;
        player.moveTo(player.normalParent, player.normalIndex, player.normalParams);
        Activity activity = activityOf(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        player.fullscreen = false;
        player.fullscreenButton.setText("全屏");
        player.lockButton.setVisibility(GONE);
        if (player.callBack != null) {
            player.callBack.onQuitFullscreen(player.url, player.objects);
        }
        return true;
    }

    // A VideoView that changes parents gets a new surface and prepares its clip again: go on from
    // the same place then.
    private void moveTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE) {
            resumeAt = videoView.getCurrentPosition();
        }
        ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, index, params);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
