/*
 * Builds and fills the chat bubble for a text message. createView inflates the layout and caps the
 * bubble's width as a share of the screen, using sizes from the session's common adapter. It
 * stores a holder in the view tag, and bindView reads that holder back, so createView must run
 * first. Binding wires link clicks and long presses to the common adapter and applies its color,
 * size and spacing. It then sets the text, formatted by the processor manager with link color,
 * underline and schema settings.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.processors.ProcessorManager;
import com.sankuai.xm.imui.common.util.UiUtils;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.common.view.ContentRelativeLayout;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;

import java.util.HashSet;
import java.util.Set;

public class TextMsgAdapter extends BaseMsgAdapter implements ITextMsgAdapter {
    @Override
    @NonNull
    public View createView(Context ctx, final UIMessage<TextMessage> message, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.xm_sdk_chat_text_msg, parent);
        TextMessageViewHolder holder = new TextMessageViewHolder();
        holder.textView = view.findViewById(R.id.xm_sdk_tv_chat_txt_msg);
        // The 0.6 share stays when no common adapter is found or when the computed rate falls
        // outside the range (0, 1).
        float widthRate = 0.6f;
        float sessionPadding = 0f;
        final ICommonAdapter common = SessionContext.getCommonAdapter(view);
        if (common != null) {
            // Space taken by margins, paddings and avatars on both sides limits the text width
            sessionPadding += ctx.getResources().getDimension(R.dimen.xm_sdk_msg_layout_edge_padding) * 2
                    + ctx.getResources().getDimension(R.dimen.xm_sdk_chat_msg_margin_portrait) * 2;
            int[] padding = common.getPadding(message);
            if (padding != null && padding.length == 4) {
                // Only a four-element array counts, and only the larger of its first and third
                // values, doubled, so both sides get the same allowance.
                sessionPadding += Math.max(padding[0], padding[2]) * 2;
            }

            int avatarSize = common.getAvatarSize(message);
            // A negative avatar size adds nothing; otherwise one avatar per side is reserved.
            if (avatarSize >= 0) {
                sessionPadding += avatarSize * 2;
            }

            if (sessionPadding > 0) {
                // Example: a 300px sessionPadding plus the 20px allowance on a 1080px screen gives
                // 1 - 320/1080 ≈ 0.70. If the padding reaches the screen width, the rate drops to
                // zero or below and the check below restores 0.6.
                widthRate = 1 - (sessionPadding + 20) / UiUtils.getScreenWidth(ctx);
                if (widthRate <= 0 || widthRate >= 1) {
                    widthRate = 0.6f;
                }
            }
        }

        ((ContentRelativeLayout) holder.textView.getParent()).setMaxWidthRate(widthRate);
        // bindView casts this tag back to TextMessageViewHolder, so it works only on views built
        // here.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, final UIMessage<TextMessage> message) {
        TextMessageViewHolder holder = (TextMessageViewHolder) view.getTag();
        bindLinkListeners(holder.textView, message);
        setTextContent(holder.textView, message);
    }

    public CharSequence formatText(TextView textView, UIMessage<TextMessage> message) {
        // Returns an empty string when the message, its raw message or its text is null.
        if (message == null || message.getRawMessage() == null || message.getRawMessage().getText() == null) {
            return "";
        }

        // Defaults when there is no text view or common adapter: link color -1, underline on and
        // an empty schema set.
        int linkColor = -1;
        boolean hasUnderline = true;
        Set<String> schema = new HashSet<>();
        if (textView != null) {
            ICommonAdapter common = SessionContext.getCommonAdapter(textView);
            if (common != null) {
                linkColor = common.getLinkColor(message);
                hasUnderline = common.hasLinkTextUnderLine(message);
                schema = common.getTextLinkSchema();
            }
        }

        return ProcessorManager.getInstance().process(message.getRawMessage().getText(), hasUnderline, linkColor,
                schema);
    }

    public void bindLinkListeners(final LinkTextView view, final UIMessage<TextMessage> message) {
        if (view != null) {
            final ICommonAdapter adapter = SessionContext.getCommonAdapter(view);
            // The adapter is looked up once at bind time; with none, link clicks return false.
            view.setOnLinkClickListener(new LinkTextView.OnLinkClickListener() {
                @Override
                public boolean onLinkClick(String link) {
                    if (adapter != null) {
                        return adapter.onTextLinkClick(view, link);
                    } else {
                        return false;
                    }
                }
            });

            view.setOnLongClickListener(ViewUtils.LONG_CLICK_LISTENER);
            // A long press on a link ignores the link object and passes the whole message to the
            // adapter's long-click handler.
            view.setOnLongLinkClickListener(new LinkTextView.OnLinkLongClickListener() {
                @Override
                public boolean onLinkLongClick(Object linkObject) {
                    if (adapter != null) {
                        return adapter.onLongClick(view, message);
                    } else {
                        return false;
                    }
                }
            });

            applyTextStyle(message, view, adapter);
        }
    }

    public void applyTextStyle(UIMessage<TextMessage> message, TextView textView, ICommonAdapter common){
        if (textView != null && common != null) {
            textView.setTextColor(common.getTextColor(message));
            // The size is given in pixels, so the adapter's value is used as is, with no scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, common.getTextFontSize(message));
            // Extra line spacing is added in pixels, and a multiplier of 1 keeps the base line
            // height.
            textView.setLineSpacing(common.getLineSpacingExtra(message), 1);
        }
    }

    public void setTextContent(TextView textView, UIMessage<TextMessage> message) {
        if (textView != null) {
            textView.setText(formatText(textView, message));
        }
    }

    public static final class TextMessageViewHolder {
        public LinkTextView textView;
    }
}
