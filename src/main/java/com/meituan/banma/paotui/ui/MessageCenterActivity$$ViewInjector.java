/*
 * Binds the views of the message center layout to the public fields of MessageCenterActivity, and
 * clears those fields again. inject looks up six views through the ButterKnife finder, casts each
 * one to its field type and wires the notification row's click to onNotificationSettingsClicked.
 * reset sets the same six fields to null. Each method first asks PatchProxy.isSupport whether a
 * redirect applies; if so, it hands the call to accessDispatch instead of running its own body.
 */
package com.meituan.banma.paotui.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageCenterActivity$$ViewInjector {
    /**
     * Redirect handle passed to every PatchProxy check in this class; the anonymous click listener
     * below declares its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MessageCenterActivity$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcc40551f774d8c474705e74d7720ed5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcc40551f774d8c474705e74d7720ed5", new Class[0], Void.TYPE);
        }
    }

    /**
     * obj is the root the finder searches. Each findRequiredView fails with its description string
     * when the id is absent from that root. Each cast fails if the layout declares a view type
     * other than the field's type.
     */
    public static void inject(ButterKnife.Finder finder, final MessageCenterActivity messageCenterActivity, Object obj) {
        if (PatchProxy.isSupport(new Object[]{finder, messageCenterActivity, obj}, null, changeQuickRedirect, true, "4bcd549ea8be6bbe161631247124aa21", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, MessageCenterActivity.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, messageCenterActivity, obj}, null, changeQuickRedirect, true, "4bcd549ea8be6bbe161631247124aa21", new Class[]{ButterKnife.Finder.class, MessageCenterActivity.class, Object.class}, Void.TYPE);
            return;
        }
        // This is the one view that is both stored and made clickable, so its description names
        // both the field and the handler.
        View findRequiredView = finder.findRequiredView(obj, R.id.notification_settings, "field 'notificationSettings' and method 'onNotificationSettingsClicked'");
        messageCenterActivity.notificationSettings = (SettingsItemView) findRequiredView;
        // The listener captures the activity passed to inject, so clicks call back into the same
        // instance whose fields were just filled.
        findRequiredView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cfd50dc3c0aeae6668716a96a920054f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cfd50dc3c0aeae6668716a96a920054f", new Class[]{View.class}, Void.TYPE);
                } else {
                    messageCenterActivity.onNotificationSettingsClicked();
                }
            }
        });
        // The remaining five views are only stored; the activity later gives the four
        // MsgSettingItemView rows their type codes and listeners.
        messageCenterActivity.tip = (TextView) finder.findRequiredView(obj, R.id.tip_not_open, "field 'tip'");
        messageCenterActivity.grab = (MsgSettingItemView) finder.findRequiredView(obj, R.id.setting_grab, "field 'grab'");
        messageCenterActivity.fetch = (MsgSettingItemView) finder.findRequiredView(obj, R.id.setting_fetch, "field 'fetch'");
        messageCenterActivity.deliver = (MsgSettingItemView) finder.findRequiredView(obj, R.id.setting_deliver, "field 'deliver'");
        messageCenterActivity.cancel = (MsgSettingItemView) finder.findRequiredView(obj, R.id.setting_cancel, "field 'cancel'");
    }

    /**
     * Undoes inject for the fields only; the click listener set on the notification row stays on
     * the view.
     */
    public static void reset(MessageCenterActivity messageCenterActivity) {
        if (PatchProxy.isSupport(new Object[]{messageCenterActivity}, null, changeQuickRedirect, true, "8da0e435062d67e2a32765b3701d6ab9", 4611686018427387904L, new Class[]{MessageCenterActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageCenterActivity}, null, changeQuickRedirect, true, "8da0e435062d67e2a32765b3701d6ab9", new Class[]{MessageCenterActivity.class}, Void.TYPE);
            return;
        }
        messageCenterActivity.notificationSettings = null;
        messageCenterActivity.tip = null;
        messageCenterActivity.grab = null;
        messageCenterActivity.fetch = null;
        messageCenterActivity.deliver = null;
        messageCenterActivity.cancel = null;
    }
}
