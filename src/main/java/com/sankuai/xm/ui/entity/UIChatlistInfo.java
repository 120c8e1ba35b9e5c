/*
 * Serializable holder of one chat-list row: the chat's identity and notify flag, the latest
 * message body and its metadata, the unread count and display names.
 */
package com.sankuai.xm.ui.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

import java.io.Serializable;

public class UIChatlistInfo implements Serializable {

    // 会话类型
    public int chatFormat = 0;

    public long chatId = 0;

    public boolean notify = true;

    public IMMessage body = null;

    public long stamp = 0;

    public String msgUuid = "";

    public long sender = 0;

    public int msgType = 0;

    public int msgStatus = 0;

    /**
     * unread, topDialog, contentSummary, pub_kf_uid and channel have no initializer, so they start
     * at 0, false or null.
     */
    public int unread;

    public String fromNick = "";

    public String extension = "";

    public short peerAppid = 0;

    public String groupName = "";

    public boolean topDialog;

    public String contentSummary;

    public String sid = "";

    public long pub_kf_uid;

    public short channel;
}
