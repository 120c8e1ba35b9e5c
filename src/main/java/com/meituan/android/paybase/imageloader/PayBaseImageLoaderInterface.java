package com.meituan.android.paybase.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Builds one image load: the source, then options, then where it goes. The lettered members are
 * the short forms that callers use.
 */
public interface PayBaseImageLoaderInterface {
    PayBaseImageLoaderInterface load(String url);

    PayBaseImageLoaderInterface loadRaw(String url);

    PayBaseImageLoaderInterface loadResource(int id);

    PayBaseImageLoaderInterface placeholder(int id);

    PayBaseImageLoaderInterface error(int id);

    PayBaseImageLoaderInterface into(ImageView imageView);

    PayBaseImageLoaderInterface intoTarget(PayBaseImageTarget target);

    PayBaseImageLoaderInterface setLoopCount(int loopCount);

    PayBaseImageLoaderInterface circle();

    PayBaseImageLoaderInterface useOriginalSize();

    PayBaseImageLoaderInterface resize(int width, int height);

    PayBaseImageLoaderInterface useFitCenter();

    PayBaseImageLoaderInterface disableMemoryCache();

    PayBaseImageLoaderInterface bitmapConfig(Bitmap.Config config);

    default PayBaseImageLoaderInterface a(String url) {
        return load(url);
    }

    default PayBaseImageLoaderInterface b(String url) {
        return loadRaw(url);
    }

    default PayBaseImageLoaderInterface a(int id) {
        return loadResource(id);
    }

    default PayBaseImageLoaderInterface load(int id) {
        return loadResource(id);
    }

    default PayBaseImageLoaderInterface config(Bitmap.Config config) {
        return bitmapConfig(config);
    }

    /** Fits the image inside the resize box, keeping its proportions. */
    default PayBaseImageLoaderInterface centerInside() {
        return useFitCenter();
    }

    default PayBaseImageLoaderInterface c(int id) {
        return placeholder(id);
    }

    default PayBaseImageLoaderInterface b() {
        return circle();
    }

    default PayBaseImageLoaderInterface a(int width, int height) {
        return resize(width, height);
    }

    default PayBaseImageLoaderInterface c() {
        return useFitCenter();
    }

    default PayBaseImageLoaderInterface d() {
        return disableMemoryCache();
    }

    default PayBaseImageLoaderInterface a(ImageView imageView) {
        return into(imageView);
    }

    default PayBaseImageLoaderInterface into(PayBaseImageTarget target) {
        return intoTarget(target);
    }

    default PayBaseImageLoaderInterface a(PayBaseImageTarget target) {
        return intoTarget(target);
    }
}
