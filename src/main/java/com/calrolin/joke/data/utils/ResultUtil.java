/*
 * Holds the numeric result codes a server response can carry and turns each into a message from
 * the app's string resources. The codes fall in four blocks: 10000 to 10006, 11001 to 11002, 20001
 * to 20006 and 30001 to 30003. They are distinct from ErrorUtil's codes 0 to 4, which describe
 * transport failures reported by Volley rather than results sent by the server, so the two lookups
 * never overlap.
 */
package com.calrolin.joke.data.utils;

import android.content.Context;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;

public class ResultUtil {

    /**
     * SUCCESS has its own message in getErrorInfo, so callers can fetch text for any returned code
     * without first checking for success.
     */
    public static final int SUCCESS = 10000;
    public static final int SYSTEM_ERROR = 10001;
    public static final int MUST_POST = 10002;
    public static final int MISS_PARAMS = 10003;
    public static final int ILL_PARAMS = 10004;
    public static final int UPLOAD_RECEIVE_ERROR = 10005;
    public static final int MUST_FILE = 10006;
    
    public static final int VAL_CODE_SEND_FAILED = 11001;
    public static final int VAL_CODE_VALIDATE_FAILED = 11002;
    
    public static final int AUTH_FAILED = 20001;
    public static final int UNRECOGNISE_CLIENT_TYPE = 20002;
    public static final int UNRECOGNISE_PHONE_NO = 20003;
    public static final int UNSUPPORT_FILE_TYPE = 20004;
    public static final int UNSUPPORT_FILE_SIZE = 20005;
    public static final int UPLOAD_FILE_SAVE_FAILD = 20006;
    
    
    public static final int USER_EXISTED = 30001;
    public static final int LOGIN_USER_UNEXISTS = 30002;
    public static final int LOGIN_USER_ERROR_PASSWORD = 30003;
    
    /**
     * Like ErrorUtil, this uses the object returned by MainApp.getInstance as the Context for
     * reading string resources.
     */
    private static String getString(int resId) {
        Context context = MainApp.getInstance();
        return context.getString(resId);
    }
    
    public static String getErrorInfo(int code) {
        // Defaults to the unknown text, so any code outside the listed constants, for example
        // 40000 or 0, returns it without throwing.
        String errorInfo = getString(R.string.UNKOWN);
        // Each case reads the string resource named after its constant. A new code needs a
        // constant, a resource and a case here; without the case it falls through to the unknown
        // text.
        switch (code) {
            case SUCCESS:
                errorInfo = getString(R.string.SUCCESS);
                break;
            case SYSTEM_ERROR:
                errorInfo = getString(R.string.SYSTEM_ERROR);
                break;
            case MUST_POST:
                errorInfo = getString(R.string.MUST_POST);
                break;
            case MISS_PARAMS:
                errorInfo = getString(R.string.MISS_PARAMS);
                break;
            case ILL_PARAMS:
                errorInfo = getString(R.string.ILL_PARAMS);
                break;
            case UPLOAD_RECEIVE_ERROR:
                errorInfo = getString(R.string.UPLOAD_RECEIVE_ERROR);
                break;
            case MUST_FILE:
                errorInfo = getString(R.string.MUST_FILE);
                break;
            case VAL_CODE_SEND_FAILED:
                errorInfo = getString(R.string.VAL_CODE_SEND_FAILED);
                break;
            case VAL_CODE_VALIDATE_FAILED:
                errorInfo = getString(R.string.VAL_CODE_VALIDATE_FAILED);
                break;
            case AUTH_FAILED:
                errorInfo = getString(R.string.AUTH_FAILED);
                break;
            case UNRECOGNISE_CLIENT_TYPE:
                errorInfo = getString(R.string.UNRECOGNISE_CLIENT_TYPE);
                break;
            case UNRECOGNISE_PHONE_NO:
                errorInfo = getString(R.string.UNRECOGNISE_PHONE_NO);
                break;
            case UNSUPPORT_FILE_TYPE:
                errorInfo = getString(R.string.UNSUPPORT_FILE_TYPE);
                break;
            case UNSUPPORT_FILE_SIZE:
                errorInfo = getString(R.string.UNSUPPORT_FILE_SIZE);
                break;
            case UPLOAD_FILE_SAVE_FAILD:
                errorInfo = getString(R.string.UPLOAD_FILE_SAVE_FAILD);
                break;
            case USER_EXISTED:
                errorInfo = getString(R.string.USER_EXISTED);
                break;
            case LOGIN_USER_UNEXISTS:
                errorInfo = getString(R.string.LOGIN_USER_UNEXISTS);
                break;
            case LOGIN_USER_ERROR_PASSWORD:
                errorInfo = getString(R.string.LOGIN_USER_ERROR_PASSWORD);
                break;
            default:
                break;
        }
        return errorInfo;
    }
    
}
