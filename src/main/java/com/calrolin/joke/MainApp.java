/*
 * Application entry that prepares shared services before any activity runs. It keeps a static
 * reference to itself, initialises the data center, sets options on the upload and pull-to-refresh
 * libraries, and passes the data center's typeface to both custom text views. It also owns one
 * Volley request queue that is created on first use.
 */
package com.calrolin.joke;

import android.app.Application;

import com.alexbbb.uploadservice.UploadService;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.base.view.CustomEditText;
import com.base.view.CustomTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calrolin.joke.data.DataCenter;
import com.calrolin.joke.utils.LOG;

public class MainApp extends Application {

    private static MainApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        LOG.enableLog(false);
        DataCenter.init(this);

        UploadService.NAMESPACE = "com.calrolin.joke";

        //默认关闭PullToRefresh的DEBUG
        PullToRefreshBase.DEBUG = false;

        // Must come after DataCenter.init, because it reads from DataCenter.get().
        initTextView();
    }

    private void initTextView() {
        CustomTextView.setDefaultTypeface(DataCenter.get().getDefaultTypeface());
        CustomEditText.setDefaultTypeface(DataCenter.get().getDefaultTypeface());
    }

    public static MainApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    private RequestQueue requestQueue = null;

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created on the first call and returned on every later call.
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
