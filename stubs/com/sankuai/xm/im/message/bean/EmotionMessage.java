// Stand-in for the IM SDK's sticker message (an IM provider's SDK that no registry serves).
package com.sankuai.xm.im.message.bean;

public class EmotionMessage extends IMMessage {
    private final String name;

    public EmotionMessage(String name) {
        super(19);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
