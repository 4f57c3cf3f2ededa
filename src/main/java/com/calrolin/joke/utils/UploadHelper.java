/*
 * Queues one file for upload through UploadService to a fixed endpoint, sent under the form field
 * "uploadimg" with its original name.
 */
package com.calrolin.joke.utils;

import android.content.Context;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;

import java.io.File;
import java.net.MalformedURLException;
import java.util.UUID;

public class UploadHelper {
    public static void uploadImg(Context context, File file,final String contentType) throws MalformedURLException {
        // Each call uses a random UUID as the upload id. A malformed URL surfaces as the declared
        // MalformedURLException.
        final UploadRequest request = new UploadRequest(context, UUID.randomUUID().toString(), "https://upload-host.example:86/file/uploadimg");
        request.addFileToUpload(file.getAbsolutePath(), "uploadimg", file.getName(),contentType);
        // A failed upload is retried at most twice.
        request.setMaxRetries(2);
        UploadService.startUpload(request);
    }
}
