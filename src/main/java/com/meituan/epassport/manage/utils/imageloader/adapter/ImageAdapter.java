/*
 * A chainable image request: load takes the source, each setter returns an ImageAdapter for
 * further calls, and into ends the chain with the target ImageView.
 */
package com.meituan.epassport.manage.utils.imageloader.adapter;

import android.widget.ImageView;

import com.meituan.epassport.manage.utils.imageloader.Config;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;

public interface ImageAdapter {

    ImageAdapter load(Object source);
    ImageAdapter setScaleType(ImageView.ScaleType scaleType);
    ImageAdapter setPlaceholder(int placeholder);
    ImageAdapter setCallback(ImageLoadCallback callback);
    ImageAdapter setConfig(Config config);
    void into(ImageView imageView);

}
