/*
 * Serializable user record passed between screens; MainActivity reads one from the "user" extra of
 * the login result. It has plain getters and setters with no checks. gender and loginType start at
 * -1, so an unset value can be told apart from 0.
 */
package com.a8.fingerfun.lrsas.model;

import java.io.Serializable;

/**
 * 用户信息。gender与loginType为-1表示未设置，DatabaseUtil只写入大于-1的值。
 */
public class UserTO implements Serializable {

    private long uid;
    private String token;
    private String account;
    private String mobile;
    private String passWord;
    /**
     * Defaults to -1; any value of 0 or more counts as set.
     */
    private int gender = -1;
    private String nickName;
    private String photoUrl;
    private String thirdUid;
    private String thirdToken;
    /**
     * Both times default to 0 until a setter is called.
     */
    private long lastLoginTime;
    private long lastTipTime;
    private int loginType = -1;
    /**
     * authCode has no matching column in DBHelper's user table.
     */
    private String authCode;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getLastTipTime() {
        return lastTipTime;
    }

    public void setLastTipTime(long lastTipTime) {
        this.lastTipTime = lastTipTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
