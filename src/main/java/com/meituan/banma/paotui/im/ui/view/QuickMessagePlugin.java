/*
 * Provides a chat-panel tab that lists quick-reply phrases and turns a tapped phrase into a
 * TextMessage. The constructor creates the adapter, so setQuickMessageList works before or after
 * the panel view exists. a(LayoutInflater, ViewGroup) inflates the panel, attaches that same
 * adapter to its RecyclerView and wires row taps to sendQuickMessage. getPluginIcon and
 * getPluginName supply the tab's drawable and fixed label. Each method defers to PatchProxy when a
 * patch is present.
 */
package com.meituan.banma.paotui.im.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.util.IMKitMessageUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuickMessagePlugin extends Plugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and shared by setQuickMessageList and the view built in
     * a(LayoutInflater, ViewGroup), so a list set at any time reaches the displayed rows.
     */
    public QuickMessageAdapter messageAdapter;

    public QuickMessagePlugin(Context context) {
        // The three-argument constructor runs first, including initAdapter, before this
        // constructor's own patch check.
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7672308)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7672308);
        }
    }

    public QuickMessagePlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9494467)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9494467);
        }
    }

    public QuickMessagePlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 12852388)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 12852388);
        } else {
            // The adapter is built only when no patch takes the constructor.
            initAdapter();
        }
    }

    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14959183)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14959183);
            return;
        }
        messageAdapter = new QuickMessageAdapter();
    }

    public void setQuickMessageList(List<String> messageList) {
        if (PatchProxy.isSupport(new Object[]{messageList}, this, changeQuickRedirect, 13731846)) {
            PatchProxy.accessDispatch(new Object[]{messageList}, this, changeQuickRedirect, 13731846);
            return;
        }
        // Depends on initAdapter having run in the constructor, otherwise messageAdapter is null.
        messageAdapter.setMessages(messageList);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, changeQuickRedirect, 9204048)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, changeQuickRedirect, 9204048);
        }
        // With a null root, the layout_ attributes on the inflated layout's root are not applied;
        // the caller places the returned view.
        View view = inflater.inflate(R.layout.view_im_quick_message, null);
        RecyclerView rvMessageList = (RecyclerView) view.findViewById(R.id.msg_template_list);
        rvMessageList.setAdapter(messageAdapter);
        // LinearLayoutManager defaults to a vertical list, one phrase per row.
        rvMessageList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The static method reference fits OnItemClickListener because both take a single String.
        messageAdapter.setItemClickListener(QuickMessagePlugin::sendQuickMessage);
        // The error view's clicks go through onErrorClick to handleRetryClick.
        view.findViewById(R.id.load_data_error).setOnClickListener(QuickMessagePlugin::onErrorClick);
        return view;
    }

    @Override
    public void a() {
    }

    public void b() {
    }

    @Override
    public int getPluginIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16011792)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16011792)).intValue();
        }
        return R.drawable.chat_ic_quick_message_tab;
    }

    @NotNull
    @Override
    public CharSequence getPluginName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6345991)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6345991);
        }
        return "快捷用语";
    }

    private static void sendTextMessage(String text) {
        // Static method, so PatchProxy gets null as the target instead of an instance.
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 13046796)) {
            PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 13046796);
            return;
        }
        // The text is wrapped by IMKitMessageUtils.a into a TextMessage, which is then passed to
        // IMUIManager.a().b with false.
        TextMessage textMessage = IMKitMessageUtils.a(text);
        IMUIManager.a().b(textMessage, false);
    }

    public static void onErrorClick(View v) {
        handleRetryClick(v);
    }

    public static void sendQuickMessage(String message) {
        sendTextMessage(message);
    }

    private static void handleRetryClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, 13778796)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, 13778796);
            return;
        }

    }
}
