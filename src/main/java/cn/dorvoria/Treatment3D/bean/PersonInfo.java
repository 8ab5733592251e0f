/*
 * Holds a user profile in private fields, each with an accessor pair, plus one public int with no
 * accessors. Three string fields start as the empty string and the rest start as null. Primitive
 * counters start at 0, while the two boxed Long fields start as null. The list getters hand back
 * the stored list itself, so changes made through a returned list are seen by every later reader.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.ArrayList;

public class PersonInfo {

    /**
     * Message is a long counter. Its accessors use the capitalised field without this, which works
     * only because the parameter name message differs in case.
     */
    private long Message;
    private String description;
    private String img;
    private String sign_time;
    private String auth_files;
    private ArrayList<String> yanjiu;
    private String UserName;
    private String Email;
    private long fans;
    private String UserID;
    private long follow;
    private String sign;
    private String truename;
    private String Mobile;
    /**
     * cityname, depart and position_id start as "" so a fresh object returns an empty string
     * instead of null; a setter call with null still replaces that default.
     */
    private String cityname = "";
    private long score;
    private String depart = "";
    /**
     * Public with no accessors, unlike the private fields around it; it reads 0 until assigned.
     */
    public int is_certificate;
    private String company_level;
    private String position_id = "";
    private String weixin;
    private String weibo;
    private ArrayList<String>rzImg;
    private ArrayList<String>boqian;
    private String position_name;
    private ArrayList<String>certificate_file;
    private String certificate_number;
    private String Add;
    private String location_city;
    /**
     * browsedata and digdata are boxed Long, so their getters return null on a fresh object.
     * Assigning that result to a primitive long throws NullPointerException, unlike the primitive
     * counters.
     */
    private Long browsedata;
    private Long digdata;

    public String getAdd() {
        return Add;
    }

    public String getAuth_files() {
        return auth_files;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object's state.
     */
    public ArrayList<String> getBoqian() {
        return boqian;
    }

    public Long getBrowsedata() {
        return browsedata;
    }

    public ArrayList<String> getCertificate_file() {
        return certificate_file;
    }

    public String getCertificate_number() {
        return certificate_number;
    }

    public String getCityname() {
        return cityname;
    }

    /**
     * CompanyName is declared further down; Java lets methods use fields declared later in the
     * class, so this compiles and returns null until setCompanyName runs.
     */
    public String getCompanyName() {
        return CompanyName;
    }

    public String getCompany_level() {
        return company_level;
    }

    public String getDepart() {
        return depart;
    }

    public String getDescription() {
        return description;
    }

    public Long getDigdata() {
        return digdata;
    }

    public String getEmail() {
        return Email;
    }

    public long getFans() {
        return fans;
    }

    public long getFollow() {
        return follow;
    }

    public String getImg() {
        return img;
    }

    public String getLocation_city() {
        return location_city;
    }

    public long getMessage() {
        return Message;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * The same forward reference applies to plum, a primitive long that reads 0 until setPlum
     * stores a value.
     */
    public long getPlum() {
        return plum;
    }

    public String getPosition_id() {
        return position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public ArrayList<String> getRzImg() {
        return rzImg;
    }

    public long getScore() {
        return score;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_time() {
        return sign_time;
    }

    public String getTruename() {
        return truename;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public ArrayList<String> getYanjiu() {
        return yanjiu;
    }

    private long plum;

    private String CompanyName;
    private boolean change;





    /**
     * This boolean accessor uses the is prefix, while every other accessor here uses get.
     */
    public boolean isChange() {
        return change;
    }


    /**
     * Setters start here and store arguments unchanged. Lists are kept by reference, so later
     * edits to the caller's list show through this object.
     */
    public void setAdd(String add) {
        Add = add;
    }

    public void setAuth_files(String auth_files) {
        this.auth_files = auth_files;
    }

    public void setBoqian(ArrayList<String> boqian) {
        this.boqian = boqian;
    }

    public void setBrowsedata(Long browsedata) {
        this.browsedata = browsedata;
    }

    public void setCertificate_file(ArrayList<String> certificate_file) {
        this.certificate_file = certificate_file;
    }

    public void setCertificate_number(String certificate_number) {
        this.certificate_number = certificate_number;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    /**
     * Assigns without this because field and parameter differ only in the case of the first
     * letter; giving both the same name would make this a self-assignment.
     */
    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setCompany_level(String company_level) {
        this.company_level = company_level;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDigdata(Long digdata) {
        this.digdata = digdata;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public void setFollow(long follow) {
        this.follow = follow;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLocation_city(String location_city) {
        this.location_city = location_city;
    }

    public void setMessage(long message) {
        Message = message;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setPlum(long plum) {
        this.plum = plum;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setRzImg(ArrayList<String> rzImg) {
        this.rzImg = rzImg;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setYanjiu(ArrayList<String> yanjiu) {
        this.yanjiu = yanjiu;
    }
}
