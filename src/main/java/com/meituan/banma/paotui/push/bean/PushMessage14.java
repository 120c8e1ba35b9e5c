/*
 * Holds one push after DpPushMessage.convertToPushMessage14 has filled it: fields parsed from the
 * extra JSON, then title, uri, message and channelInfo set from the outer push.
 */
package com.meituan.banma.paotui.push.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.banma.paotui.push.channel.ChannelInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushMessage14 extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String id;                                               //消息的id
    public String data;
    public String uri;
    public String timestamp;                                        //时间戳
    public String ackMsg;                                           //后续回送
    public String title;
    public String message;
    public String sound;                                            //声音播放
    @PushMessageType
    public int type;
    public ChannelInfo channelInfo;

    /**
     * Sets type to 0, which is none of the PushMessageType values, and sound to an empty string. A
     * payload lacking those keys therefore keeps these defaults after parsing.
     */
    public PushMessage14() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7793679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7793679);
            return;
        }
        this.type = 0;
        this.sound = "";
    }

    /**
     * Annotation that marks the values type is meant to carry: 8, 9 and 16. It declares no
     * retention or target, so the compiler does not enforce it.
     */
    public @interface PushMessageType {
        int TYPE_WAYBILL = 8;
        int TYPE_WAYBILL_PAO_TUI_C = 9;
        int TYPE_EVENT_MESSAGE = 16;
    }
}
