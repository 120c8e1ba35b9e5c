// Stand-in for the OPPO push SDK's AppMessage (a push provider's SDK, not served).
package com.coloros.mcssdk.mode;

public class AppMessage extends BaseMode {
    public AppMessage(String content) {
        super(content);
    }
}
