// Stand-in for the IM UI kit's chat fragment (an IM provider's SDK that no registry serves). It lays
// out, top to bottom, the title bar, banner and input panel that the app's subclass supplies; the
// subclass also hears of messages to send, received and loaded, and can close the input with a tip.
package com.sankuai.xm.imui.session;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;

import java.util.List;

public class SessionFragment extends Fragment {
    public boolean inputEnabled = true;
    public String inputTip;
    private IBannerAdapter banner;
    private ISendPanelAdapter sendPanel;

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
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(a().createView(getContext()));
        banner = b();
        if (banner != null) {
            root.addView(banner.onCreateView(inflater, root));
        }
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
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.onDestroy();
        }
        if (sendPanel != null) {
            sendPanel.destroy();
        }
    }
}
