package com.meituan.mtmap.mtsdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The map's view.
 */
public class MapView extends FrameLayout {

    /** Which zoom gesture behaviour the map follows. */
    public enum ZoomMode {
        MEITUAN, AMAP, TENCENT
    }

    public MapView(Context context) {
        super(context);
    }
}
