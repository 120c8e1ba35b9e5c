// Stand-in for the location SDK's settings (a location provider's SDK that no registry serves): the
// channel, uuid and user id that its requests would carry.
package com.meituan.android.common.locate.util;

public class LocationUtils {
    public enum CHANNEL {
        MEITUAN, DIANPING
    }

    private static CHANNEL channel = CHANNEL.MEITUAN;
    private static String uuid;
    private static String userid;

    public static void setChannel(CHANNEL value) {
        channel = value;
    }

    public static void setUuid(String value) {
        uuid = value;
    }

    public static void setUserid(String value) {
        userid = value;
    }

    public static CHANNEL getChannel() {
        return channel;
    }
}
