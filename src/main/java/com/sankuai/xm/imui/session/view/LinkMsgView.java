/*
 * Renders a link message as a card with a title, description, kind label and optional picture, and
 * opens the message's link on request. bindView writes into the child views that findViews caches,
 * so findViews must have run on the current root first. Every method first asks PatchProxy whether
 * a redirect is registered for its changeQuickRedirect and numeric id. If one is, the method hands
 * its arguments over and returns without running its own body. decorateAdapter pairs the supplied
 * adapter with a fresh LinkMsgAdapter inside a decorator.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ILinkMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.LinkMsgAdapter;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

import org.json.JSONObject;

/**
 * 外链消息自定义View
 */
public class LinkMsgView extends BaseCommonView<LinkMessage, ILinkMsgAdapter> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleView;
    public View picView;
    public TextView detailView;
    public TextView kindView;

    public LinkMsgView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7139095)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7139095);
            return;
        }
        // Clears kindView after the base constructor has run, so the label is unset until
        // findViews looks it up.
        kindView = null;
    }

    public LinkMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16651924)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16651924);
            return;
        }
        kindView = null;
    }

    public LinkMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 5381680)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 5381680);
            return;
        }
        kindView = null;
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chat_link_msg;
    }

    @Override
    public void findViews(final View rootView, UIMessage<LinkMessage> uiMessage) {
        if (PatchProxy.isSupport(new Object[]{rootView, uiMessage}, this, changeQuickRedirect, 9446895)) {
            PatchProxy.accessDispatch(new Object[]{rootView, uiMessage}, this, changeQuickRedirect, 9446895);
            return;
        }
        // The layout must contain these four ids; a missing id leaves the matching field null and
        // bindView would then fail on it.
        picView = rootView.findViewById(R.id.xm_sdk_img_chat_single_link_pic);
        titleView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_single_link_title);
        detailView = (TextView) rootView.findViewById(R.id.xm_sdk_img_chat_single_link_detail);
        kindView = (TextView) rootView.findViewById(R.id.xm_sdk_other_msg_kind);
    }

    @Override
    public ILinkMsgAdapter decorateAdapter(ILinkMsgAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, 2549292)) {
            return (ILinkMsgAdapter) PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, 2549292);
        }
        // The caller's adapter is the origin and a new LinkMsgAdapter is the second argument. The
        // null argument check (@NonNull) applies only to that second one.
        return new LinkMsgAdapterDecorator(adapter, new LinkMsgAdapter());
    }

    @Override
    public void openLink(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4513586)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4513586);
            return;
        }
        // Reads the message already bound to this view; TextUtils.isEmpty covers both null and "",
        // so a message without a link makes a tap do nothing.
        if (!TextUtils.isEmpty(message.getMessage().getLink())) {
            ViewUtils.openLink(getContext(), message.getMessage().getLink());
        }
    }

    @Override
    public void bindView(UIMessage<LinkMessage> uiMessage) {
        if (PatchProxy.isSupport(new Object[]{uiMessage}, this, changeQuickRedirect, 12958740)) {
            PatchProxy.accessDispatch(new Object[]{uiMessage}, this, changeQuickRedirect, 12958740);
            return;
        }
        // Lets the base class bind its shared parts before the link-specific fields are filled.
        super.bindView(uiMessage);

        titleView.setText(uiMessage.getMessage().getTitle());
        String desc = uiMessage.getMessage().getContent();
        if (TextUtils.isEmpty(desc)) {
            // An empty content falls back to the link, and to "" when that is empty too, so desc
            // is never null past this point.
            desc = TextUtils.isEmpty(uiMessage.getMessage().getLink()) ? "" : uiMessage.getMessage().getLink();
        }
        if (desc.contains(":")) {
            desc = desc.replaceAll(":", "：");
        }
        detailView.setText(desc.trim());
        detailView.setVisibility(View.VISIBLE);

        // Defaults to an external link, so a missing extension, a missing key or a JSON parse
        // error all render the card as a link.
        boolean link = true; //是否为外链
        try {
            String ext = uiMessage.getMessage().getExtension();
            if (!TextUtils.isEmpty(ext)) {
                JSONObject jsonObject = new JSONObject(ext);
                //无isMergeMessage认为是外链， true认为是聊天记录
                link = !"true".equalsIgnoreCase(jsonObject.optString("isMergeMessage"));
            }
        } catch (Exception e) {
            // A malformed extension is reported and logged but does not stop binding; link stays
            // true.
            ExceptionStatisticsContext.report("imui", "LinkMsgView::bindView", e);
            IMUILog.error(e);
        }

        if (link) {
            picView.setVisibility(View.VISIBLE);
            kindView.setText(R.string.xm_sdk_msg_link_kind_out_link);
            String imgUrl = uiMessage.getMessage().getImage();
            //favicon地址不是完整url时补上http://
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith("favicon.ico") && !StringUtils.isUrl(imgUrl)) {
                imgUrl = "http://" + imgUrl;
            }
            // A null or failing URL shows the default link picture, and the placeholder shows
            // while loading.
            ImageLoader.load(imgUrl)
                    .setType(1).error(R.drawable.xm_sdk_chat_ic_link_default_picture)
                    .placeholder(R.drawable.xm_sdk_img_default)
                    .into(picView);
        } else {
            // Chat records hide the picture entirely rather than leaving an empty slot.
            picView.setVisibility(View.GONE);
            kindView.setText(R.string.xm_sdk_msg_link_kind_chat_record);
        }
    }

    /**
     * Inner, non-static class, so each decorator is tied to its LinkMsgView. It adds no methods of
     * its own, and ILinkMsgAdapter calls go through ExtraMsgAdapterDecorator's handling of the two
     * adapters.
     */
    private final class LinkMsgAdapterDecorator extends ExtraMsgAdapterDecorator<ILinkMsgAdapter> implements ILinkMsgAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        public LinkMsgAdapterDecorator(ILinkMsgAdapter originAdapter, @NonNull ILinkMsgAdapter newAdapter) {
            super(originAdapter, newAdapter);
            // Passes the enclosing view as the first argument, ahead of the two adapters.
            if (PatchProxy.isSupport(new Object[]{LinkMsgView.this, originAdapter, newAdapter}, this, changeQuickRedirect, 3614682)) {
                PatchProxy.accessDispatch(new Object[]{LinkMsgView.this, originAdapter, newAdapter}, this, changeQuickRedirect, 3614682);
                return;
            }
        }
    }
}
