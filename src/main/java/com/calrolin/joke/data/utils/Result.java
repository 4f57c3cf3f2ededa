package com.calrolin.joke.data.utils;

import org.json.JSONObject;

/**
 * A server answer {"code": ..., "data": ...}. data is kept as JSON text for the callers to parse.
 */
public class Result {

    private int code;
    private String data;

    public static Result createResult(JSONObject jsonObj) {
        Result result = new Result();
        result.code = jsonObj.optInt("code");
        result.data = jsonObj.optString("data", "");
        return result;
    }

    public boolean isSuccess() {
        return code == ResultUtil.SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getErrorInfo() {
        return ResultUtil.getErrorInfo(code);
    }
}
