/*
 * Maps a tag from JSON: its name, follower count and campaign count, plus the id and timestamps
 * inherited from BaseModel.
 */
package com.calrolin.joke.models;

import com.google.gson.annotations.SerializedName;

/***
 * 话题标签实体
 */
public class TagModel extends BaseModel {

    @SerializedName("tag_name")
    String tagName;//标签名称
    @SerializedName("tag_follower_num")
    int tagFollowerNum;//标签粉丝数
    /**
     * The key is spelled tag_campain_num and must match the JSON exactly. The annotation fixes it,
     * so renaming the Java field changes no key.
     */
    @SerializedName("tag_campain_num")
    int tagCampainNum;//标签活动数

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagFollowerNum() {
        return tagFollowerNum;
    }

    public void setTagFollowerNum(int tagFollowerNum) {
        this.tagFollowerNum = tagFollowerNum;
    }

    public int getTagCampainNum() {
        return tagCampainNum;
    }

    public void setTagCampainNum(int tagCampainNum) {
        this.tagCampainNum = tagCampainNum;
    }

    @Override
    public String toString() {
        return "TagModel{" +
                "id='"+id+'\''+
                ", tagName='" + tagName + '\'' +
                ", tagFollowerNum=" + tagFollowerNum +
                ", tagCampainNum=" + tagCampainNum +
                '}';
    }
}
