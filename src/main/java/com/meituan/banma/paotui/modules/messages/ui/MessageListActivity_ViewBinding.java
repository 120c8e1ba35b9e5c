/*
 * Connects MessageListActivity's annotated fields and click handlers to views under the given
 * root, and later undoes that. The constructor fills each bound field from a Utils.a lookup by
 * view id. It also wraps the left and right tab views in DebouncingOnClickListener instances that
 * call leftTabClick and rightTabClick. unbind nulls those fields, detaches both listeners and
 * clears target. A second unbind finds target already null and throws IllegalStateException, so
 * each binding may be unbound at most once.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageListActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind. unbind uses its null state to detect a repeated
     * call.
     */
    public MessageListActivity target;
    /**
     * Kept only so unbind can detach the click listener installed on this view.
     */
    public View leftTab;
    public View rightTab;

    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity messageListActivity, View view) {
        if (PatchProxy.isSupport(new Object[]{messageListActivity, view}, this, changeQuickRedirect, 1274365)) {
            PatchProxy.accessDispatch(new Object[]{messageListActivity, view}, this, changeQuickRedirect, 1274365);
            return;
        }
        this.target = messageListActivity;
        messageListActivity.viewpager = Utils.a(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        messageListActivity.tabLayout = Utils.a(view, R.id.tab_layout, "field 'tabLayout'");
        messageListActivity.tvTabTitle1 = Utils.a(view, R.id.tab_title_1, "field 'tvTabTitle1'", TextView.class);
        messageListActivity.tabTitleLine1 = Utils.a(view, R.id.tab_title_line_1, "field 'tabTitleLine1'");
        messageListActivity.tvTabTitle2 = Utils.a(view, R.id.tab_title_2, "field 'tvTabTitle2'", TextView.class);
        messageListActivity.tabTitleLine2 = Utils.a(view, R.id.tab_title_line_2, "field 'tabTitleLine2'");
        // Only the two click views are stored on the binding itself; the other views go straight
        // into the activity's fields.
        View leftTabView = Utils.a(view, R.id.left_tab, "method 'leftTabClick'");
        this.leftTab = leftTabView;
        leftTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The activity comes from the constructor parameter, so clicks keep reaching it
                // until unbind removes this listener.
                messageListActivity.leftTabClick();
            }
        });
        View rightTabView = Utils.a(view, R.id.right_tab, "method 'rightTabClick'");
        this.rightTab = rightTabView;
        rightTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                messageListActivity.rightTabClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15038540)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15038540);
            return;
        }
        MessageListActivity messageListActivity = this.target;
        if (messageListActivity != null) {
            this.target = null;
            messageListActivity.viewpager = null;
            messageListActivity.tabLayout = null;
            messageListActivity.tvTabTitle1 = null;
            messageListActivity.tabTitleLine1 = null;
            messageListActivity.tvTabTitle2 = null;
            messageListActivity.tabTitleLine2 = null;
            // The listeners are detached before the references are dropped, so the views no longer
            // hold callbacks into the activity.
            this.leftTab.setOnClickListener(null);
            this.leftTab = null;
            this.rightTab.setOnClickListener(null);
            this.rightTab = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
