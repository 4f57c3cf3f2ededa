/*
 * A Volley request whose response body is parsed into a Result. With no explicit method, it posts
 * when a JSON body is given and sends a GET otherwise. Only GET responses are marked cacheable.
 * The response bytes are decoded with the charset from the headers, parsed as a JSONObject and
 * passed to Result.createResult, with cache metadata taken from the response headers.
 */
package com.calrolin.joke.data.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultRequest extends JsonRequest<Result>{

    public ResultRequest(String url, JSONObject jsonRequest, Response.Listener<Result> listener,
            Response.ErrorListener errorListener) {
        this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
    }
    
    public ResultRequest(int method, String url, JSONObject jsonRequest, Response.Listener<Result> listener,
            Response.ErrorListener errorListener) {
        // A null body stays null rather than becoming the text "null", so a request without JSON
        // sends no body.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
        if(method == Method.GET){
            setShouldCache(true);
        }else {
            setShouldCache(false);
        }
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        Response<Result> res;
        try {
            // parseCharset falls back to PROTOCOL_CHARSET, which is UTF-8, when the Content-Type
            // header names no charset.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            Result result = Result.createResult(new JSONObject(jsonString));
            res = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError delivered to the error listener.
            // DefaultErrorListener would classify it as ERROR_UNKNOW, because it matches none of
            // that class's checks.
            res = Response.error(new ParseError(e));
        } catch (JSONException je) {
            res = Response.error(new ParseError(je));
        }
        return res;
    }

}
