// Stand-in for the IM SDK's upward transfer packet (an IM provider's SDK that no registry serves): carries a body for a uri from this client, marshalled as
// length, uri, client type, uid, device id, trace id, body.
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class PTransUp extends ProtoPacketBase {
    public static final int URI = 0x10010;
    private short clientType;
    private short uri;
    private long uid;
    private byte[] body = new byte[0];
    private String deviceId = "";
    private String traceId = "";

    public void setClientType(short clientType) {
        this.clientType = clientType;
    }

    public void setUri(short uri) {
        this.uri = uri;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setBody(byte[] body) {
        this.body = body == null ? new byte[0] : body;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId == null ? "" : traceId;
    }

    public byte[] marshall() {
        byte[] device = deviceId.getBytes(StandardCharsets.UTF_8);
        byte[] trace = traceId.getBytes(StandardCharsets.UTF_8);
        int length = 4 + 4 + 2 + 2 + 8 + 2 + device.length + 2 + trace.length + 4 + body.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.putInt(length).putInt(URI).putShort(clientType).putShort(uri).putLong(uid);
        buffer.putShort((short) device.length).put(device).putShort((short) trace.length).put(trace);
        buffer.putInt(body.length).put(body);
        return buffer.array();
    }
}
