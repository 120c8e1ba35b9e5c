/*
 * Gives the tip text shown for a message of unknown type. It returns the raw message's compatible
 * content when that is non-empty, and a stock string resource otherwise.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.text.TextUtils;

import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IUnknownMsgAdapter;

public class UnknownMsgAdapter extends BaseMsgAdapter implements IUnknownMsgAdapter {
    @Override
    public String getTipMsg(UIMessage<UNKnownMessage> message) {
        // Needs a non-null message with a non-null raw message, or this line throws.
        String tips = message.getRawMessage().getCompatibleContent();
        if (!TextUtils.isEmpty(tips)) {
            return tips;
        }

        return getContext().getString(R.string.xm_sdk_msg_unknown_tips);
    }
}
