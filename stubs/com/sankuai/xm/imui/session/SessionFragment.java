// Stand-in for the IM UI kit's chat fragment (an IM provider's SDK that no registry serves). It lays
// out, top to bottom, the title bar, banner, the chat's messages and the input panel that the app's
// subclass supplies; the subclass also hears of messages to send (and can stop them), received and
// loaded, and can close the input with a tip. Each message shows as a plain row (avatar and text)
// in the look that the subclass's message adapter answers for it, on the right when sent.
package com.sankuai.xm.imui.session;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class SessionFragment extends Fragment {
    public boolean inputEnabled = true;
    public String inputTip;
    private IBannerAdapter banner;
    private ISendPanelAdapter sendPanel;
    private LinearLayout rows;
    private ICommonAdapter look;
    private long peer;
    private short channel;
    private final IMClient.ReceiveMessageListener receiver = (messages, offline) -> {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> received(messages));
        }
    };

    public TitleBarAdapter a() {
        return new DefaultTitleBarAdapter();
    }

    public IBannerAdapter b() {
        return null;
    }

    public IMsgViewAdapter c() {
        return null;
    }

    public ISendPanelAdapter d() {
        return null;
    }

    /** A message is about to be sent; false stops it. */
    public boolean a(UIMessage message) {
        return true;
    }

    /** A message event (sent, failed ...); true when handled. */
    public boolean a(int event, UIMessage message) {
        return false;
    }

    /** A page of history loaded. */
    public void a(int code, String message, List<UIMessage> items, int offset, boolean hasMore) {
    }

    /** Messages received. */
    public void a(List<UIMessage> messages) {
    }

    /** Opens or closes the input; a closed input shows the tip. */
    public void a(boolean enabled, String tip) {
        inputEnabled = enabled;
        inputTip = tip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        peer = getActivity().getIntent().getLongExtra("peer_uid", 0);
        channel = getActivity().getIntent().getShortExtra("channel", (short) 0);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(a().createView(getContext()));
        banner = b();
        if (banner != null) {
            root.addView(banner.onCreateView(inflater, root));
        }
        IMsgViewAdapter msgView = c();
        look = msgView == null ? new CommonAdapter() : msgView.getCommonAdapter();
        if (look instanceof CommonAdapter) {
            ((CommonAdapter) look).setContext(getContext());
        }
        ScrollView list = new ScrollView(getContext());
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        list.addView(rows);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        List<UIMessage> history = new ArrayList<>();
        for (IMMessage message : IMClient.getInstance().messagesOf(peer, channel)) {
            history.add(new UIMessage(message, message.getFromUid() == peer ? UIMessage.RECEIVED : UIMessage.SENT));
        }
        a(0, "", history, 0, false);
        history.forEach(this::show);
        if (!inputEnabled) {
            TextView tip = new TextView(getContext());
            tip.setText(inputTip);
            root.addView(tip);
        } else {
            sendPanel = d();
            if (sendPanel != null) {
                root.addView(sendPanel.createView(getContext(), root));
            }
        }
        IMClient.getInstance().a(channel, receiver);
        IMUIManager.getInstance().openChat = this;
        return root;
    }

    /** Sends a message to the chat's peer, unless the subclass stops it, and shows it. */
    public void send(IMMessage message) {
        UIMessage row = new UIMessage(message, UIMessage.SENT);
        if (!a(row)) {
            return;
        }
        message.setChannel(channel);
        message.setToUid(peer);
        IMClient.getInstance().send(message);
        show(row);
    }

    private void received(List<IMMessage> messages) {
        List<UIMessage> mine = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getFromUid() == peer) {
                mine.add(new UIMessage(message, UIMessage.RECEIVED));
            }
        }
        if (!mine.isEmpty()) {
            a(mine);
            mine.forEach(this::show);
        }
    }

    private void show(UIMessage message) {
        boolean sent = message.g() == UIMessage.SENT;
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(sent ? Gravity.END : Gravity.START);
        ImageView avatar = new ImageView(getContext());
        avatar.setImageResource(look.getDefaultAvatarDrawableResource(message));
        int size = (int) (look.getAvatarSize(message) * getResources().getDisplayMetrics().density);
        TextView text = new TextView(getContext());
        text.setText(message.a() instanceof TextMessage ? ((TextMessage) message.a()).getText() : "");
        text.setBackgroundResource(look.getBackgroundResource(message));
        text.setTextColor(look.getTextColor(message));
        text.setTextSize(look.getTextFontSize(message));
        text.setOnLongClickListener(v -> look.onLongClick(v, message));
        row.addView(sent ? text : avatar);
        row.addView(sent ? avatar : text);
        avatar.getLayoutParams().width = size;
        avatar.getLayoutParams().height = size;
        rows.addView(row);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMClient.getInstance().b(channel, receiver);
        if (IMUIManager.getInstance().openChat == this) {
            IMUIManager.getInstance().openChat = null;
        }
        if (banner != null) {
            banner.onDestroy();
        }
        if (sendPanel != null) {
            sendPanel.destroy();
        }
    }
}
