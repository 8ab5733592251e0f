/*
 * Stand-in for ShareSDK's PlatformActionListener (a remote share service): the outcome of a
 * share, as OnekeyShare reports it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
