/*
 * Sends a joke's amuse, unamuse, share and collect actions as POST requests, each to the base URL
 * with the action name appended, e.g. amusejoke. ParamUtil builds the parameters, ResultRequest
 * parses the reply into a Result, and the request goes onto the app's Volley queue. Each call
 * therefore returns at once, and the answer arrives later on the listeners.
 */
package com.calrolin.joke.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.ParamUtil;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;

import org.json.JSONObject;

/**
 * Tells the server about a joke action; only failures are shown to the user.
 */
public class JokeUtil {

    private static final String JOKE_URL = "https://api.joke.example:8005/joke/";

    public static void amuseJoke(String jokeId) {
        post("amusejoke", ParamUtil.amuseJokeParams(jokeId));
    }

    public static void unAmuseJoke(String jokeId) {
        post("unamusejoke", ParamUtil.unAmuseJokeParams(jokeId));
    }

    public static void shareJoke(String jokeId) {
        post("sharejoke", ParamUtil.shareJokeParams(jokeId));
    }

    /**
     * Collect is the only action here whose parameters include the auth key.
     */
    public static void collectJoke(Context context, String authKey, String jokeId) {
        post("collectjoke", ParamUtil.collectJokeParams(authKey, jokeId));
    }

    private static void post(String action, JSONObject params) {
        ResultRequest resultRequest = new ResultRequest(Request.Method.POST, JOKE_URL + action, params, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                if (!result.isSuccess()) {
                    // The toast shows the text that ResultUtil maps from the reply's code.
                    ToastUtil.show(result.getErrorInfo());
                }
            }
        }, new DefaultErrorListener() {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError error) {
                // Volley errors arrive here with the message that DefaultErrorListener passes on.
                ToastUtil.show(errorMsg);
            }
        });
        MainApp.getInstance().getRequestQueue().add(resultRequest);
    }
}
