/*
 * Describes an invitation from one user to a list of users about a topic or a campaign, identified
 * by targetId. After Gson fills the fields, the hook parses the nested target object as a
 * TopicModel or a Campaign according to type.
 */
package com.calrolin.joke.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Invite extends BaseModel {

    public static final int INVITE_TOPIC = 0;
    public static final int INVITE_CAMPAIGN = 1;

    @SerializedName("from_user")
    private User fromUser;

    @SerializedName("to_users")
    private List<User> toUsers = new ArrayList<User>();

    /**
     * Holds INVITE_TOPIC or INVITE_CAMPAIGN. An absent key leaves 0, which equals INVITE_TOPIC.
     */
    private int type;

    @SerializedName("target_id")
    private String targetId;


    /**
     * transient, so it is filled only by the hook or setTarget and is left out of Gson output.
     */
    private transient BaseModel target;

    public User getFromUser() {
        return fromUser;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }

    public List<User> getToUsers() {
        return toUsers;
    }

    public void setToUsers(List<User> toUsers) {
        this.toUsers = toUsers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public BaseModel getTarget() {
        return target;
    }

    public void setTarget(BaseModel target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "Invite{" +
                "fromUser=" + fromUser +
                ", toUsers=" + toUsers +
                ", type='" + type + '\'' +
                ", targetId='" + targetId + '\'' +
                ", target=" + target +
                '}';
    }

    @Override
    protected void supplyModel(JSONObject jsonObj) throws Exception {
        super.supplyModel(jsonObj);
        // Reads the type field rather than the JSON, which works only because createModel runs
        // Gson before this hook. For example, a present target with a missing type gives 0, so the
        // target is parsed as a TopicModel, while type 5 leaves target null.
        if (jsonObj.has("target")) {
            if (type == INVITE_TOPIC) {
                target = createModel(jsonObj.optString("target"), TopicModel.class);
            } else if (INVITE_CAMPAIGN == type) {
                target = createModel(jsonObj.optString("target"), Campaign.class);
            }

        }

    }
}
