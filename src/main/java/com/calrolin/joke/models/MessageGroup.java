/*
 * Summarizes one message conversation: sender id, nickname, avatar Uri, type, the latest Message
 * and an unread count. Groups sort by the send time of their latest message, and the unread count
 * also has a capped text form.
 */
package com.calrolin.joke.models;

import android.net.Uri;

public class MessageGroup extends BaseModel implements Comparable<MessageGroup> {
    String fromId;
    String nickName;
    Uri userFaceImg;
    int type;
    Message lastMsg;
    /**
     * Stored as a long. getUnReadNum returns it as is, and only getUnReadNumStr caps it.
     */
    long unReadNum;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Uri getUserFaceImg() {
        return userFaceImg;
    }

    public void setUserFaceImg(Uri userFaceImg) {
        this.userFaceImg = userFaceImg;
    }

    public Message getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(Message lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getUnReadNum() {
        return unReadNum;
    }

    /**
     * Counts above 99 collapse to a fixed string. For example, 5 gives "5", 99 gives "99" and 100
     * gives "99+".
     */
    public String getUnReadNumStr() {
        return unReadNum > 99 ? "99+" : unReadNum + "";
    }

    public void setUnReadNum(long unReadNum) {
        this.unReadNum = unReadNum;
    }

    @Override
    public int compareTo(MessageGroup messageGroup) {
        // Orders by the last message's send time. A group without lastMsg ranks below any group
        // with one and equal to another without; equal send times are equal. A null argument
        // throws.
        int i = 1;
        if (lastMsg == null) {
            i = messageGroup.lastMsg == null ? 0 : -1;
        } else if (messageGroup.lastMsg != null) {
            // Long.compare gives ascending order without the overflow that a subtraction could
            // hit. Sorting with this order puts groups without a message first, then the rest from
            // oldest to newest.
            i = Long.compare(lastMsg.getSendTime(), messageGroup.lastMsg.getSendTime());
        }
        return i;
    }

    @Override
    public String toString() {
        return "MessageGroup{" +
                "fromId='" + fromId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userFaceImg=" + userFaceImg +
                ", type=" + type +
                ", lastMsg=" + lastMsg +
                ", unReadNum=" + unReadNum +
                '}';
    }

}
