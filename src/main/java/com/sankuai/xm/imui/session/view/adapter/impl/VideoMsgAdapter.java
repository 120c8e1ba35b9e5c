/*
 * Styles the outline of a video message bubble. It uses a fixed corner radius from a dimension
 * resource and picks the border color from the message's direction.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IVideoMsgAdapter;

public class VideoMsgAdapter extends BaseMsgAdapter implements IVideoMsgAdapter {
    @Override
    public int getShapeCornerRadius(UIMessage<VideoMessage> message) {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.xm_sdk_custom_msg_shape_corner_radius);
    }

    @Override
    public int getShapeBorderColor(UIMessage<VideoMessage> message) {
        // Direction 1 takes the left-side border color; any other value takes the right-side one.
        if (message.getDirection() == 1) {
            return getContext().getResources().getColor(R.color.xm_sdk_chat_msg_custom_shape_border_color_left);
        } else {
            return getContext().getResources().getColor(R.color.xm_sdk_chat_msg_custom_shape_border_color_right);
        }
    }
}
