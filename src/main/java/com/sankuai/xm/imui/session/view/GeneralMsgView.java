/*
 * Lets an external adapter supply the message content view and fill it. The content layout id is 0
 * and wrapAdapter returns the adapter unchanged, with no default, so without an adapter no content
 * view is created. bindContentView asks the adapter to create the view and attaches it, and
 * bindMessage then has the adapter bind the message data into it.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;

/**
 * 通用聊天界面消息项实现,用于提供自定义消息接入接口
 */
public class GeneralMsgView extends BaseCommonView<GeneralMessage, IGeneralMsgAdapter> {

    public View contentView;

    public GeneralMsgView(Context context) {
        this(context, null);
    }

    public GeneralMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralMsgView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentLayoutResourceId() {
        return 0;
    }

    @Override
    public IGeneralMsgAdapter wrapAdapter(IGeneralMsgAdapter adapter) {
        return adapter;
    }


    @Override
    public void bindContentView(View view, UIMessage<GeneralMessage> message) {
        if (msgAdapter != null) {
            // The container is cast to ViewGroup and passed in as the parent. With no adapter,
            // contentView keeps whatever value it already had.
            contentView = msgAdapter.createView(context, message, (ViewGroup) view);
        }

        // Attaches the view only if it has no parent and is not already a child, so a reused view
        // does not make addView throw for a child that already has a parent.
        if (contentView != null && contentView.getParent() == null &&
                !ViewUtils.containsChild(view, contentView)) {
            ((ViewGroup) view).addView(contentView);
        }
    }

    @Override
    public void bindMessage(UIMessage<GeneralMessage> message) {
        super.bindMessage(message);

        if (contentView != null) {
            msgAdapter.bindView(contentView, message);
        }
    }
}
