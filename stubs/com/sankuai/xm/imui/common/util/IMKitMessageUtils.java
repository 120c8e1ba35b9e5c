// Stand-in for the IM UI kit's message builders (an IM provider's SDK that no registry serves).
package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.TextMessage;

public class IMKitMessageUtils {
    public static TextMessage a(String text) {
        return new TextMessage(text);
    }
}
