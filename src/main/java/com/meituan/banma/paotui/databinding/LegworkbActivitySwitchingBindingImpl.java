/*
 * Binds the switching screen's text to a SwitchingViewModel. setViewModel sets bit 1 and
 * invalidateAll sets bit 2 in mDirtyFlags, and each then requests a rebind. executeBindings takes
 * and clears those bits under the lock, then sets switchingText from a string resource chosen by
 * the model's platform. The model is read through a plain getter with no observable registration.
 * So changes inside the model do not refresh the text until setViewModel or invalidateAll runs
 * again.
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
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.user.sw.SwitchingViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method except onFieldChange first offers the call to PatchProxy. When a redirect is
 * reported, accessDispatch runs instead, and the method returns straight after it.
 */
public class LegworkbActivitySwitchingBindingImpl extends LegworkbActivitySwitchingBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.switching_indicator, 2);
    }

    public LegworkbActivitySwitchingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        Object[] objArr = new Object[]{bindingComponent, root};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 470970)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 470970);
        }
    }

    public LegworkbActivitySwitchingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots: this binding never calls updateRegistration, which is why
        // onFieldChange can report no change for every call.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        Object[] objArr = new Object[]{bindingComponent, root, bindings};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10262231)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10262231);
            return;
        }
        // Replaced by 2 in invalidateAll. That is enough, because every test in executeBindings
        // uses mask 3.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.switchingText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12457154)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12457154);
            return;
        }
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12391418)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12391418)).booleanValue();
        }
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable SwitchingViewModel viewModel) {
        Object[] objArr = {viewModel};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2367454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2367454);
            return;
        }
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 alone triggers the text update, since executeBindings tests 3 = 1 | 2.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        boolean switchingToPersonal;
        int textRes;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchingBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11969528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11969528);
            return;
        }
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared together under the lock, so a setViewModel during the pass sets a
            // fresh bit for another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SwitchingViewModel viewModel = this.viewModel;
        int switchingTextRes = 0;
        if ((dirtyFlags & 3) != 0) {
            // platform 2 is left for the personal edition
            if ((viewModel != null ? viewModel.getPlatform() : 0) == 2) {
                switchingToPersonal = true;
            } else {
                switchingToPersonal = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (switchingToPersonal) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // Example: getPlatform() returning 2 selects legworkb_switching_to_personal. A null
            // model, which yields 0, or any other value selects legworkb_switching_to_enterprise.
            if (switchingToPersonal) {
                textRes = R.string.legworkb_switching_to_personal;
            } else {
                textRes = R.string.legworkb_switching_to_enterprise;
            }
            switchingTextRes = textRes;
        }
        if ((dirtyFlags & 3) != 0) {
            // setText(int) loads the chosen string resource. switchingTextRes is 0 only when this
            // line is skipped, so 0 is never passed as a resource.
            this.switchingText.setText(switchingTextRes);
        }
    }
}
