package com.meituan.android.common.statistics.channel;

import org.json.JSONObject;

/**
 * Holds the messages that wait to be written into a channel's queue.
 */
public class ChannelDispatcher {

    /** One queued event, already in the JSON form that a channel keeps. */
    public static class Message {
        public final JSONObject event;

        public Message(JSONObject event) {
            this.event = event;
        }
    }
}
