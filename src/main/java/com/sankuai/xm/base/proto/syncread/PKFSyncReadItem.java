/*
 * Packs and unpacks one sync-read record as a protocol packet, using push and pop helpers and
 * fields inherited from PSyncReadItem. marshall() sets the URI, writes the fields and hands the
 * buffer to super.marshall(). unmarshall() lets super.unmarshall() read the header, then pops the
 * same fields back.
 */
package com.sankuai.xm.base.proto.syncread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PKFSyncReadItem extends PSyncReadItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public byte[] marshall() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "295823816c75cb29c4de3429f4e371db", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "295823816c75cb29c4de3429f4e371db");
        }
        // The push order is chatId, peerUid, peerAppId, sts, channel. This order is the wire
        // layout, and the pop sequence in unmarshall must follow it.
        setUri(27197444);
        push(chatId);
        push(peerUid);
        push(peerAppId);
        push(sts);
        push(channel);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6d23ab8192e11a79a4c6ef2b00ad774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6d23ab8192e11a79a4c6ef2b00ad774");
            return;
        }
        // The parent must consume its part of the buffer first. The pops then read a long, a long,
        // a short, a long and a short, in the order marshall pushed them.
        super.unmarshall(bytes);
        this.chatId = popLong();
        this.peerUid = popLong();
        this.peerAppId = popShort();
        this.sts = popLong();
        this.channel = popShort();
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8978c7792aa1a53ddcdb6718c3310203", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8978c7792aa1a53ddcdb6718c3310203");
        }
        // The text lists sts before peerUid, although on the wire sts comes after peerUid.
        return "PKFSyncReadItem{chatId=" + this.chatId + ", sts=" + this.sts + ", peerUid=" + this.peerUid + ", peerAppId=" + ((int) this.peerAppId) + ", channel=" + ((int) this.channel) + '}';
    }
}
