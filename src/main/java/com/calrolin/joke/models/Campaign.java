/*
 * Holds one campaign as Gson fills it from JSON: text, image, share link, owner, counters, like
 * and enrollment flags, a play time range, a location and two status numbers. Three static nested
 * models carry the flow steps, tips and contact entries, which Gson reads straight from the arrays
 * under the keys flows, tips and contects. None of these classes overrides the supplyModel hook,
 * so parsing here is Gson's field mapping alone. The accessors only read and write fields.
 */
package com.calrolin.joke.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动Model
 */
public class Campaign extends BaseModel {
    /**
     * Plain int codes 0, 1 and 2. The setters below accept any int, so a value outside this set
     * passes through unchecked.
     */
    public static final int CAMPAIGN_STATUS_PROCCESS = 0;//活动进行中
    public static final int CAMPAIGN_STATUS_STOP = 1;//活动结束用户不再接受报名
    public static final int CAMPAIGN_STATUS_FINISH = 2;//活动以完成

    private String title;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("top_img")
    private String topImg;
    private String content;
    @SerializedName("share_url")
    String shareUrl;
    User owner;
    /**
     * The initial zeros matter only when the key is absent. Gson runs the implicit no-argument
     * constructor, so a missing scan_num or like_num stays 0.
     */
    @SerializedName("scan_num")
    int scanNum = 0;
    @SerializedName("like_num")
    int likeNum = 0;
    /**
     * The annotation keeps the key as liked. Without it, Gson would look for isLiked.
     */
    @SerializedName("liked")
    boolean isLiked;
    /**
     * Begin and end times stay raw strings, and nothing here parses them or checks their order.
     */
    @SerializedName("play_time_begin")
    String playTimeBegin;
    @SerializedName("play_time_end")
    String playTimeEnd;
    Location location;
    @SerializedName("target_info")
    String targetInfo;
    @SerializedName("is_enrolled")
    boolean isEnrolled;
    @SerializedName("enrolled_num")
    int enrolledNum;
    int status;
    /**
     * Kept separate from status and read from its own key, campaign_status.
     */
    @SerializedName("campaign_status")
    int campaignStatus;//活动进行状态
    /**
     * The lists start empty, so a campaign built in code, or parsed from JSON without these keys,
     * returns an empty list from its getter. Gson fills the nested items directly rather than
     * through createModel, so their supplyModel hook does not run.
     */
    List<CampaignFlow> flows = new ArrayList<CampaignFlow>();
    List<CampaignTip> tips = new ArrayList<CampaignTip>();
    List<CampaignContect> contects = new ArrayList<CampaignContect>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopImg() {
        return topImg;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public int getScanNum() {
        return scanNum;
    }

    public void setScanNum(int scanNum) {
        this.scanNum = scanNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getPlayTimeBegin() {
        return playTimeBegin;
    }

    public void setPlayTimeBegin(String playTimeBegin) {
        this.playTimeBegin = playTimeBegin;
    }

    public String getPlayTimeEnd() {
        return playTimeEnd;
    }

    public void setPlayTimeEnd(String playTimeEnd) {
        this.playTimeEnd = playTimeEnd;
    }

    /**
     * Each list getter hands back the stored list, so a caller's changes show up in this campaign.
     * Each setter stores the given list as it is.
     */
    public List<CampaignContect> getContects() {
        return contects;
    }

    public void setContects(List<CampaignContect> contects) {
        this.contects = contects;
    }

    public List<CampaignTip> getTips() {
        return tips;
    }

    public void setTips(List<CampaignTip> tips) {
        this.tips = tips;
    }

    public List<CampaignFlow> getFlows() {
        return flows;
    }

    public void setFlows(List<CampaignFlow> flows) {
        this.flows = flows;
    }

    public String getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(String targetInfo) {
        this.targetInfo = targetInfo;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setEnrolled(boolean isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    public int getEnrolledNum() {
        return enrolledNum;
    }

    public void setEnrolledNum(int enrolledNum) {
        this.enrolledNum = enrolledNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(int campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    @Override
    public String toString() {
        return "Campaign{" +
                "title='" + title + '\'' +
                ", groupId='" + groupId + '\'' +
                ", topImg='" + topImg + '\'' +
                ", content='" + content + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", scanNum=" + scanNum +
                ", likeNum=" + likeNum +
                ", isLiked=" + isLiked +
                ", playTimeBegin='" + playTimeBegin + '\'' +
                ", playTimeEnd='" + playTimeEnd + '\'' +
                ", location=" + location +
                ", targetInfo='" + targetInfo + '\'' +
                ", isEnrolled=" + isEnrolled +
                ", enrolledNum=" + enrolledNum +
                ", status=" + status +
                ", flows=" + flows +
                ", tips=" + tips +
                ", contects=" + contects +
                ", owner=" + owner +
                '}';
    }

    /**
     * 活动流程
     */
    public static class CampaignFlow extends BaseModel {
        /**
         * Static nesting means a flow holds no reference to an enclosing campaign, so Gson can
         * create it alone. Its id and timestamps come from BaseModel.
         */
        int property;
        String title;
        String content;

        /**
         * An explicit no-argument constructor. The other two nested classes get the same
         * constructor implicitly.
         */
        public CampaignFlow() {
            super();
        }

        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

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

        @Override
        public String toString() {
            return "CampaignFlow{" +
                    "id='" + id + '\'' +
                    ", property=" + property +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * 注意事项
     */
    public static class CampaignTip extends BaseModel {

        int property;
        String content;

        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "CampaignTip{" +
                    "id='" + id + '\'' +
                    ", property=" + property +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * 联系方式
     */
    public static class CampaignContect extends BaseModel {

        /**
         * Each nested class reads the key property as an int, and a missing key leaves 0.
         */
        int property;
        /**
         * The keys contect_title and contect_info must match the JSON exactly as spelled. Renaming
         * the Java fields is harmless because the annotations fix the keys.
         */
        @SerializedName("contect_title")
        String contectTitle;
        @SerializedName("contect_info")
        String contectInfo;

        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

        public String getContectTitle() {
            return contectTitle;
        }

        public void setContectTitle(String contectTitle) {
            this.contectTitle = contectTitle;
        }

        public String getContectInfo() {
            return contectInfo;
        }

        public void setContectInfo(String contectInfo) {
            this.contectInfo = contectInfo;
        }

        @Override
        public String toString() {
            return "CampaignContect{" +
                    "id='" + id + '\'' +
                    ", property=" + property +
                    ", contectTitle='" + contectTitle + '\'' +
                    ", contectInfo='" + contectInfo + '\'' +
                    '}';
        }
    }
}
