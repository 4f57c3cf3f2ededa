/*
 * Gson maps each joke from the server into this class: its text, its owner, new and hot flags,
 * counts of amuse, unamuse, collect and share actions, whether the current user has amused,
 * unamused or collected it, and a share link. The annotations map the snake_case JSON keys onto
 * the camelCase fields. Only the counts and the user's own flags have setters, which lets a caller
 * update them locally after an action without loading the joke again.
 */
package com.calrolin.joke.models;

import com.google.gson.annotations.SerializedName;

/**
 * 笑话Model
 */
public class Joke extends BaseModel {

    /**
     * Without an annotation, Gson reads the JSON key with the same name as the field, here
     * content.
     */
    private String content;
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("is_hot")
    private boolean isHot;
    /**
     * The nested JSON object is parsed into a User through the same Gson mapping.
     */
    private User owner;
    @SerializedName("amuse_num")
    private int amuseNum;
    @SerializedName("unamuse_num")
    private int unamuseNum;
    @SerializedName("collect_num")
    private int collectNum;
    @SerializedName("share_num")
    private int shareNum;
    @SerializedName("is_amuse")
    private boolean isAmuse;
    @SerializedName("is_unamuse")
    private boolean isUnAmuse;
    @SerializedName("is_collect")
    private boolean isCollect;
    @SerializedName("share_url")
    private String shareUrl;

    public String getContent() {
        return content;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isHot() {
        return isHot;
    }

    public User getOwner() {
        return owner;
    }

    public int getAmuseNum() {
        return amuseNum;
    }

    /**
     * The count setters do no range checks, so a value below zero is stored as given.
     */
    public void setAmuseNum(int amuseNum) {
        this.amuseNum = amuseNum;
    }

    public int getUnamuseNum() {
        return unamuseNum;
    }

    public void setUnamuseNum(int unamuseNum) {
        this.unamuseNum = unamuseNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public boolean isAmuse() {
        return isAmuse;
    }

    public void setIsAmuse(boolean isAmuse) {
        this.isAmuse = isAmuse;
    }

    public boolean isUnAmuse() {
        return isUnAmuse;
    }

    public void setIsUnAmuse(boolean isUnAmuse) {
        this.isUnAmuse = isUnAmuse;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
