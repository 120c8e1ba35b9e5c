package com.meituan.android.common.statistics.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * The values a channel starts with: the environment keys that every event of the channel carries.
 */
public class ChannelParams {
    public final Map<String, Object> environment = new HashMap<>();
}
