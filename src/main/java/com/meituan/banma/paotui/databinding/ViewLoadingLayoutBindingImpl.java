/*
 * Drives a loading layout's visibility from one boolean. setLoading stores the value and sets bit
 * 1, invalidateAll sets bit 2, and executeBindings, when either bit is set, shows the root
 * LoadingLayout for true and hides it with GONE for false. The seven views found by mapBindings
 * are handed to ViewLoadingLayoutBinding, but only the root's visibility is bound. No observable
 * fields are tracked, so changes arrive only through setLoading and invalidateAll.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.PaotuiLoadingView;
import com.meituan.banma.paotui.ui.LoadingLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewLoadingLayoutBindingImpl extends ViewLoadingLayoutBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means loading was set and bit 2 means invalidateAll; both are read and written while
     * holding this object's lock, except for the constructor's first assignment.
     */
    public long mDirtyFlags;

    static {
        sIncludes = null;
        // Slots 1 to 6 are child views found by id; slot 0 is the root, which mapBindings fills
        // itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_container, 1);
        sViewsWithIds.put(R.id.btn_retry, 2);
        sViewsWithIds.put(R.id.textview, 3);
        sViewsWithIds.put(R.id.empty_textview, 4);
        sViewsWithIds.put(R.id.loading_container, 5);
        sViewsWithIds.put(com.meituan.metrics.R.id.progress, 6);
    }

    public ViewLoadingLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 7 slots, indices 0 to 6: the six table entries plus the root.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
        Object[] objArr = {dataBindingComponent, view};
        ChangeQuickRedirect changeQuickRedirect = ViewLoadingLayoutBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5485466)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5485466);
            return;
        }
    }

    public ViewLoadingLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 0 observable local fields, which is why onFieldChange has nothing to handle.
        super(dataBindingComponent, view, 0, (Button) objArr[2], (TextView) objArr[4], (RelativeLayout) objArr[1], (RelativeLayout) objArr[5], (LoadingLayout) objArr[0], (PaotuiLoadingView) objArr[6], (TextView) objArr[3]);
        Object[] objArr2 = {dataBindingComponent, view, objArr};
        ChangeQuickRedirect changeQuickRedirect = ViewLoadingLayoutBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, 3387733)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, 3387733);
            return;
        }
        this.mDirtyFlags = -1;
        // Clears the root's binding tag once mapBindings has used it.
        this.loadingLayout.setTag(null);
        setRootTag(view);
        // Guarantees a first pass, so the root's visibility follows loading even if setLoading is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ViewLoadingLayoutBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11938052)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11938052);
            return;
        }
        synchronized (this) {
            // Example: right after construction dirtyFlags is 2 and loading is false, so the first pass
            // sets the root to GONE.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ViewLoadingLayoutBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13498847)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13498847)).booleanValue();
        }
        synchronized (this) {
            // True from construction until a pass runs, and again after each setLoading or
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // com.meituan.banma.paotui.databinding.ViewLoadingLayoutBinding
    public void setLoading(boolean loading) {
        Object[] objArr = {new Byte(loading ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ViewLoadingLayoutBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14678459)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14678459);
            return;
        }
        // The value is stored before bit 1 is set, so the pass reads it from this.loading.
        // Example: setLoading(true) gives dirtyFlags 1, 1 & 3 is nonzero, visibility becomes
        // VISIBLE and the root is shown.
        this.loading = loading;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is passed to updateRegistration, so no field change can arrive here.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    public void executeBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ViewLoadingLayoutBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10707743)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10707743);
            return;
        }
        long dirtyFlags;
        // Copying and clearing under the lock means a setLoading during this pass sets bit 1 again
        // and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, after the flags were taken, so a value set before the snapshot is always
        // seen.
        boolean isLoading = this.loading;
        int visibility = View.VISIBLE;
        if ((3 & dirtyFlags) != 0) {
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags = isLoading ? dirtyFlags | 8 : dirtyFlags | 4;
            }
            // true gives VISIBLE and false gives GONE, so a false loading removes the whole layout
            // from layout passes, not just from view.
            visibility = isLoading ? View.VISIBLE : View.GONE;
        }
        // A pass with neither bit set leaves the root's current visibility untouched.
        if ((dirtyFlags & 3) != 0) {
            this.loadingLayout.setVisibility(visibility);
        }
    }
}
