/*
 * Serializable user record that adds a session id, a login name and a password to the inherited id
 * and name. Each is a plain string with a getter and a setter, and each is null until set.
 */
package com.zenvobex.mobile.bean;

/**
 * 当前登录用户
 */
public class ModelUser extends ModelBase {
    private String sessionId;
    private String userName;
    private String password;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
