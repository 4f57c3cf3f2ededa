/*
 * Builds Universal Image Loader display options for two cases: faces, with the default face
 * drawable, and other pictures, with the default image drawable. Each call returns a new options
 * object.
 */
package com.calrolin.joke.config;

import com.calrolin.joke.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options for faces and for pictures.
 */
public class DisplayConstants {

    public static DisplayImageOptions getDefaultFaceImageOption() {
        return getOption(R.drawable.default_face);
    }

    public static DisplayImageOptions getDefaultShowImageOption() {
        return getOption(R.drawable.default_image);
    }

    /**
     * One placeholder covers the loading, empty-URI and failed states, and each image is cached in
     * both memory and on disk.
     */
    private static DisplayImageOptions getOption(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
