/*
 * Plain data holder for one push message: public mutable fields set by whoever builds it, with
 * toString for logging.
 */
package com.meituan.banma.router.component.handlers;

/**
 * 1.4新推送，PushMessageBean
 */
public class PushMessage14 {
    /**
     * 消息类型
     */
    public int type;
    /**
     * 消息ID
     */
    public String id;
    /**
     * 消息标题
     */
    public String title;
    /**
     * 消息摘要
     */
    public String message;
    /**
     * 毫秒级时间戳
     */
    public Long timestamp;
    /**
     * 未读数相关信息
     */
    public String data;
    /**
     * 跳转用的uri
     */
    public String uri;
    /**
     * 用于反推点击
     */
    public String ackMsg;

    @Override
    public String toString() {
        // Null fields print as the word null; timestamp is a boxed Long yet is printed inside
        // quotes like the string fields, while type is not quoted.
        return "PushMessage14{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", data='" + data + '\'' +
                ", uri='" + uri + '\'' +
                ", ackMsg='" + ackMsg + '\'' +
                '}';
    }
}
