// Stand-in for the IM UI kit's message row (an IM provider's SDK that no registry serves): the SDK
// message, and whether this user sent it.
package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

public class UIMessage {
    /** g() of a message this user sent. */
    public static final int SENT = 2;
    /** g() of a message this user received. */
    public static final int RECEIVED = 1;
    private final IMMessage message;
    private final int direction;

    public UIMessage(IMMessage message, int direction) {
        this.message = message;
        this.direction = direction;
    }

    public IMMessage a() {
        return message;
    }

    public int g() {
        return direction;
    }

    /** The message's server time. */
    public long k() {
        return message.getSts();
    }
}
