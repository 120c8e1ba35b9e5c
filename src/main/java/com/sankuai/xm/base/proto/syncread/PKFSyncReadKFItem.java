/*
 * Encodes and decodes the same sync-read fields as PKFSyncReadItem, with the same URI, push order
 * and pop order, on top of PSyncReadItem's header handling. A layout change made in one of the two
 * classes is not picked up by the other.
 */
package com.sankuai.xm.base.proto.syncread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PKFSyncReadKFItem extends PSyncReadItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public byte[] marshall() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "296c14fe6b823d4ace47b1f3ba16a51e", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "296c14fe6b823d4ace47b1f3ba16a51e");
        }
        // Fields go out as chatId, peerUid, peerAppId, sts, channel, and unmarshall depends on
        // exactly this order.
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa2299754b551cd200c9150321946a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa2299754b551cd200c9150321946a32");
            return;
        }
        // After the parent header is read, the fields are popped with widths long, long, short,
        // long, short to mirror marshall.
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae163c35d7e62bd17d69bc9d6d049e6a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae163c35d7e62bd17d69bc9d6d049e6a");
        }
        // The label and field order in this text match PKFSyncReadItem.toString. sts is listed
        // before peerUid although it follows peerUid on the wire.
        return "PKFSyncReadItem{chatId=" + this.chatId + ", sts=" + this.sts + ", peerUid=" + this.peerUid + ", peerAppId=" + ((int) this.peerAppId) + ", channel=" + ((int) this.channel) + '}';
    }
}
