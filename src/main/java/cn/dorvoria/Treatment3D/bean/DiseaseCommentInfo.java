/*
 * One comment on a disease: the author's nickname, avatar, creation time as text, and the comment
 * body.
 */
package cn.dorvoria.Treatment3D.bean;

public class DiseaseCommentInfo {
    public String nickname;
    public String avatar;
    public String created_at;
    public String comment;
}
