// Stand-in for the OPPO push SDK's message base (a push provider's SDK, not served): the text.
package com.coloros.mcssdk.mode;

public class BaseMode {
    private final String content;

    protected BaseMode(String content) {
        this.content = content;
    }

    public String a() {
        return content;
    }
}
