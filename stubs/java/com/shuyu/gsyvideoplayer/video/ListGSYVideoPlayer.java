/*
 * Stand-in for GSYVideoPlayer's playlist player view (a video renderer with native code, not
 * served): plays a list of clips one after the other from a given position.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.ArrayList;
import java.util.List;

public class ListGSYVideoPlayer extends StandardGSYVideoPlayer {

    /** Told the position of a clip that ended when the next one starts. */
    public interface ConmpleteListener {
        void complete(int index);
    }

    private List<GSYVideoModel> list = new ArrayList<>();
    private int playPosition;
    private boolean cacheWithPlay;
    private ConmpleteListener completeListener;

    public ListGSYVideoPlayer(Context context) {
        super(context);
    }

    public ListGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list to play, starting at position; objects[0], when given, is the title shown. */
    public boolean setUp(List<GSYVideoModel> list, boolean cacheWithPlay, int position, Object... objects) {
        if (position < 0 || position >= list.size()) {
            return false;
        }
        this.list = list;
        this.playPosition = position;
        this.cacheWithPlay = cacheWithPlay;
        return setUp(list.get(position).getUrl(), cacheWithPlay, objects);
    }

    public void setOnCompleteListener(ConmpleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    protected void onAutoCompletion() {
        if (playPosition < list.size() - 1) {
            if (completeListener != null) {
                completeListener.complete(playPosition);
            }
            playPosition++;
            GSYVideoModel next = list.get(playPosition);
            setUp(next.getUrl(), cacheWithPlay, next.getTitle());
            startPlayLogic();
        } else {
            super.onAutoCompletion();
        }
    }
}
