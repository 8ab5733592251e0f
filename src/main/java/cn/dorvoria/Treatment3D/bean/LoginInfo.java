/*
 * Holds the fields of a login reply as plain strings with getters and setters; nothing here checks
 * or converts them, so any field the parser does not set stays null.
 */
package cn.dorvoria.Treatment3D.bean;

/**
 * What a login reply gives: filled by JsonParser.parseLoginInfo and parseEncodedLoginInfo.
 */
public class LoginInfo {
    private String token;
    /**
     * uid is text, not a number, so no numeric conversion or range applies to it here.
     */
    private String uid;
    private String username;
    private String avatar;
    private String authorization;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
