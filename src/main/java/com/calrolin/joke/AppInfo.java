/*
 * Gives the app device facts and storage folders, all from the application context: the first IPv4
 * address that is not loopback, the Android ID, a cache subfolder for photos being cropped and a
 * folder for saved pictures. Each folder getter prefers external storage, falls back to internal
 * storage when the external one is unavailable, and creates the folder before returning it.
 */
package com.calrolin.joke;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's address and id, and the app's folders.
 */
public class AppInfo {

    private Context context;

    public AppInfo(Context context) {
        // Keeping the application context lets this object live longer than any single screen.
        this.context = context.getApplicationContext();
    }

    /**
     * The first IPv4 address that is not the loopback, or "" without a network.
     */
    public String getIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first match wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // This point is also reached when an exception such as a SocketException skips the loop.
        return "";
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 裁剪中的照片所在目录 */
    public File getTempPath() {
        File dir = context.getExternalCacheDir();
        return mkdirs(new File(dir != null ? dir : context.getCacheDir(), "temp"));
    }

    /** 保存图片的目录 */
    public File getDownloadImgPath() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return mkdirs(dir != null ? dir : new File(context.getFilesDir(), "pictures"));
    }

    /**
     * The mkdirs result is not checked, so the returned folder may still be missing if creation
     * fails.
     */
    private File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
