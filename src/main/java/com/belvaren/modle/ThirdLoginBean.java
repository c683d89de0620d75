/*
 * Holds the four values returned by a sign-in through another platform, all stored as strings
 * without checks. openid is only meaningful together with the platform in type, so two records
 * match the same account only when both values agree. nickname and avatar_path share names with
 * UserBean fields, but nothing here copies them across.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * What a third-party platform handed back on sign-in: the platform name, the user id there,
 * and the nickname and avatar shown there.
 */
public class ThirdLoginBean implements Serializable {

    private String type;
    private String openid;
    private String nickname;
    private String avatar_path;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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
}
