/*
 * Describes one chapter with a title, a video path and a length, plus a list of GSYVideoModel
 * entries for the player library; the getters and setters store and return references directly.
 */
package cn.dorvoria.Treatment3D.bean;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.List;

public class ChapterInfo {

    private String title;
    private String video_path;
    private String video_length;
    /**
     * The setter keeps the given list reference, so later changes to that list show through
     * getList.
     */
    private List<GSYVideoModel> list;

    public List<GSYVideoModel> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_length() {
        return video_length;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setList(List<GSYVideoModel> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
