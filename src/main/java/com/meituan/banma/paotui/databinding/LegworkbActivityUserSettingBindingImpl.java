/*
 * Shows or hides parts of a user settings screen according to five booleans on a
 * UserSettingViewModel, using Android data binding's dirty-flag scheme. The constructor collects
 * the layout's views into an 11-slot array, stores them in fields (some in the superclass), clears
 * their tags and calls invalidateAll, which marks the binding dirty and schedules a rebind.
 * setViewModel also marks it dirty. executeBindings then takes and clears the flags under the
 * object lock, reads the model and sets each view to VISIBLE or GONE. Before its own body, each
 * method asks PatchProxy whether a dispatch is registered for its numeric id.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.UserSettingViewModel;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkbActivityUserSettingBindingImpl extends LegworkbActivityUserSettingBinding {
    /**
     * Static and shared by every instance. Each method passes it with its own id to
     * PatchProxy.isSupport, and when that reports true the work goes to PatchProxy.accessDispatch
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 means the view model changed and bit 2 means everything was invalidated. Reads and
     * writes of this field happen inside synchronized(this); the higher bits are set only on a
     * local copy in executeBindings.
     */
    public long mDirtyFlags;
    @NonNull
    public LinearLayout mboundView0;
    @NonNull
    public LinearLayout messageSettingLayout;
    @NonNull
    public LinearLayout runnerManagerLayout;
    @NonNull
    public View quickSettingDivider;
    @NonNull
    public TextView titleText;

    static {
        // Slots 9 and 10 lie past the tagged views in slots 0 to 8; the second constructor hands
        // both to the superclass.
        sViewsWithIds.put(R.id.notification_setting, 9);
        sViewsWithIds.put(R.id.runner_manager, 10);
    }

    public LegworkbActivityUserSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: nine tagged views plus the two id-only views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
        Object[] objArr = new Object[]{bindingComponent, root};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityUserSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4698012)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4698012);
        }
    }

    public LegworkbActivityUserSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets the views in slots 9, 4, 5, 2, 6 and 10. The 0 is the count of
        // observable local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0, (SettingsItemView) bindings[9], (MsgSettingItemView) bindings[4], (View) bindings[5], (SettingsItemView) bindings[2], (MsgSettingItemView) bindings[6], (SettingsItemView) bindings[10]);
        Object[] objArr = new Object[]{bindingComponent, root, bindings};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityUserSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3142786)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3142786);
            return;
        }
        // Marks every bit dirty. invalidateAll at the end of this constructor overwrites this with
        // 2.
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find this view, so the tag is free once
        // binding is set up.
        this.mboundView0.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.quickSettingDivider = (View) bindings[3];
        this.quickSettingDivider.setTag(null);
        this.messageSettingLayout = (LinearLayout) bindings[7];
        this.messageSettingLayout.setTag(null);
        this.runnerManagerLayout = (LinearLayout) bindings[8];
        this.runnerManagerLayout.setTag(null);
        this.msgSettingItemOne.setTag(null);
        this.divider.setTag(null);
        this.settingsItemTwo.setTag(null);
        this.msgSettingItemTwo.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityUserSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10423406)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10423406);
            return;
        }
        synchronized (this) {
            // Plain assignment rather than OR: any pending bit 1 is dropped, but bit 2 alone still
            // passes the mask-3 test in executeBindings.
            this.mDirtyFlags = 2;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityUserSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14435279)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14435279)).booleanValue();
        }
        synchronized (this) {
            // True from any invalidateAll or setViewModel until the next executeBindings clears
            // the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable UserSettingViewModel viewModel) {
        Object[] objArr = new Object[]{viewModel};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityUserSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2180468)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2180468);
            return;
        }
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps a pending full invalidation (bit 2) if one is already waiting.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        boolean titleVisible = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityUserSettingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14962807)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14962807);
            return;
        }
        boolean recvCodeVisible = false;
        int recvCodeVisibleint = 0;
        int quickSettingVisibleint = 0;
        int onePersonFlagVisibleint = 0;
        long dirtyFlags = 0;
        boolean runnerManagerVisible = false;
        int runnerManagerVisibility = 0;
        boolean messageSettingVisible = false;
        int messageSettingVisibility = 0;
        boolean quickSettingVisible = false;
        int titleVisibility = 0;
        boolean onePersonFlagVisible = false;
        synchronized (this) {
            // Flags are copied and zeroed under the lock, so a setViewModel call that arrives
            // during binding sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UserSettingViewModel viewModel = this.viewModel;
        // Mask 3 covers both bit 1 and bit 2. With a null viewModel every boolean stays false, so
        // all eight views below become GONE.
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                runnerManagerVisible = viewModel.mRunnerManagerVisible;
                messageSettingVisible = viewModel.messageSettingVisible;
                recvCodeVisible = viewModel.recvCodeVisible;
                quickSettingVisible = viewModel.quickSettingVisible;
                onePersonFlagVisible = viewModel.onePersonFlagVisible;
            }
            // These ORs change only the local copy, and every later test checks only mask 3, so
            // the added bits do not change which branch runs.
            if ((dirtyFlags & 3) != 0) {
                if (runnerManagerVisible) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (messageSettingVisible) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (recvCodeVisible) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (quickSettingVisible) {
                    dirtyFlags = (dirtyFlags | 128) | 2048;
                } else {
                    dirtyFlags = (dirtyFlags | 64) | 1024;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (onePersonFlagVisible) {
                    dirtyFlags |= 131072;
                } else {
                    dirtyFlags |= 65536;
                }
            }
            // Each flag maps to VISIBLE when true and GONE when false. For example,
            // messageSettingVisible false yields GONE for messageSettingLayout.
            runnerManagerVisibility = runnerManagerVisible ? View.VISIBLE : View.GONE;
            messageSettingVisibility = messageSettingVisible ? View.VISIBLE : View.GONE;
            recvCodeVisibleint = recvCodeVisible ? View.VISIBLE : View.GONE;
            quickSettingVisibleint = quickSettingVisible ? View.VISIBLE : View.GONE;
            // This int is fixed here, before onePersonFlagVisible is widened below, so
            // msgSettingItemOne and divider follow only the model's own flag.
            onePersonFlagVisibleint = onePersonFlagVisible ? View.VISIBLE : View.GONE;
        }
        // Example: quickSettingVisible true and onePersonFlagVisible false makes the local
        // onePersonFlagVisible true. That shows the title, yet msgSettingItemOne and divider stay
        // GONE.
        if ((3 & dirtyFlags) != 0) {
            // from here on onePersonFlagVisible also includes quickSettingVisible
            if (quickSettingVisible) {
                onePersonFlagVisible = true;
            }
            if ((dirtyFlags & 3) != 0) {
                if (onePersonFlagVisible) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
        }
        // The title shows when any of onePersonFlagVisible, quickSettingVisible or recvCodeVisible
        // is true, and is GONE only when all three are false.
        if ((3 & dirtyFlags) != 0) {
            if (onePersonFlagVisible) {
                titleVisible = true;
            } else {
                titleVisible = recvCodeVisible;
            }
            if ((dirtyFlags & 3) != 0) {
                if (titleVisible) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if (titleVisible) {
                titleVisibility = View.VISIBLE;
            } else {
                titleVisibility = View.GONE;
            }
        }
        if ((3 & dirtyFlags) != 0) {
            this.titleText.setVisibility(titleVisibility);
            // quickSettingVisible drives two views, quickSettingDivider and settingsItemTwo, and
            // recvCodeVisible drives msgSettingItemTwo alone.
            this.quickSettingDivider.setVisibility(quickSettingVisibleint);
            this.messageSettingLayout.setVisibility(messageSettingVisibility);
            this.runnerManagerLayout.setVisibility(runnerManagerVisibility);
            this.msgSettingItemOne.setVisibility(onePersonFlagVisibleint);
            this.divider.setVisibility(onePersonFlagVisibleint);
            this.settingsItemTwo.setVisibility(quickSettingVisibleint);
            this.msgSettingItemTwo.setVisibility(recvCodeVisibleint);
        }
    }

    /**
     * The binding registers no observable fields, so no field change ever needs a rebind and this
     * always reports false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
