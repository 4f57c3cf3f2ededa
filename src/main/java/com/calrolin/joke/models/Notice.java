/*
 * Holds one server notification: title, content, a category string, a jump type and target string,
 * the sender and a status number. The supplyModel hook runs after Gson has filled jumpType. For
 * follow notices only, it parses the nested target object into a User, and every other jump type
 * keeps target null.
 */
package com.calrolin.joke.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Each field comes from the JSON key named in its annotation or, when it has none, from the key
 * matching its field name. Gson skips the transient target in both directions.
 */
public class Notice extends BaseModel {
    // 私信类消息
    public static final String TYPE_LETTER = "letter";
    // 通知类消息
    public static final String TYPE_NOTICE = "notice";
    // 动态消息
    public static final String TYPE_TREND = "trend";

    // 关注你
    public static final String JUMP_TYPE_FOLLOW_USER = "follow_user";
    // 报名活动审核失败
    public static final String JUMP_TYPE_ENROLL_CAMPAIGN_FAILED =
            "enroll_campaign_failed";
    // 报名活动成功
    public static final String JUMP_TYPE_ENROLL_CAMPAIGN_SUCCESS =
            "enroll_campaign_success";
    // 活动分享
    public static final String JUMP_TYPE_INVITE_CAMPAIGN = "invite_campaign";
    // 帖子分享
    public static final String JUMP_TYPE_INVITE_TOPIC = "invite_topic";
    // 用户|粉丝
    public static final String JUMP_TYPE_USER = "user";
    // 动态|帖子
    public static final String JUMP_TYPE_TOPIC = "topic";
    // 活动
    public static final String JUMP_TYPE_CAMPAIGN = "campaign";
    // 回复
    public static final String JUMP_TYPE_REPLY = "reply";
    // 默认
    public static final String JUMP_TYPE_DEFAULT = "default";

    // 通知的标题
    private String title;
    // 通知内容
    private String content;
    // 通知消息的类型
    private String type;
    // 通知消息的跳转类型
    @SerializedName("jump_type")
    private String jumpType;
    // 跳转需要的参数；
    @SerializedName("jump_target")
    private String jumpTarget;

    // 消息发送方的信息
    @SerializedName("from_user")
    private User fromUser;

    // 跳转目标的实体；目前对应关注的消息
    private transient BaseModel target;

    // 消息状态
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Set only by the hook for follow notices, or by a caller through setTarget.
     */
    public BaseModel getTarget() {
        return target;
    }

    public void setTarget(BaseModel target) {
        this.target = target;
    }

    public User getFromUser() {
        return fromUser;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    protected void supplyModel(JSONObject jsonObj) throws Exception {
        // Needs jumpType already set, which holds because createModel runs Gson first. For
        // example, jump_type "follow_user" with a target object gives a User, while jump_type
        // "user" with the same object leaves target null.
        if (jsonObj.has("target") && JUMP_TYPE_FOLLOW_USER.equals(jumpType)) {
            // If Gson cannot read the target as a User, createModel returns null, so target stays
            // null and no exception is thrown.
            target = createModel(jsonObj.optString("target"), User.class);
        }
    }

    @Override
    public String toString() {
        return "Notice{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", jumpTarget='" + jumpTarget + '\'' +
                ", fromUser=" + fromUser +
                ", target=" + target +
                ", status=" + status +
                '}';
    }
}
