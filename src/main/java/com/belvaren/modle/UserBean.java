/*
 * Holds the signed-in user's profile, session token and invite codes. Every field is a plain
 * String with no checks or defaults, so an unset field such as mobile or desc stays null and
 * readers must allow for that. Because the class is Serializable, the whole bean can be written
 * out, token included.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * The logged-in user, as the server returns it under "data" and as SPUtil keeps it.
 * logintype "2" marks an account signed in through a third-party platform.
 */
public class UserBean implements Serializable {

    private String uid;
    private String username;
    private String nickname;
    private String avatar_path;
    private String mobile;
    private String desc;
    /**
     * Stored as plain text like every other field, so anything that serializes this bean carries
     * the token along.
     */
    private String token;
    /**
     * These are two separate invite codes. Nothing here derives one from the other or checks their
     * format.
     */
    private String invitcode;
    private String my_invitcode;
    /**
     * Compared as text, so "2" and " 2" do not match.
     */
    private String logintype;
    /**
     * Stored exactly as given; nothing here builds or checks it.
     */
    private String wsqloginurl;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInvitcode() {
        return invitcode;
    }

    public void setInvitcode(String invitcode) {
        this.invitcode = invitcode;
    }

    public String getMy_invitcode() {
        return my_invitcode;
    }

    public void setMy_invitcode(String my_invitcode) {
        this.my_invitcode = my_invitcode;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getWsqloginurl() {
        return wsqloginurl;
    }

    public void setWsqloginurl(String wsqloginurl) {
        this.wsqloginurl = wsqloginurl;
    }
}
