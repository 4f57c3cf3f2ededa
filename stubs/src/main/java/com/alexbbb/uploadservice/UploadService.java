// Replacement for the upload library's service: uploads on a plain thread.
package com.alexbbb.uploadservice;

import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UploadService {
    public static String NAMESPACE = "com.alexbbb";

    static final int PROGRESS = 0, COMPLETED = 1, ERROR = 2;

    static String getAction() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }

    /**
     * The library hands the request to its own Android service, but this stub starts a new thread
     * for each request.
     */
    public static void startUpload(final UploadRequest request) throws MalformedURLException {
        final URL url = new URL(request.url);
        new Thread(() -> {
            for (int i = 0; ; i++) {
                try {
                    upload(request, url);
                    return;
                } catch (Exception e) {
                    // 重试次数用完才报错
                    if (i >= request.maxRetries) {
                        send(request, new Intent().putExtra("status", ERROR).putExtra("error", e));
                        return;
                    }
                }
            }
        }).start();
    }

    // multipart/form-data POST, 每个文件一段
    private static void upload(UploadRequest request, URL url) throws Exception {
        String boundary = "----upload" + System.currentTimeMillis();
        byte[][] heads = new byte[request.files.size()][];
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long length = tail.length, total = 0;
        for (int i = 0; i < heads.length; i++) {
            String[] f = request.files.get(i);
            heads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[1] + "\"; filename=\""
                    + f[2] + "\"\r\nContent-Type: " + f[3] + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            total += new File(f[0]).length();
            length += heads[i].length + 2;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(length + total);
            long sent = 0;
            int percent = -1;
            byte[] buf = new byte[8192];
            try (OutputStream out = conn.getOutputStream()) {
                for (int i = 0; i < heads.length; i++) {
                    out.write(heads[i]);
                    try (InputStream in = new FileInputStream(request.files.get(i)[0])) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            sent += n;
                            // 文件字节的百分比变化时报告进度
                            if (sent * 100 / total != percent) {
                                percent = (int) (sent * 100 / total);
                                send(request, new Intent().putExtra("status", PROGRESS).putExtra("progress", percent));
                            }
                        }
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(tail);
            }
            int code = conn.getResponseCode();
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            send(request, new Intent().putExtra("status", COMPLETED).putExtra("code", code).putExtra("message", body));
        } finally {
            conn.disconnect();
        }
    }

    private static void send(UploadRequest request, Intent intent) {
        request.context.sendBroadcast(intent.setAction(getAction()).putExtra("id", request.uploadId));
    }
}
