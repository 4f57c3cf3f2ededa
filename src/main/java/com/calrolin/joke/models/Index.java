/*
 * Wraps one index entry whose type names what it points to. After Gson fills type and property,
 * the supplyModel hook builds the target object from a nested key chosen by that type.
 */
package com.calrolin.joke.models;

import org.json.JSONObject;

public class Index extends BaseModel {
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_REPLY = "reply";
    private String type;
    private int property;
    /**
     * transient, so Gson neither reads nor writes it and Java serialization drops it. Only the
     * hook or setTarget sets it.
     */
    private transient BaseModel target;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public BaseModel getTarget() {
        return target;
    }

    public void setTarget(BaseModel target) {
        this.target = target;
    }

    @Override
    protected void supplyModel(JSONObject jsonObj) throws Exception {
        // Type "topic" with target_topic gives a TopicModel, and "reply" with target_reply gives a
        // Reply. Any other type, a missing key or a failed nested parse leaves target null.
        String type = jsonObj.optString("type", null);
        if (TYPE_TOPIC.equals(type) && jsonObj.has("target_topic")) {
            target = createModel(jsonObj.optString("target_topic"), TopicModel.class);
        }
        if (TYPE_REPLY.equals(type) && jsonObj.has("target_reply")) {
            target = createModel(jsonObj.optString("target_reply"), Reply.class);
        }

    }

    @Override
    public String toString() {
        return "Index{" +
                "type='" + type + '\'' +
                ", property=" + property +
                ", target=" + target +
                '}';
    }
}
