/*
 * Carries one content item: id, title, author, update time, body, abstract, two URLs, counters for
 * comments, shares and likes, and several string attributes. All are private fields behind getters
 * and setters that do no conversion or checks. Null strings pass through unchanged, and the int
 * counters read 0 until set.
 */
package cn.dorvoria.Treatment3D.bean;

public class ContentInfo {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;
    /**
     * These field names are capitalized while the getters use camel case, so a mapper that matches
     * keys to field names needs the keys spelled Title, Author, UpdateTime and Content.
     */
    private String Title;
    private String Author;
    private String UpdateTime;
    private String Content;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * The field is spelled abstrac because abstract is a Java keyword and cannot be used as a
     * field name.
     */
    private String abstrac;

    public String getAbstrac() {
        return abstrac;
    }

    public void setAbstrac(String abstrac) {
        this.abstrac = abstrac;
    }


    private String linkurl;
    private String onlineurl;

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getOnlineurl() {
        return onlineurl;
    }

    public void setOnlineurl(String onlineurl) {
        this.onlineurl = onlineurl;
    }

    /**
     * The three counters are ints, so a missing value reads as 0 rather than null.
     */
    private int comment_num;//评论数

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    private int share_hits;//分享数

    public int getShare_hits() {
        return share_hits;
    }

    public void setShare_hits(int share_hits) {
        this.share_hits = share_hits;
    }

    private int view_good;//点赞数

    public int getView_good() {
        return view_good;
    }

    public void setView_good(int view_good) {
        this.view_good = view_good;
    }

    private String relation;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    private String certificate_state;

    public String getCertificate_state() {
        return certificate_state;
    }

    public void setCertificate_state(String certificate_state) {
        this.certificate_state = certificate_state;
    }

    private String tags;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The getter and setter are named getsTitle and setsTitle with a lower-case s, following the
     * field name.
     */
    private String sTitle;

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }
}
