/*
 * Describes a marker icon whose Bitmap is produced on request from a Context.
 */
package com.meituan.qcs.android.map.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 用于图标的描述，与具体实现分离解耦
 */
public interface BitmapDescriptor extends OriginalObj{
    Bitmap getBitmap(Context context);
}
