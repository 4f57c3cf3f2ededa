// Replacement for the upload library's request.
package com.alexbbb.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {
    final Context context;
    final String uploadId;
    final String url;
    // 每项: path, paramName, fileName, contentType
    final List<String[]> files = new ArrayList<>();
    int maxRetries;

    public UploadRequest(Context context, String uploadId, String url) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.url = url;
    }

    public void addFileToUpload(String path, String paramName, String fileName, String contentType) {
        files.add(new String[]{path, paramName, fileName, contentType});
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
