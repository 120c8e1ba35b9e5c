/*
 * Displays an UNKnownMessage as text inside the shared text-message layout named by
 * getContentLayoutResourceId. attachContentView looks up the LinkTextView in that content and
 * binds it. bindMessage later fills the same text view with a tip string obtained from the
 * adapter. wrapAdapter pairs the supplied adapter with a default UnknownMsgAdapter in a decorator
 * whose getTipMsg forwards to its delegate. Every method except the layout getter first offers the
 * call to PatchProxy and skips its own body when isSupport returns true.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IUnknownMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.UnknownMsgAdapter;

public class UnknownMsgView extends BaseCommonView<UNKnownMessage, IUnknownMsgAdapter> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnknownMsgView(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0; the patch
        // check runs only after that chain completes.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 97050)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 97050);
            return;
        }
    }

    public UnknownMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3198150)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3198150);
            return;
        }
    }

    public UnknownMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 4836953)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 4836953);
            return;
        }
    }

    /**
     * Looked up in attachContentView; it is null before then, and bindMessage passes it to
     * setMessageText as it stands.
     */
    public LinkTextView textView;

    @Override
    public int getContentLayoutResourceId() {
        // Reuses the text-message layout, which needs a LinkTextView with id
        // xm_sdk_tv_chat_txt_msg for attachContentView to find.
        return R.layout.xm_sdk_chat_text_msg;
    }

    @Override
    public void attachContentView(View contentView, UIMessage<UNKnownMessage> msg) {
        if (PatchProxy.isSupport(new Object[]{contentView, msg}, this, changeQuickRedirect, 239962)) {
            PatchProxy.accessDispatch(new Object[]{contentView, msg}, this, changeQuickRedirect, 239962);
             return;
        }
        // The cast requires the view with this id to be a LinkTextView; if the id is absent,
        // findViewById returns null and null is passed on to bindTextView.
        textView = (LinkTextView) contentView.findViewById(R.id.xm_sdk_tv_chat_txt_msg);
        bindTextView(textView, msg);
    }

    @Override
    public IUnknownMsgAdapter wrapAdapter(IUnknownMsgAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, 2909846)) {
            return (IUnknownMsgAdapter) PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, 2909846);
        } else {
            // Each call builds a new decorator with a new default UnknownMsgAdapter in its
            // @NonNull second slot.
            return new UnknownMsgAdapterDecorator(adapter, new UnknownMsgAdapter());
        }
    }

    @Override
    public void bindMessage(UIMessage<UNKnownMessage> msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 14533071)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 14533071);
             return;
        }
        super.bindMessage(msg);
        // The tip is computed from getMessage() after the base binding has run, not from the msg
        // argument directly.
        setMessageText(textView, msgAdapter.getTipMsg(getMessage()));
    }

    /**
     * Inner decorator that overrides only getTipMsg, forwarding it to getDelegate() from
     * ExtraMsgAdapterDecorator.
     */
    private final class UnknownMsgAdapterDecorator extends ExtraMsgAdapterDecorator<IUnknownMsgAdapter> implements IUnknownMsgAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UnknownMsgAdapterDecorator(IUnknownMsgAdapter adapter, @NonNull IUnknownMsgAdapter wrappedAdapter) {
            super(adapter, wrappedAdapter);
            // The enclosing UnknownMsgView is passed first because this non-static inner class is
            // bound to it.
            if (PatchProxy.isSupport(new Object[]{UnknownMsgView.this, adapter, wrappedAdapter}, this, changeQuickRedirect, 16716266)) {
                PatchProxy.accessDispatch(new Object[]{UnknownMsgView.this, adapter, wrappedAdapter}, this, changeQuickRedirect, 16716266);
                return;
            }
        }

        @Override
        public String getTipMsg(UIMessage<UNKnownMessage> msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 2500238)) {
                return (String) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 2500238);
            } else {
                return getDelegate().getTipMsg(msg);
            }
        }
    }
}
