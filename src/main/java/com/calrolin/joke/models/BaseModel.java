/*
 * Turns JSON into model objects and back with Gson. createModel parses with Gson, then passes the
 * same text as a JSONObject to the overridable supplyModel hook, so a subclass can fill fields
 * Gson skips, such as transient targets. createModels runs that path for each array element.
 * Failures are logged and become null or a shorter list instead of exceptions.
 */
package com.calrolin.joke.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.calrolin.joke.utils.LOG;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * all model class need extends this super Class
 */
public abstract class BaseModel implements Serializable {

    /**
     * Filled by Gson from the key id. The two timestamps below come from snake_case keys and are
     * kept as raw strings.
     */
    protected String id;
    @SerializedName("create_time")
    protected String createTime;
    @SerializedName("last_modify_time")
    protected String lastModifyTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }



    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public BaseModel() {
    }

    /**
     * create a model from jsonStr, then supply it from the same json
     */
    public static <T> T createModel(String jsonStr, Class<T> clazz) {
        // Any exception from Gson gives null. A failure inside the hook is caught in the private
        // supplyModel, so the Gson-filled object is still returned.
        Object obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(jsonStr, clazz);
            // support custom imp model
            if (obj instanceof BaseModel) {
                ((BaseModel) obj).supplyModel(jsonStr);
            }
        } catch (Exception e) {
            LOG.e(e.getLocalizedMessage());
            obj = null;
        }
        return (T) obj;
    }

    /**
     * supply model from jsonStr
     */
    private void supplyModel(String jsonStr) {
        // The text is parsed a second time so the hook can read keys that the Gson fields do not
        // cover.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Resolves to the protected JSONObject overload, so a subclass override runs here. The
            // base version does nothing.
            supplyModel(jsonObj);
        } catch (Exception e) {
            LOG.e(e.getLocalizedMessage());
        }
    }

    /**
     * supply model from JSONObject
     */
    protected void supplyModel(JSONObject jsonObj) throws Exception {

    }

    /**
     * create models from jsonStr
     */
    public static <T> List<T> createModels(String jsonStr, Class<T> clazz) {
        // Never null. A malformed array yields an empty list, and an element that fails or parses
        // to null is skipped. For example, an array of three where Gson rejects the second gives a
        // list of two.
        List<T> result = new ArrayList<T>();
        try {
            JSONArray jsonArr = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    // On Android's org.json, getString turns an object element back into its JSON
                    // text, so each element takes the full createModel path, hook included.
                    T temp = createModel(jsonArr.getString(i), clazz);
                    if (temp != null) {
                        result.add(temp);
                    }
                } catch (Exception e) {
                    LOG.e(e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            LOG.e(e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Gson writes the runtime class's fields, so subclass fields appear and transient targets are
     * left out.
     */
    public static String model2Json(BaseModel model) {
        Gson gson = new Gson();
        return gson.toJson(model);
    }

    public static <T> String models2Json(List<T> models) {
        // If Gson throws, the method returns this empty string instead of propagating the
        // exception.
        String s = "";
        try {
            Gson gson = new Gson();
            s = gson.toJson(models);
        } catch (Exception e) {

        }
        return s;
    }
}
