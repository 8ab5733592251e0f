/*
 * Each method ignores its url and extra objects; a subclass overriding one of them, such as
 * onPrepared or onAutoComplete, gets the played url first and any extra arguments after it.
 */
package cn.dorvoria.Treatment3D.callback;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/** The video player's events with nothing done for them; override the ones to act on. */
public class PlayerCallback implements StandardVideoAllCallBack {

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }
}
