// Stand-in for the OPPO push SDK's SptDataMessage (a push provider's SDK, not served).
package com.coloros.mcssdk.mode;

public class SptDataMessage extends BaseMode {
    public SptDataMessage(String content) {
        super(content);
    }
}
