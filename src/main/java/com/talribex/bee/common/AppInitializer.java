/*
 * One startup call configures the shared image loader with the library's defaults for the given
 * context.
 */
package com.talribex.bee.common;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader's shared ImageLoader.
 */
public class AppInitializer {

    public static void initialize(Context context) {
        // ImageLoader.init must run before any display call, and BeeApplication.onCreate calls
        // this first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
}
