/*
 * Gson-mapped user profile with name, face image URL, sex code, description, email and qq, each
 * with a getter and a setter. The annotated fields take snake_case JSON keys, so the same JSON
 * text works for server replies and for the copy UserCenter stores.
 */
package com.calrolin.joke.models;

import com.google.gson.annotations.SerializedName;

/**
 * 用户Model，sex: 0男 1女
 */
public class User extends BaseModel {

    @SerializedName("user_name")
    private String userName;
    @SerializedName("face_img_url")
    private String faceImgUrl;
    /**
     * The field name differs from the JSON key, so the field can be renamed as long as the
     * annotation stays unchanged.
     */
    @SerializedName("sex")
    private int userSex;
    @SerializedName("user_desc")
    private String userDesc;
    private String email;
    private String qq;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
