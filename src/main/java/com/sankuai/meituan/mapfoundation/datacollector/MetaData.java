package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

/**
 * One statistics event for DataCollector.reportEvent / reportValue: the channel it goes to and
 * the page and event it belongs to.
 */
public class MetaData {
    public String channel;
    public String pageKey;
    public String eventId;
    public Map<String, Object> extras;
    public String pageId;
}
