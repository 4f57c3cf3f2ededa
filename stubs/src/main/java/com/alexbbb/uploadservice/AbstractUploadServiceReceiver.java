// Replacement for the upload library's status receiver.
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        switch (intent.getIntExtra("status", UploadService.ERROR)) {
            case UploadService.PROGRESS:
                onProgress(id, intent.getIntExtra("progress", 0));
                break;
            case UploadService.COMPLETED:
                onCompleted(id, intent.getIntExtra("code", 0), intent.getStringExtra("message"));
                break;
            default:
                onError(id, (Exception) intent.getSerializableExtra("error"));
        }
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(UploadService.getAction()));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
