// Stand-in for the IM SDK's custom sticker message (an IM provider's SDK that no registry serves):
// the sticker's package and id.
package com.sankuai.xm.im.message.bean;

public class CustomEmotionMessage extends IMMessage {
    private final String packageId;
    private final String id;

    public CustomEmotionMessage(int msgType, String packageId, String id) {
        super(msgType);
        this.packageId = packageId;
        this.id = id;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getId() {
        return id;
    }
}
