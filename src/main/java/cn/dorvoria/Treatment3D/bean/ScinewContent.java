/*
 * Holds a journal entry in private fields. Each field has one getter and one setter that store and
 * return values unchanged. There is also a public boolean with no accessors. Most values are
 * strings, including numeric-looking ones such as j_hit and j_if, so ordering or arithmetic needs
 * parsing by the caller. like is an int, and two flags are primitive booleans that start false.
 */
package cn.dorvoria.Treatment3D.bean;

public class ScinewContent {
    /**
     * Reads 0 until setLike stores a value, so an unset count and an explicit zero look the same.
     */
    private int like;
    private String jid;
    private String n_jid;
    private String j_fullname;
    private String j_name;
    private String j_hit; //历史点击率
    private String j_if; //影响因子
    private String j_website;
    private String j_first_reviewer;
    private String j_reply_count;
    private boolean is_user_full;
    private boolean is_medicine; //是否为医学期刊
    private String j_medsic_index;
    private String article_numbers;
    private String bigclass;
    private String smallclass_grade;
    private String certificate_state;
    /**
     * Public flag assigned directly, outside the getter and setter scheme; false is also the
     * default it would get without the initializer.
     */
    public boolean checked_integral=false;
    private String cited_self_2015;//自引

    public String getArticle_numbers() {
        return article_numbers;
    }

    public String getBigclass() {
        return bigclass;
    }

    public String getCertificate_state() {
        return certificate_state;
    }

    public String getCited_self_2015() {
        return cited_self_2015;
    }

    /**
     * Boolean accessors here keep the get prefix and the is_ from the field name, so the method is
     * getIs_medicine rather than a plain is-style name.
     */
    public boolean getIs_medicine() {
        return is_medicine;
    }

    /**
     * Returns false on a fresh object, since the primitive boolean field has no initializer.
     */
    public boolean getIs_user_full() {
        return is_user_full;
    }

    public String getJ_first_reviewer() {
        return j_first_reviewer;
    }

    public String getJ_fullname() {
        return j_fullname;
    }

    public String getJ_hit() {
        return j_hit;
    }

    public String getJ_if() {
        return j_if;
    }

    public String getJ_medsic_index() {
        return j_medsic_index;
    }

    public String getJ_name() {
        return j_name;
    }

    public String getJ_reply_count() {
        return j_reply_count;
    }

    public String getJ_website() {
        return j_website;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Returns a primitive int, never null, unlike the string getters around it.
     */
    public int getLike() {
        return like;
    }

    public String getN_jid() {
        return n_jid;
    }

    public String getSmallclass_grade() {
        return smallclass_grade;
    }

    /**
     * Setters start here and accept any value, including null, without checks or conversion.
     */
    public void setArticle_numbers(String article_numbers) {
        this.article_numbers = article_numbers;
    }

    public void setBigclass(String bigclass) {
        this.bigclass = bigclass;
    }

    public void setCertificate_state(String certificate_state) {
        this.certificate_state = certificate_state;
    }

    public void setCited_self_2015(String cited_self_2015) {
        this.cited_self_2015 = cited_self_2015;
    }

    public void setIs_medicine(boolean is_medicine) {
        this.is_medicine = is_medicine;
    }

    public void setIs_user_full(boolean is_user_full) {
        this.is_user_full = is_user_full;
    }

    public void setJ_first_reviewer(String j_first_reviewer) {
        this.j_first_reviewer = j_first_reviewer;
    }

    public void setJ_fullname(String j_fullname) {
        this.j_fullname = j_fullname;
    }

    public void setJ_hit(String j_hit) {
        this.j_hit = j_hit;
    }

    public void setJ_if(String j_if) {
        this.j_if = j_if;
    }

    public void setJ_medsic_index(String j_medsic_index) {
        this.j_medsic_index = j_medsic_index;
    }

    public void setJ_name(String j_name) {
        this.j_name = j_name;
    }

    public void setJ_reply_count(String j_reply_count) {
        this.j_reply_count = j_reply_count;
    }

    public void setJ_website(String j_website) {
        this.j_website = j_website;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Stores the int as given; nothing here limits it to non-negative values.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public void setN_jid(String n_jid) {
        this.n_jid = n_jid;
    }

    public void setSmallclass_grade(String smallclass_grade) {
        this.smallclass_grade = smallclass_grade;
    }
}
