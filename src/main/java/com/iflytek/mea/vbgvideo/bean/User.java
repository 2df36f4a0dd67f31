/*
 * Plain holder of the signed-in user's id, account name, login type, nickname and head image URL,
 * read and written through its getters and setters; UserManager stores it as JSON.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * The signed-in user as UserManager keeps it. type: 1 WeChat, 2 QQ, 4 phone; userTypeName is the account name.
 */
public class User {

    private String userId;
    private String userTypeName;
    /**
     * The login type is kept as text, so compare it with "1", "2" or "4" as Strings, not ints.
     */
    private String type;
    private String nickName;
    private String userheadImgUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserheadImgUrl() {
        return userheadImgUrl;
    }

    public void setUserheadImgUrl(String userheadImgUrl) {
        this.userheadImgUrl = userheadImgUrl;
    }
}
