/*
 * Copies each entry of a string map into a new JSONObject.
 */
package com.calrolin.joke.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * A null value leaves its key out.
     */
    public static JSONObject getJSON(Map<String, String> params) {
        JSONObject jsonObj = new JSONObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            try {
                // On Android, put throws here only for a null key; that entry is logged and
                // skipped while the other entries are still added.
                jsonObj.put(param.getKey(), param.getValue());
            } catch (JSONException e) {
                LOG.e(e.getMessage());
            }
        }
        return jsonObj;
    }
}
