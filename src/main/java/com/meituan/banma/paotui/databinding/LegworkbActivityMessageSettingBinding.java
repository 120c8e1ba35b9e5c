/*
 * Gives typed access to the views of the message-setting layout and to the view model it renders.
 * The constructor receives the views in alphabetical order of their ids. It stores each under a
 * field named for its role on the screen, so for the setting items the field name does not follow
 * the id. The Impl subclass builds the binding and implements setViewModel.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.banma.paotui.settings.MessageSettingViewModel;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;

/**
 * Binding of legworkb_activity_message_setting: its views under the names that
 * MessageSettingActivity reads, taken in the order of their ids, as the Impl hands them on.
 */
public abstract class LegworkbActivityMessageSettingBinding extends ViewDataBinding {
    /**
     * Read by the layout's binding expressions and set through setViewModel.
     */
    @Bindable
    public MessageSettingViewModel viewModel;
    @NonNull
    public final ImageView leftImage;
    /** message_setting_arrive_store */
    @NonNull
    public final MsgSettingItemView businessOrderItem;
    /** message_setting_order_cancel */
    @NonNull
    public final MsgSettingItemView systemMessageItem;
    /** message_setting_order_deliver */
    @NonNull
    public final MsgSettingItemView marketingItem;
    /** message_setting_order_error: its help view tells of order errors */
    @NonNull
    public final MsgSettingItemView arrangeOrderItem;
    /** message_setting_order_fetch */
    @NonNull
    public final MsgSettingItemView fetchOrderItem;
    /** message_setting_order_grab */
    @NonNull
    public final MsgSettingItemView rushOrderItem;
    /** message_setting_order_timeout */
    @NonNull
    public final MsgSettingItemView orderRemindItem;
    /** message_voice_play */
    @NonNull
    public final MsgSettingItemView voiceSwitchItem;
    /** notice_close_suggest */
    @NonNull
    public final TextView notificationClosedTip;
    /** notification_setting */
    @NonNull
    public final SettingsItemView notificationSettingItem;
    @NonNull
    public final ImageView rightImage;
    /** voice_close_suggest */
    @NonNull
    public final TextView voiceClosedTip;
    /**
     * The volume slider, a plain SeekBar with no item wrapper, unlike the settings above.
     */
    @NonNull
    public final SeekBar volumeSeekBar;

    public abstract void setViewModel(@Nullable MessageSettingViewModel viewModel);

    /**
     * Parameters follow id order, from left_image first to the volume slider last. A caller
     * passing views by position must keep that order, since several share the type
     * MsgSettingItemView and a swap would still compile.
     */
    public LegworkbActivityMessageSettingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView leftImage, MsgSettingItemView arriveStore, MsgSettingItemView orderCancel, MsgSettingItemView orderDeliver,
            MsgSettingItemView orderError, MsgSettingItemView orderFetch, MsgSettingItemView orderGrab, MsgSettingItemView orderTimeout,
            MsgSettingItemView voicePlay, TextView noticeCloseSuggest, SettingsItemView notificationSetting, ImageView rightImage,
            TextView voiceCloseSuggest, SeekBar volumeSeekBar) {
        super(bindingComponent, root, localFieldCount);
        this.leftImage = leftImage;
        // The item parameters map to role names here: arriveStore goes to businessOrderItem,
        // orderCancel to systemMessageItem, and so on in order. Other code sees only the field
        // names.
        this.businessOrderItem = arriveStore;
        this.systemMessageItem = orderCancel;
        this.marketingItem = orderDeliver;
        this.arrangeOrderItem = orderError;
        this.fetchOrderItem = orderFetch;
        this.rushOrderItem = orderGrab;
        this.orderRemindItem = orderTimeout;
        this.voiceSwitchItem = voicePlay;
        this.notificationClosedTip = noticeCloseSuggest;
        this.notificationSettingItem = notificationSetting;
        this.rightImage = rightImage;
        this.voiceClosedTip = voiceCloseSuggest;
        this.volumeSeekBar = volumeSeekBar;
    }
}
