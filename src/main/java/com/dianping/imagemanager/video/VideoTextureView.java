/*
 * A TextureView subclass that adds only a tag string and the context-only constructor.
 */
package com.dianping.imagemanager.video;

import android.content.Context;
import android.view.TextureView;

public class VideoTextureView extends TextureView {

    private String tag = "VideoTextureView";

    public VideoTextureView(Context context) {
        super(context);
    }
}
