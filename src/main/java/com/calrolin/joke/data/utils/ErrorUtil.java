/*
 * Maps the transport error codes chosen by DefaultErrorListener to message strings read from the
 * application's resources.
 */
package com.calrolin.joke.data.utils;

import android.content.Context;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;

public class ErrorUtil {

    public static final int ERROR_UNKNOW = 0x0000;
    public static final int ERROR_SERVER = 0x0001;
    public static final int ERROR_CONNECT = 0x0002;
    public static final int ERROR_TIMEOUT = 0x0003;
    public static final int ERROR_NETWORK = 0x0004;
    
    public ErrorUtil(){
    }
    
    private static String getString(int resId){
        // The object returned by MainApp.getInstance serves as the Context for resource lookups.
        Context context = MainApp.getInstance();
        return context.getString(resId);
    }
    
    
    public static String getErrorInfo(int errorCode){
        // Starts from the unknown message, so ERROR_UNKNOW and any other value outside the four
        // known codes, such as 9, fall through to default and return it.
        String errorInfo = getString(R.string.UNKOWN);
        switch (errorCode) {
        case ERROR_SERVER:
            errorInfo = getString(R.string.ERROR_SERVER);
            break;
        case ERROR_CONNECT:
            errorInfo = getString(R.string.ERROR_CONNECT);
        	break;
        case ERROR_TIMEOUT:
            errorInfo = getString(R.string.ERROR_TIMEOUT);
        	break;
        case ERROR_NETWORK:
            errorInfo = getString(R.string.ERROR_NETWORK);
        	break;
        default:
            break;
        }
        return errorInfo;
    }
    
}
