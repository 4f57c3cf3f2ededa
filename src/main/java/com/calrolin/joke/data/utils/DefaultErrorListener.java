/*
 * Turns a Volley request failure into one of ErrorUtil's codes and its message text, then passes
 * the code, the text and the original error to onError. Subclasses only supply onError.
 */
package com.calrolin.joke.data.utils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public abstract class DefaultErrorListener implements Response.ErrorListener{

    @Override
    public void onErrorResponse(VolleyError error) {
        int errorCode = ErrorUtil.ERROR_UNKNOW;
        if(error instanceof ServerError){
            errorCode = ErrorUtil.ERROR_SERVER;
        }else if(error instanceof NoConnectionError){
            errorCode = ErrorUtil.ERROR_CONNECT;
        }else if(error instanceof NetworkError){
            errorCode = ErrorUtil.ERROR_NETWORK;
        }else if(error instanceof TimeoutError){
            errorCode = ErrorUtil.ERROR_TIMEOUT;
        }

        String errorMsg = ErrorUtil.getErrorInfo(errorCode);
        onError(errorCode, errorMsg, error);
    }
    
    public abstract void onError( int code, String msg, VolleyError error);

}
