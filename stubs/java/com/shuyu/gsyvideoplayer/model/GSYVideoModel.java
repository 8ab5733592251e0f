/*
 * Stand-in for GSYVideoPlayer's playlist entry (the player is a video renderer with native code,
 * not served): a video's URL and title.
 */
package com.shuyu.gsyvideoplayer.model;

public class GSYVideoModel {
    private final String url;
    private final String title;

    public GSYVideoModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
