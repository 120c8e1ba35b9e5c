/*
 * Every overload leads to the four-argument loadImage, where 0 for placeholder or error means
 * none. The loader is fetched from PayBaseConfig's provider on each call.
 */
package com.meituan.android.paycommon.lib.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;
import com.meituan.android.paybase.utils.ImageTypeUtils;

/**
 * Loads a pay image into a view through the host's image loader, asking the image server for
 * the resized WebP form where it offers one. An empty link leaves the placeholder, if any.
 */
public final class WebpImageLoader {
    private WebpImageLoader() {
    }

    public static void loadImage(String url, ImageView view, int placeholder, int error) {
        // A null view ends the call with nothing loaded.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        // With no provider or no loader nothing is drawn, not even the placeholder; the
        // placeholder is set directly only for an empty link.
        PayBaseProvider provider = PayBaseConfig.getProvider();
        PayBaseImageLoaderInterface loader = provider == null ? null : provider.getImageLoader();
        if (loader == null) {
            return;
        }
        // Each builder step returns the loader to use next, so the result is reassigned before
        // into.
        loader = loader.load(ImageTypeUtils.getResizedImageUrl(url));
        if (placeholder != 0) {
            loader = loader.placeholder(placeholder);
        }
        if (error != 0) {
            loader = loader.error(error);
        }
        loader.into(view);
    }

    /**
     * Loads with no placeholder or error image.
     */
    public static void loadImage(String url, ImageView view) {
        loadImage(url, view, 0, 0);
    }

    public static void load(String url, ImageView view) {
        loadImage(url, view, 0, 0);
    }

    public static void load(String url, ImageView view, int placeholder, int error) {
        loadImage(url, view, placeholder, error);
    }

    public static void a(String url, ImageView view) {
        loadImage(url, view, 0, 0);
    }

    public static void a(String url, ImageView view, int placeholder, int error) {
        loadImage(url, view, placeholder, error);
    }
}
