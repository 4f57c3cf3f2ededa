/*
 * Builds the JSON request bodies for the app's server calls: each method fills a String-to-String
 * map and converts it with JSONUtil.getJSON. The account builders (validation codes, registration,
 * login, password changes) also add client_type, ip and device_id, read from the AppInfo that
 * DataCenter holds. The remaining builders send only ids, text and usually an auth key. Because
 * every map value is a String, numbers are turned into text first, and models, lists and arrays
 * are serialized to JSON text and stored as one string value each.
 */
package com.calrolin.joke.data.utils;

import com.calrolin.joke.AppInfo;
import com.calrolin.joke.data.DataCenter;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.TagModel;
import com.calrolin.joke.models.TopicModel;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParamUtil {

    
    /**
     * Values for the "flag" field; each of the three ...ValCodeParams builders sends exactly one
     * of them.
     */
    public static final String REGIST_VAL_CODE = "regist_val_code";
    public static final String FORGET_PASSWORD_VAL_CODE = "forget_password_val_code";
    public static final String MODIFY_PASSWORD_VAL_CODE = "modify_password_val_code";
    
    /**
     * Sent as client_type by every builder that also sends ip and device_id.
     */
    public static final String CLIENT_TYPE_ANDROID = "android";

    /**
     * Body for a registration code request: phone_num, the REGIST flag and the three device
     * fields.
     */
    public static JSONObject registValCodeParams(String phoneNO){
        
        // AppInfo is read on each call, so ip and device_id reflect what DataCenter holds at the
        // moment the body is built.
        AppInfo appInfo = DataCenter.get().getAppInfo();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_num", phoneNO);
        params.put("flag", REGIST_VAL_CODE);
        params.put("client_type", CLIENT_TYPE_ANDROID);
        params.put("ip", appInfo.getIp());
        params.put("device_id", appInfo.getDeviceId());
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Carries the same device fields and the MODIFY flag, plus auth_key and old_password, which
     * the other two code requests do not send.
     */
    public static JSONObject modifyPasswordValCodeParams(String authKey, String phoneNO, String oldPassword){
        
    	AppInfo appInfo = DataCenter.get().getAppInfo();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        params.put("old_password", oldPassword);
        params.put("phone_num", phoneNO);
        params.put("flag", MODIFY_PASSWORD_VAL_CODE);
        params.put("client_type", CLIENT_TYPE_ANDROID);
        params.put("ip", appInfo.getIp());
        params.put("device_id", appInfo.getDeviceId());
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Same keys as registValCodeParams; only the flag value differs.
     */
    public static JSONObject forgetPasswordValCodeParams(String phoneNO){
        
    	AppInfo appInfo = DataCenter.get().getAppInfo();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_num", phoneNO);
        params.put("flag", FORGET_PASSWORD_VAL_CODE);
        params.put("client_type", CLIENT_TYPE_ANDROID);
        params.put("ip", appInfo.getIp());
        params.put("device_id", appInfo.getDeviceId());
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Identifies the account by auth_key, where forgetPasswordParams uses phone_num; both send
     * val_code and the new password.
     */
    public static JSONObject modifyPasswordParams(String authKey, String valCode, String password){
    	
    	AppInfo appInfo = DataCenter.get().getAppInfo();
    	
    	Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        params.put("val_code", valCode);
        params.put("password", password);
        params.put("client_type", CLIENT_TYPE_ANDROID);
        params.put("ip", appInfo.getIp());
        params.put("device_id", appInfo.getDeviceId());
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Same fields as modifyPasswordParams except that phone_num replaces auth_key.
     */
    public static JSONObject forgetPasswordParams(String phoneNum, String valCode, String password){
    	
    	AppInfo appInfo = DataCenter.get().getAppInfo();
    	
    	Map<String, String> params = new HashMap<String, String>();
        params.put("phone_num", phoneNum);
        params.put("password", password);
        params.put("val_code", valCode);
        params.put("client_type", CLIENT_TYPE_ANDROID);
        params.put("ip", appInfo.getIp());
        params.put("device_id", appInfo.getDeviceId());
        return JSONUtil.getJSON(params);
    }

    public static JSONObject registParams(String userName, String password, String email) {
        
        AppInfo appInfo = DataCenter.get().getAppInfo();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("password", password);
        params.put("email", email);
        params.put("client_type", CLIENT_TYPE_ANDROID);
        params.put("ip", appInfo.getIp());
        params.put("device_id", appInfo.getDeviceId());
        // Every registration body carries the literal "yes" here.
        params.put("is_login", "yes");
        return JSONUtil.getJSON(params);
    }
    
    /**
     * The phoneNO argument is sent under the "username" key, the same key registParams uses for
     * the user name.
     */
    public static JSONObject loginParams(String phoneNO, String password){

        AppInfo appInfo = DataCenter.get().getAppInfo();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", phoneNO);
        params.put("password", password);
        params.put("client_type", CLIENT_TYPE_ANDROID);
        params.put("ip", appInfo.getIp());
        params.put("device_id", appInfo.getDeviceId());
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Sends only joke_id, with no auth key or device fields; amuseJokeParams, unAmuseJokeParams
     * and shareJokeParams build identical bodies, so nothing in the body tells them apart.
     */
    public static JSONObject amuseJokeParams(String jokeId){
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("joke_id", jokeId);
        return JSONUtil.getJSON(params);
    }
    
    public static JSONObject unAmuseJokeParams(String jokeId){
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("joke_id", jokeId);
        return JSONUtil.getJSON(params);
    }
    
    public static JSONObject shareJokeParams(String jokeId){
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("joke_id", jokeId);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Unlike the three joke builders above, this one also sends auth_key.
     */
    public static JSONObject collectJokeParams(String authKey, String jokeId){
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        params.put("joke_id", jokeId);
        return JSONUtil.getJSON(params);
    }
    
    public static JSONObject publicJoke(String authKey, String text, int category){

        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        params.put("text", text);
        // The map holds only strings, so category becomes its decimal text; for example, 3 is
        // stored as "3".
        params.put("category", "" + category);
        return JSONUtil.getJSON(params);
    }
    
    public static JSONObject userTokenParams(String authKey){
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * The whole User is serialized by BaseModel.model2Json and stored as one string under
     * user_info, next to auth_key.
     */
    public static JSONObject changeUserInfoParams(User user, String authKey){
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        params.put("user_info", BaseModel.model2Json(user));
        return JSONUtil.getJSON(params);
    }
    
    
    public static JSONObject setUserTagsParams(String tagIds[], String authKey){
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        // Tag ids are sent as JSON array text; for example, an array of "1" and "2" becomes the
        // string ["1","2"].
        params.put("tag_ids", strs2JsonStr(tagIds));
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Copies the elements in order into a JSONArray and returns its text. An empty array gives
     * "[]", and a null array throws NullPointerException when the loop starts.
     */
    private static String strs2JsonStr(String strs[]){
        JSONArray jsonArr = new JSONArray();
        for(String str : strs){
            jsonArr.put(str);
        }
       return  jsonArr.toString();
    }
    
    
    /**
     * Builds the parameters for publishing a topic; the topic, its tags and the
     * invited users are each sent as JSON strings.
     * @param topicModel
     * @param tags
     * @param inviteUsers
     * @param authKey
     * @return
     */
    
    public static JSONObject publicTopicParams(TopicModel topicModel, List<TagModel> tags, List<User> inviteUsers, String authKey){
    
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_key", authKey);
        // The topic is one JSON string, while tags and invite_users come from
        // BaseModel.models2Json over whole lists.
        params.put("topic", BaseModel.model2Json(topicModel));
        params.put("tags", BaseModel.models2Json(tags));
        params.put("invite_users", BaseModel.models2Json(inviteUsers));
        return JSONUtil.getJSON(params);
    }
    
    /**
     * {"auth_key": "<AUTH_KEY>", "topic_id": 10001, "reply_content": "hao!! hoping to make frinds with you !!"}
     * @param topicId
     * @param replyContent
     * @param authKey
     * @return
     */
    public static JSONObject addTopicReply(String topicId, String replyContent, String authKey){
        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", topicId);
        params.put("reply_content", replyContent);
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * "auth_key": "<AUTH_KEY>", "topic_id": 10001, "like": "unlike"
     * @param authKey
     * @param topicId
     * @param likeed
     * @return
     */
    public static JSONObject likeTopic(String authKey, String topicId, boolean likeed){
        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", topicId);
        // The boolean picks the word: true sends "like" and false sends "unlike". likeCampaign,
        // likeReply and likeComment follow the same rule.
        params.put("like", likeed ? "like" : "unlike");
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * { "auth_key": "<AUTH_KEY>", "campaign_id": 10001, "like": "like" }
     * @param authKey
     * @param campaignId
     * @param likeed
     * @return
     */
    public static JSONObject likeCampaign(String authKey, String campaignId, boolean likeed){
        Map<String, String> params = new HashMap<String, String>();
        params.put("campaign_id", campaignId);
        params.put("like", likeed ? "like" : "unlike");
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    
    /**
     * Same body as likeTopic, but the target is keyed by reply_id.
     */
    public static JSONObject likeReply(String authKey, String replyId, boolean likeed){
        Map<String, String> params = new HashMap<String, String>();
        params.put("reply_id", replyId);
        params.put("like", likeed ? "like" : "unlike");
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Same body as likeTopic, but the target is keyed by comment_id.
     */
    public static JSONObject likeComment(String authKey, String commentId, boolean likeed){
        Map<String, String> params = new HashMap<String, String>();
        params.put("comment_id", commentId);
        params.put("like", likeed ? "like" : "unlike");
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }

    
    /** 
     * {"auth_key": "<AUTH_KEY>", "user_id": 10002}
     * @param authKey
     * @param userId
     * @return
     */
    public static JSONObject followAndUnUser(String authKey, String userId){
        // The body holds no flag or direction, only user_id and auth_key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    

    public static JSONObject inviteUser(String authKey, String userId, int type, String targetId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("auth_key", authKey);
        // The int type is sent as its decimal text, for example 2 as "2", alongside target_id.
        params.put("type", "" + type);
        params.put("target_id", targetId);
        return JSONUtil.getJSON(params);
    }
    
    public static JSONObject addComment(String targetId, String type, String content, String authKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("target_id", targetId);
        // Here type is already a String and is stored exactly as passed, unlike inviteUser's int
        // type.
        params.put("type", type);
        params.put("content", content);
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * {"auth_key": "<AUTH_KEY>", "topic_id": 10001}
     * @param authKey
     * @param topicId
     * @return
     */
    public static JSONObject supportCampaign(String authKey, String topicId){
        Map<String, String> params = new HashMap<String, String>();
        // The id goes under topic_id, as in the Javadoc above, while enrollCampaign and
        // signinCampaign use campaign_id.
        params.put("topic_id", topicId);
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    
    /**
     * {"auth_key": "<AUTH_KEY>", "campaign_id": 10001}
     * @param authKey
     * @param campaignId
     * @return
     */
    public static JSONObject enrollCampaign(String authKey, String campaignId){
        // Same shape as signinCampaign: campaign_id plus auth_key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("campaign_id", campaignId);
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * {"auth_key": "<AUTH_KEY>", "campaign_id": 10001}
     * @param authKey
     * @param campaignId
     * @return
     */
    public static JSONObject signinCampaign(String authKey, String campaignId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("campaign_id", campaignId);
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
    /**
     * Sends two text fields, content and contect, together with auth_key.
     */
    public static JSONObject tellUs(String authKey, String content, String contect){
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("contect", contect);
        params.put("auth_key", authKey);
        return JSONUtil.getJSON(params);
    }
    
}
