package com.meituan.uuid;

import android.content.Context;

/** Told the device's uuid once GetUUID knows it. */
public interface UUIDListener {
    void notify(Context context, String uuid);
}
