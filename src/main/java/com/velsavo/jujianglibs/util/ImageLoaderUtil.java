package com.velsavo.jujianglibs.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows pictures by address with universal-image-loader; the loader is set up on first use.
 */
public class ImageLoaderUtil {

    private static ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }

    public static void displayImage(String url, ImageView view) {
        display(url, view, CustomOptions.getOptions());
    }

    /** Shows the picture, and the picture resId while loading or when there is none. */
    public static void displayImage(String url, ImageView view, int resId) {
        display(url, view, CustomOptions.build(resId));
    }

    /** A head photo: the default head while loading or when there is none. */
    public static void displayHead(String url, ImageView view) {
        display(url, view, CustomOptions.getHeadIconOptions());
    }

    private static void display(String url, ImageView view, DisplayImageOptions options) {
        if (view == null) {
            return;
        }
        // A local path needs the file scheme to be read by the loader.
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url = "file://" + url;
        }
        loader(view).displayImage(url, view, options);
    }
}
