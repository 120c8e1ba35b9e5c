package com.meituan.banma.paotui.modules.messages.event;

/**
 * 收到消息推送
 */
public class MessageNoticeEvent {
}
