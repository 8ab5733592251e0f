package cn.dorvoria.Treatment3D.bean;

public class CommentBean {

	public String commentid;// 评论ID
	public String author;// 作者
	public String authorid;// 作者ID
	public String avatar;// 头像
	public String content;//评论内容
	public String dateandtime;//评论时间
	public String reply;//回复原文
	public boolean is_good;//是否赞过
	public int view_good;
	/**
	 * is_certificate is an int flag, unlike the boolean is_good, and is 0 until set.
	 */
	public int is_certificate;
	public String system;//平台来源
	
}
