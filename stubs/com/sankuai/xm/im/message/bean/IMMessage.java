// Stand-in for the IM SDK's message (an IM provider's SDK that no registry serves): the fields that
// the app reads from a received message.
package com.sankuai.xm.im.message.bean;

public class IMMessage {
    /** Status of a message received from the server. */
    public static final int STATUS_RECEIVED = 7;
    private final int msgType;
    private int msgStatus = STATUS_RECEIVED;
    private short channel;
    private long fromUid;
    private long toUid;
    private long sts;
    private String extension;
    private String msgUuid;
    private long msgId;

    public IMMessage(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    /** The peer that a sent message goes to. */
    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    /** The server time of the message, in epoch milliseconds. */
    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** Adds the entries to the message's JSON extension. */
    public void appendExtension(java.util.Map<String, Object> entries) {
        try {
            org.json.JSONObject json = extension == null || extension.isEmpty() ? new org.json.JSONObject() : new org.json.JSONObject(extension);
            for (java.util.Map.Entry<String, Object> entry : entries.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            extension = json.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("extension is not JSON: " + extension, e);
        }
    }
}
