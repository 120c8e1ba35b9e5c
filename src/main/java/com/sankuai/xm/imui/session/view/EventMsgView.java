/*
 * Shows an event message as a single line of link-capable text. bindContentView finds the text
 * view and hands it to initLinkView. wrapAdapter puts the given adapter behind a decorator that is
 * paired with a new EventMsgAdapter. bindMessage runs the base binding first, then fills the text
 * from the adapter's getShowText, or from the raw message text when there is no adapter.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IEventMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.EventMsgAdapter;

/**
 * 事件消息视图
 */
public class EventMsgView extends BaseCommonView<EventMessage, IEventMsgAdapter> {

    /**
     * Reassigned on each bindContentView call; bindMessage writes into whichever view the latest
     * call found.
     */
    public LinkTextView eventText;

    public EventMsgView(Context context) {
        this(context, null);
    }

    public EventMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventMsgView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chat_event_msg;
    }

    @Override
    public void bindContentView(View view, UIMessage<EventMessage> message) {
        eventText = (LinkTextView) view.findViewById(R.id.xm_sdk_tv_chat_event_text);

        initLinkView(eventText, message);
    }

    @Override
    public IEventMsgAdapter wrapAdapter(IEventMsgAdapter adapter) {
        // A new EventMsgAdapter is built on every call, so each decorator gets its own non-null
        // second adapter next to the one passed in.
        return new EventMsgAdapterDecorator(adapter, new EventMsgAdapter());
    }

    @Override
    public void bindMessage(UIMessage<EventMessage> message) {
        super.bindMessage(message);

        // The adapter branch passes the message parameter to getShowText, while the fallback reads
        // the inherited uiMessage field instead of the parameter.
        if (msgAdapter != null) {
            setLinkText(eventText, msgAdapter.getShowText(message));
        } else {
            //没有适配器时直接显示消息文本
            setLinkText(eventText, uiMessage.getRawMsg().getText());
        }
    }

    /**
     * 适配器装饰类
     */
    private final class EventMsgAdapterDecorator
            extends BaseCommonView<EventMessage, IEventMsgAdapter>.ExtraMsgAdapterDecorator<IEventMsgAdapter>
            implements IEventMsgAdapter {
        public EventMsgAdapterDecorator(IEventMsgAdapter adapter, @NonNull IEventMsgAdapter defaultAdapter) {
            super(adapter, defaultAdapter);
        }

        @Override
        public String getShowText(UIMessage<EventMessage> message) {
            // Which of the two wrapped adapters answers is decided by getTargetAdapter in the base
            // decorator.
            return getTargetAdapter().getShowText(message);
        }
    }
}
