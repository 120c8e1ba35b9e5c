// Stand-in for the IM SDK's packet base (an IM provider's SDK that no registry serves): a packet is its length (4 bytes) and its uri (4 bytes), big-endian, then its fields.
package com.sankuai.xm.base.proto.protobase;

import java.nio.ByteBuffer;

public class ProtoPacketBase {
    /** The uri of a marshalled packet, or 0 when it is too short. */
    public static int parseUri(byte[] packet) {
        return packet == null || packet.length < 8 ? 0 : ByteBuffer.wrap(packet, 4, 4).getInt();
    }
}
