// Stand-in for the IM SDK's chat session key (an IM provider's SDK that no registry serves): the
// peer's IM user id, its app and the channel.
package com.sankuai.xm.im.session;

public class SessionId {
    public final long peerUid;
    public final short peerAppId;
    public final short channel;

    private SessionId(long peerUid, short peerAppId, short channel) {
        this.peerUid = peerUid;
        this.peerAppId = peerAppId;
        this.channel = channel;
    }

    public static SessionId obtain(long peerUid, short peerAppId, short channel) {
        return new SessionId(peerUid, peerAppId, channel);
    }
}
