/*
 * Binds the message-settings screen's view model to the visibility of two views, the voice section
 * at slot 1 and a layout at slot 2. Both are shown when the view model's switchOn is true and
 * hidden otherwise. The other views are only found by id and handed to the base class, and none of
 * them gets a bound value. switchOn is read as a plain field with no observable registered, so a
 * later change to it shows only after another setViewModel or invalidateAll.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.settings.MessageSettingViewModel;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkbActivityMessageSettingBindingImpl extends LegworkbActivityMessageSettingBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags;
    @NonNull
    public LinearLayout mboundView0;
    @NonNull
    public View voiceSection;
    @NonNull
    public LinearLayout mboundView2;

    static {
        // Maps view resource ids to slots 3 to 16 of the 17-slot array. Slots 0 to 2, the root,
        // the voice section and the inner layout, are found by their binding tags.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.notification_setting, 3);
        viewIds.put(R.id.notice_close_suggest, 4);
        viewIds.put(R.id.message_voice_play, 5);
        viewIds.put(R.id.voice_close_suggest, 6);
        viewIds.put(R.id.left_image, 7);
        viewIds.put(R.id.right_image, 8);
        viewIds.put(R.id.volume_seek_bar, 9);
        viewIds.put(R.id.message_setting_order_grab, 10);
        viewIds.put(R.id.message_setting_arrive_store, 11);
        viewIds.put(R.id.message_setting_order_fetch, 12);
        viewIds.put(R.id.message_setting_order_deliver, 13);
        viewIds.put(R.id.message_setting_order_cancel, 14);
        viewIds.put(R.id.message_setting_order_error, 15);
        viewIds.put(R.id.message_setting_order_timeout, 16);
    }

    public LegworkbActivityMessageSettingBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 17, includedLayouts, viewIds));
        Object[] objArr = new Object[]{dataBindingComponent, view};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityMessageSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4948694)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4948694);
        }
    }

    public LegworkbActivityMessageSettingBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 0 passed up means no observable slots, which is why onFieldChange has nothing to
        // handle. The array indices here must match the viewIds table above.
        super(dataBindingComponent, view, 0, (ImageView) objArr[7], (MsgSettingItemView) objArr[11], (MsgSettingItemView) objArr[14], (MsgSettingItemView) objArr[13], (MsgSettingItemView) objArr[15], (MsgSettingItemView) objArr[12], (MsgSettingItemView) objArr[10], (MsgSettingItemView) objArr[16], (MsgSettingItemView) objArr[5], (TextView) objArr[4], (SettingsItemView) objArr[3], (ImageView) objArr[8], (TextView) objArr[6], (SeekBar) objArr[9]);
        Object[] objArr2 = new Object[]{dataBindingComponent, view, objArr};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityMessageSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, 14849253)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, 14849253);
            return;
        }
        // Replaced with 2 by invalidateAll at the end of the constructor.
        this.dirtyFlags = -1;
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        this.voiceSection = (View) objArr[1];
        this.voiceSection.setTag(null);
        this.mboundView2 = (LinearLayout) objArr[2];
        this.mboundView2.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityMessageSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15077426)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15077426);
            return;
        }
        synchronized (this) {
            // Assigned rather than ORed; bit 2 alone falls inside the mask 3 that executeBindings
            // tests.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityMessageSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7453607)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7453607)).booleanValue();
        }
        // There is no included layout to ask here, so only this binding's own bits count.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable MessageSettingViewModel messageSettingViewModel) {
        MessageSettingViewModel messageSettingViewModel2 = messageSettingViewModel;
        Object[] objArr = new Object[]{messageSettingViewModel2};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityMessageSettingBindingImpl.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12282134)) {
            // Bit 1 falls inside mask 3, so the next pass works out visibility again from the new
            // model.
            this.viewModel = messageSettingViewModel2;
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12282134);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered through updateRegistration, so there is no slot whose change needs
        // handling.
        return false;
    }

    @Override
    public void executeBindings() {
        boolean switchOn;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityMessageSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1952215)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1952215);
            return;
        }
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageSettingViewModel messageSettingViewModel = this.viewModel;
        int visibility = View.VISIBLE;
        // 3 covers bit 1, a new view model, and bit 2, invalidateAll.
        long viewModelDirty = dirty & 3;
        if (viewModelDirty != 0) {
            // A null view model is read as switchOn false, which hides both views.
            if (messageSettingViewModel != null) {
                switchOn = messageSettingViewModel.switchOn;
            } else {
                switchOn = false;
            }
            if (viewModelDirty != 0) {
                if (switchOn) {
                    dirty |= 8;
                } else {
                    dirty |= 4;
                }
            }
            // For example, switchOn false gives setVisibility(View.GONE) on voiceSection and
            // mboundView2.
            if (!switchOn) {
                visibility = View.GONE;
            }
        }
        // Both views get the one computed value. When neither bit 1 nor bit 2 is set, their
        // visibility is left as it is.
        if ((dirty & 3) != 0) {
            this.voiceSection.setVisibility(visibility);
            this.mboundView2.setVisibility(visibility);
        }
    }
}
