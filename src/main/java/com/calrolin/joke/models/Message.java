/*
 * Message model whose only own field is read as a long from the JSON key send_time.
 */
package com.calrolin.joke.models;

import com.google.gson.annotations.SerializedName;

/**
 * 消息Model
 */
public class Message extends BaseModel {

    @SerializedName("send_time")
    private long sendTime;

    public long getSendTime() {
        return sendTime;
    }
}
