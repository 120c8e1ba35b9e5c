// Stand-in for the IM SDK's text message (an IM provider's SDK that no registry serves).
package com.sankuai.xm.im.message.bean;

public class TextMessage extends IMMessage {
    private final String text;

    public TextMessage(String text) {
        super(1);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
