/*
 * Builds GET request URLs for a fixed set of server endpoints. Each builder collects named query
 * values into a new HashMap and passes it, with an endpoint path, to getUrl. getUrl is the single
 * join point: it drops entries whose value is null or empty, form-encodes each remaining key and
 * value as UTF-8 through encodeQueryPart, and joins them with '?' for the first and '&' for the
 * rest. Every builder is static and makes a fresh map per call, so calls share no state.
 * getInviteUserParams returns its map instead of a URL, leaving the join to its caller.
 */
package com.calrolin.joke.data.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public static final int DEFAULT_ITEM_LENGTH = 30;

    /**
     * Returns preUrl unchanged when params holds no non-empty value. params itself must not be
     * null, since its entrySet is read directly. Parameter order in the result follows HashMap
     * iteration, not insertion order, so callers must not depend on it. Example: preUrl "/a" with
     * {x="1 2", y=""} gives "/a?x=1+2"; y is skipped because its value is empty.
     */
    public static String getUrl(String preUrl, Map<String, String> params) {
        StringBuilder url = new StringBuilder(preUrl);

        // Records whether a separator has been written yet. It only flips after an entry is
        // actually appended, so a skipped empty first entry does not leave the query starting with
        // '&'.
        boolean isFirst = true;
        for(Map.Entry<String, String> param : params.entrySet()) {
            // TextUtils.isEmpty treats both null and "" as empty. This is how optional arguments,
            // such as a first-page lastId, drop out of the query instead of appearing as
            // "last_id=" or "last_id=null".
            if(!TextUtils.isEmpty(param.getValue())) {
                if(isFirst) {
                    // Keys are encoded as well as values, both through encodeQueryPart.
                    url.append("?" + encodeQueryPart(param.getKey()) + "=" + encodeQueryPart(param.getValue()));
                    isFirst = false;
                } else {
                    url.append("&" + encodeQueryPart(param.getKey()) + "=" + encodeQueryPart(param.getValue()));
                }
            }

        }
        return url.toString();
    }

    /**
     * Uses URLEncoder's form encoding: spaces become '+', and characters such as '&', '=' and '?'
     * become percent escapes. A value therefore cannot split into extra parameters or end the
     * query early.
     */
    private static String encodeQueryPart(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            // Wrapping the error in an unchecked exception keeps the checked exception out of
            // every builder's signature.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Paged-list pattern shared by most builders below. pageNum is turned into a string with "" +
     * pageNum, so it is never empty and is always sent (0 becomes "page_num=0"). A null or empty
     * authKey or lastId is omitted by getUrl, so a first request without a lastId carries only the
     * values that are set.
     */
    public static String getTagsUrl(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/tag/gettags", params);
    }

    public static String getRecommendCampaignsUrl(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/campaign/recommendlist", params);
    }

    public static String getHotCampaignsUrl(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/campaign/hotlist", params);
    }

    /**
     * Sends no auth key. The address is form-encoded, so "a b" is sent as "address=a+b".
     */
    public static String getLocationUrl(String address) {
        Map<String, String> params = new HashMap<>();
        params.put("address", address);

        return getUrl("https://api.example:8005/location/location", params);
    }


    public static String getIndexsUrl(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/index/getlist", params);
    }

    public static String getRepliesUrl(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/reply/getreplies", params);
    }

    /**
     * Non-paged lookup built from two string values. If both are null or empty, the result is the
     * bare endpoint path with no query.
     */
    public static String getReplyInfo(String authKey, String replyId) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("reply_id", replyId);

        return getUrl("https://api.example:8005/reply/replyinfo", params);
    }

    /**
     * Combines a single topic id with paging values. If topicId is null or empty, the URL is still
     * built, just without topic_id.
     */
    public static String getTopicInfo(String authKey, String topicId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("topic_id", topicId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/topic/topicinfo", params);
    }

    public static String getTopicsUrl(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/topic/gettopics", params);
    }

    public static String getTopicSupportedUsers(String authKey, String topicId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("topic_id", topicId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/topic/supportedusers", params);
    }

    /**
     * Single-value request: with a null or empty authKey, getUrl returns the endpoint path with no
     * '?' at all.
     */
    public static String getUserGroups(String authKey) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);

        return getUrl("https://api.example:8005/user/usergroups", params);
    }

    public static String getUserIMInfo(String authKey, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("user_id", userId);

        return getUrl("https://api.example:8005/user/useriminfo", params);
    }

    public static String getUserInfo(String authKey, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("user_id", userId);

        return getUrl("https://api.example:8005/user/getuserinfo", params);
    }

    public static String getMineInfo(String authKey) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);

        return getUrl("https://api.example:8005/user/selfinfo", params);
    }

    /**
     * Keys the request on mine_id and user_id rather than auth_key. getFollows below has the same
     * parameters and differs only in path.
     */
    public static String getFollowers(String userId, String mineId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mine_id", mineId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getfollowers", params);
    }

    public static String getFollows(String userId, String mineId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mine_id", mineId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getfollows", params);
    }

    /**
     * The mine_id, user_id, last_id, page_num pattern repeats through getUserLikeCampaigns. Each
     * of these methods changes only the endpoint path.
     */
    public static String getUserPubTopics(String mineId, String userId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mine_id", mineId);
        params.put("user_id", userId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getpublictopics", params);
    }

    public static String getUserPubReplies(String mineId, String userId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mine_id", mineId);
        params.put("user_id", userId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getpublicreplies", params);
    }

    public static String getUserPubComments(String mineId, String userId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mine_id", mineId);
        params.put("user_id", userId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getpubliccomments", params);
    }

    public static String getUserLikeReplies(String mineId, String userId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mine_id", mineId);
        params.put("user_id", userId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getlikereplies", params);
    }

    public static String getUserLikeTopics(String mineId, String userId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mine_id", mineId);
        params.put("user_id", userId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getliketopics", params);
    }

    public static String getUserLikeCampaigns(String mineId, String userId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("mine_id", mineId);
        params.put("user_id", userId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getlikecampaigns", params);
    }

    /**
     * Pairs auth_key with a user_id target and the usual paging values. Any null or empty string
     * argument is left out of the query.
     */
    public static String getUserInvites(String authKey, String userId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("user_id", userId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/userinvites", params);
    }

    public static String getUserInviteInfo(String authKey, String inviteId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("invite_id", inviteId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/inviteinfo", params);
    }

    /**
     * Returns the parameter map rather than a URL. Values here are neither filtered nor encoded,
     * so a null or empty authKey, lastId or targetId stays in the map as given. The int type and
     * pageNum always become non-empty strings.
     */
    public static Map<String, String> getInviteUserParams(String authKey, String targetId, int type, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("target_id", targetId);
        params.put("type", "" + type);
        params.put("page_num", "" + pageNum);

        return params;
    }

    public static String getRecommentUsers(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getrecommentusers", params);
    }

    public static String getFollowUsers(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/getfollowusers", params);
    }

    /**
     * status is an int and is stringified like pageNum, so it is always sent; for example, status
     * 2 adds "status=2".
     */
    public static String getUserCampaignEnrolls(String authKey, int status, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("status", "" + status);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/user/enrolledcampaigns", params);
    }

    public static String getCampaignIMInfo(String authKey, String campaignId) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("campaign_id", campaignId);

        return getUrl("https://api.example:8005/campaign/campaigniminfo", params);
    }

    public static String getEnrollInfo(String authKey, String enrollId) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("enroll_id", enrollId);

        return getUrl("https://api.example:8005/campaign/enrollinfo", params);
    }

    /**
     * Carries page_num but no last_id, unlike the other paged builders in this class.
     */
    public static String getCampaignInfo(String authKey, String campaignId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("campaign_id", campaignId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/campaign/campaigninfo", params);
    }

    public static String getCampaignEnrolledUsers(String authKey, String campaignId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("campaign_id", campaignId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/campaign/enrolledusers", params);
    }

    public static String getCampaignEnrollInfo(String authKey, String campaignId) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("campaign_id", campaignId);

        return getUrl("https://api.example:8005/campaign/campaignenrollinfo", params);
    }

    public static String getCampaignGroupInfo(String authKey, String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("group_id", groupId);

        return getUrl("https://api.example:8005/campaign/groupinfo", params);
    }

    /**
     * type is a String here, so a null or empty type drops out of the query. By contrast, the int
     * type in getInviteUserParams is always present.
     */
    public static String getTargetComments(String authKey, String targetId, String type, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", targetId);
        params.put("type", type);
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/comment/gettargetcomments", params);
    }

    /**
     * Same as the paged pattern, with a string type that is omitted when null or empty.
     */
    public static String getNoticesUrl(String authKey, String type, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("type", type);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/notice/usernotices", params);
    }

    /**
     * Sends only user_id. A null or empty userId leaves the bare endpoint with no query.
     */
    public static String getUserQrStr(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        return getUrl("https://api.example:8005/qrscan/userinfo", params);
    }

    /**
     * Same paged pattern as getTagsUrl; only the endpoint path differs.
     */
    public static String getIndexJokes(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/joke/indexjoke", params);
    }

    public static String getUserCollectJokes(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/joke/usercollectjokes", params);
    }

    public static String getUserPublicJokes(String authKey, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_key", authKey);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/joke/userjokes", params);
    }

    /**
     * Sends no auth_key. categoryId is sent under the key cate_id, and it is dropped like the
     * other string values when null or empty.
     */
    public static String getCategoryJokes(String categoryId, String lastId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", categoryId);
        params.put("last_id", lastId);
        params.put("page_num", "" + pageNum);

        return getUrl("https://api.example:8005/joke/categoryjoke", params);
    }
}
