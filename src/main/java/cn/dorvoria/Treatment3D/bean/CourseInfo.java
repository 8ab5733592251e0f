/*
 * Holds a course's detail: view count, video path, start time, title, department, pictures,
 * speaker fields, unit, purchase flag, comment count, sponsor list, chapter list and related
 * videos. All fields except zanzhuInfoList are private, behind getters and setters that store and
 * return values unchanged, including list references. zanzhuInfoList is public and has no
 * accessor, so callers read and write it directly. Chapters nest further, with each ChapterInfo
 * holding its own GSYVideoModel list.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class CourseInfo {
    /**
     * The view counter and start time are text, so they must be parsed before any numeric or date
     * comparison.
     */
    private String counter_view;
    private String path;
    private String time_start;
    private String title;
    private String department;
    private String pics;
    private String speaker_name;//主讲人姓名
    private String speaker_photo;//主讲人头像
    private String speaker_title;//主讲人职位
    private String speaker_description;//主讲人描述
    private String content_intro;//讲义下载地址
    private String unit;//所在单位

    /**
     * This is the only public field here, and nothing in this class initializes it, so it is null
     * until assigned.
     */
    public List<ZanzhuInfo> zanzhuInfoList;//赞助商信息
    /**
     * Defaults to false until setIs_buy is called.
     */
    private boolean is_buy;
    /**
     * The comment count is an int while counter_view is a string, so the two counts need different
     * handling when shown or compared.
     */
    private int comment_count;//评论数.


    /**
     * Both lists stay null until their setters run, and the getters return the stored reference,
     * not a copy.
     */
    private List<ChapterInfo> chapterList;//章节信息
    private List<VideoListInfo> relatedList;//相关视频

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getContent_intro() {
        return content_intro;
    }

    public String getCounter_view() {
        return counter_view;
    }

    public String getDepartment() {
        return department;
    }

    public boolean getIs_buy() {
        return is_buy;
    }

    public String getPath() {
        return path;
    }

    public String getPics() {
        return pics;
    }

    public List<VideoListInfo> getRelatedList() {
        return relatedList;
    }

    public String getSpeaker_description() {
        return speaker_description;
    }

    public String getSpeaker_name() {
        return speaker_name;
    }

    public String getSpeaker_photo() {
        return speaker_photo;
    }

    public String getSpeaker_title() {
        return speaker_title;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public void setChapterList(List<ChapterInfo> chapterList) {
        this.chapterList = chapterList;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent_intro(String content_intro) {
        this.content_intro = content_intro;
    }

    public void setCounter_view(String counter_view) {
        this.counter_view = counter_view;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setIs_buy(boolean is_buy) {
        this.is_buy = is_buy;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setRelatedList(List<VideoListInfo> relatedList) {
        this.relatedList = relatedList;
    }

    public void setSpeaker_description(String speaker_description) {
        this.speaker_description = speaker_description;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }

    public void setSpeaker_photo(String speaker_photo) {
        this.speaker_photo = speaker_photo;
    }

    public void setSpeaker_title(String speaker_title) {
        this.speaker_title = speaker_title;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
