// Stand-in for the channel reader library, which reads the channel and its extra values from the
// APK signing block. An app run under Robolectric has no APK, so there is no block: every value is
// absent (null), as the library answers for an APK without channel information.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The channel name. */
    public static String a(Context context) {
        return null;
    }

    /** The extra value stored under key. */
    public static String a(Context context, String key) {
        return null;
    }

    /** The extra value stored under key, read through the channel info map. */
    public static String b(Context context, String key) {
        return null;
    }
}
