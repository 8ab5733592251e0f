/*
 * Holds one list entry as eight private strings, each with one getter and one setter that pass the
 * value through unchanged. Every field stays text, including numeric-looking ones such as
 * counter_view and score and the time_start value. Any counting, sorting or date handling
 * therefore happens in callers.
 */
package cn.dorvoria.Treatment3D.bean;

public class VideoListInfo {
    private String  counter_view;
    private String id;
    private   String path;
    private String pics;
    private String score;
    private String speaker_unit;
    private String  time_start;
    private String title;

    public String getCounter_view() {
        return counter_view;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getPics() {
        return pics;
    }

    public String getScore() {
        return score;
    }

    public String getSpeaker_unit() {
        return speaker_unit;
    }

    /**
     * Returns time_start as stored, with no parsing or formatting; it is null until setTime_start
     * runs.
     */
    public String getTime_start() {

        return time_start;
    }

    public String getTitle() {
        return title;
    }

    public void setCounter_view(String counter_view) {
        this.counter_view = counter_view;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSpeaker_unit(String speaker_unit) {
        this.speaker_unit = speaker_unit;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
