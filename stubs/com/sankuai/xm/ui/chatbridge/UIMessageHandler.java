// Stand-in for the IM UI kit's bridge of SDK entities (an IM provider's SDK that no registry
// serves): turns a user card into what the chat shows.
package com.sankuai.xm.ui.chatbridge;

import com.sankuai.xm.im.vcard.entity.VCardInfo;
import com.sankuai.xm.ui.entity.UIInfo;

public class UIMessageHandler {
    public static UIInfo toUIInfo(VCardInfo card) {
        if (card == null) {
            return null;
        }
        UIInfo info = new UIInfo();
        info.c = card.name;
        return info;
    }
}
