package com.meituan.android.common.statistics.channel;

import android.content.Context;

/**
 * The channel of a child process while the main process is alive. Each event is completed here
 * and then written through the same queue as a local channel's.
 */
public class RemoteChannelProxy extends LocalChannel {

    public RemoteChannelProxy(String channelId, ChannelParams params, Context context) {
        super(channelId, params, context);
    }
}
