/*
 * Shows a text message by having an adapter build and fill the content view instead of using a
 * layout resource. wrapAdapter puts the supplied adapter and a default TextMsgAdapter into a
 * decorator. attachContentView asks that adapter to create the view and adds it to the parent
 * once. bindMessage then has the adapter bind each message to that same view. Every method except
 * getContentLayoutResourceId first asks PatchProxy.isSupport, and when it returns true, passes the
 * call to accessDispatch and skips its own body.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.TextMsgAdapter;

public class TextMsgView extends BaseCommonView<TextMessage, ITextMsgAdapter> {
    /**
     * Static and shared by all instances; each PatchProxy check below receives it along with the
     * method's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextMsgView(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0, so the patch
        // check here runs only after that whole chain has finished.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8012503)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8012503);
            return;
        }
    }

    public TextMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 15153329)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 15153329);
            return;
        }
    }

    public TextMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 7137053)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 7137053);
            return;
        }
    }

    /**
     * Set by attachContentView from the adapter's createView and reused by bindMessage; stays null
     * until an adapter has produced a view.
     */
    public View contentView;

    @Override
    public void attachContentView(View contentViewParent, UIMessage<TextMessage> msg) {
        if (PatchProxy.isSupport(new Object[]{contentViewParent, msg}, this, changeQuickRedirect, 12032048)) {
            PatchProxy.accessDispatch(new Object[]{contentViewParent, msg}, this, changeQuickRedirect, 12032048);
             return;
        }
        // With no adapter, contentView keeps its earlier value (null on a fresh view), so the add
        // below is skipped.
        if (msgAdapter != null) {
            // The parent is cast to ViewGroup here and again below, so a parent that is not a
            // ViewGroup throws ClassCastException.
            contentView = msgAdapter.createView(context, msg, (ViewGroup) contentViewParent);
        }
        // Add the created view only if it is not attached anywhere yet
        if (contentView != null && contentView.getParent() == null && !ViewUtils.containsView(contentViewParent, contentView)) {
            ((ViewGroup) contentViewParent).addView(contentView);
        }
    }

    @Override
    public ITextMsgAdapter wrapAdapter(ITextMsgAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, 12226955)) {
            return (ITextMsgAdapter) PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, 12226955);
        } else {
            // Each call builds a new decorator around a new default TextMsgAdapter, which fills
            // the @NonNull second slot.
            return new TextMsgAdapterDecorator(adapter, new TextMsgAdapter());
        }
    }

    @Override
    public int getContentLayoutResourceId() {
        // Zero is never a valid Android resource id; this view's content comes from the adapter in
        // attachContentView rather than from a layout.
        return 0;
    }

    @Override
    public void bindMessage(UIMessage<TextMessage> msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 2223554)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 2223554);
             return;
        }
        // Base binding runs first; the adapter then rebinds only a content view that
        // attachContentView has already created.
        super.bindMessage(msg);
        if (contentView != null) {
            msgAdapter.bindView(contentView, msg);
        }
    }

    /**
     * Inner decorator that is given both the caller's adapter and the default TextMsgAdapter. Each
     * of its methods forwards to whatever ExtraMsgAdapterDecorator returns from getDelegate().
     */
    private final class TextMsgAdapterDecorator extends ExtraMsgAdapterDecorator<ITextMsgAdapter> implements ITextMsgAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TextMsgAdapterDecorator(ITextMsgAdapter adapter, @NonNull ITextMsgAdapter wrappedAdapter) {
            super(adapter, wrappedAdapter);
            // The enclosing TextMsgView is passed as the first patch argument because this
            // non-static inner class is bound to it.
            if (PatchProxy.isSupport(new Object[]{TextMsgView.this, adapter, wrappedAdapter}, this, changeQuickRedirect, 8846513)) {
                PatchProxy.accessDispatch(new Object[]{TextMsgView.this, adapter, wrappedAdapter}, this, changeQuickRedirect, 8846513);
                return;
            }
        }

        @Override
        @NonNull
        public View createView(Context context, UIMessage<TextMessage> msg, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{context, msg, parent}, this, changeQuickRedirect, 15338789)) {
                return (View) PatchProxy.accessDispatch(new Object[]{context, msg, parent}, this, changeQuickRedirect, 15338789);
            } else {
                return getDelegate().createView(context, msg, parent);
            }
        }

        @Override
        public void bindView(View view, UIMessage<TextMessage> msg) {
            if (PatchProxy.isSupport(new Object[]{view, msg}, this, changeQuickRedirect, 439174)) {
                PatchProxy.accessDispatch(new Object[]{view, msg}, this, changeQuickRedirect, 439174);
                 return;
            }
            getDelegate().bindView(view, msg);
        }
    }
}
