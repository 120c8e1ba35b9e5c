package com.meituan.banma.paotui.modules.messages.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment_ViewBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventMessagesFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {

    public static ChangeQuickRedirect changeQuickRedirect;

    public EventMessagesFragment target;
    public View noticeView;

    @UiThread
    public EventMessagesFragment_ViewBinding(final EventMessagesFragment fragment, View source) {
        super(fragment, source);

        if (PatchProxy.isSupport(new Object[]{fragment, source}, this, changeQuickRedirect, 15850794)) {
            PatchProxy.accessDispatch(new Object[]{fragment, source}, this, changeQuickRedirect, 15850794);
            return;
        }

        this.target = fragment;
        View view;

        view = Utils.findRequiredView(source, R.id.message_change_notice, "field 'tvMessageChangeNotice' and method 'onContainerInnerNoticeClick'");
        fragment.tvMessageChangeNotice = Utils.castView(view, R.id.message_change_notice, "field 'tvMessageChangeNotice'", TextView.class);
        noticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                fragment.onContainerInnerNoticeClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9979475)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9979475);
            return;
        }

        EventMessagesFragment fragment = this.target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragment.tvMessageChangeNotice = null;
        noticeView.setOnClickListener(null);
        noticeView = null;

        super.unbind();
    }

}
