/*
 * Binds a C2bViewModel to a form with two edit texts, a confirm button and an indicator stub, in
 * both directions. Model-to-view changes become bits in mDirtyFlags: setViewModel, invalidateAll
 * and the two registered ObservableFields each set one. executeBindings later takes and clears
 * those bits and pushes only the affected text into the edits. View-to-model changes go through
 * two InverseBindingListeners, attached as text watchers, which write typed text into the current
 * view model's fields, and confirm clicks reach onItemClick, which forwards to the view model.
 * Each method of the outer class asks PatchProxy before its own work and, if a replacement is
 * registered, dispatches to it and skips its body.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.generated.callback.OnClickListener;
import com.meituan.banma.paotui.modules.user.c2b.C2bViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkbFragmentC2bUserInfoBindingImpl extends LegworkbFragmentC2bUserInfoBinding implements OnClickListener.Listener {
    /**
     * Not assigned in this class, so it stays null unless set elsewhere; each method passes it to
     * PatchProxy.isSupport to decide whether its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Both listeners are created once in the three-argument constructor and attached to the edits
     * only by an executeBindings pass that sees bit 8.
     */
    public InverseBindingListener editTextOneListener;
    public InverseBindingListener editTextTwoListener;
    /**
     * Bit 1 means idCardNumber changed, bit 2 means realName changed, bit 4 means a new view model
     * was set and bit 8 means invalidateAll; outside the constructor it is read and written only
     * while holding this object's lock.
     */
    public long mDirtyFlags;

    @NonNull
    public LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Maps view ids to slots of the array mapBindings fills: only the stub needs an entry, in
        // slot 4, while the root and the other views are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.indicator_view_stub, 4);
    }

    @Nullable
    public View.OnClickListener mCallback;

    public LegworkbFragmentC2bUserInfoBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 5 is the size of the slot array, indices 0 to 4, with slot 0 holding the root
        // LinearLayout.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
        Object[] objArr = {dataBindingComponent, view};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12940088)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12940088);
            return;
        }
    }

    public LegworkbFragmentC2bUserInfoBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 2 tells ViewDataBinding how many observable local fields this binding tracks,
        // matching ids 0 and 1 passed to updateRegistration in executeBindings.
        super(dataBindingComponent, view, 2, (Button) objArr[3], new ViewStubProxy((ViewStub) objArr[4]), (EditText) objArr[2], (EditText) objArr[1]);
        Object[] objArr2 = {dataBindingComponent, view, objArr};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, 15108737)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, 15108737);
            return;
        }
        // Writes the name edit's text back into viewModel.realName. It does nothing while the view
        // model or its name field is null.
        this.editTextOneListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                C2bViewModel c2bViewModel;
                String text = TextViewBindingAdapter.getTextString(LegworkbFragmentC2bUserInfoBindingImpl.this.nameEdit);
                c2bViewModel = LegworkbFragmentC2bUserInfoBindingImpl.this.viewModel;
                if (!((c2bViewModel != null ? 1 : 0) == 0)) {
                    ObservableField<String> observableField = c2bViewModel.realName;
                    if ((observableField == null ? 0 : 1) != 0) {
                        observableField.set(text);
                    }
                }
            }
        };
        // Same as above for the phone edit and viewModel.idCardNumber.
        this.editTextTwoListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                C2bViewModel c2bViewModel;
                String text = TextViewBindingAdapter.getTextString(LegworkbFragmentC2bUserInfoBindingImpl.this.phoneEdit);
                c2bViewModel = LegworkbFragmentC2bUserInfoBindingImpl.this.viewModel;
                if (!((c2bViewModel != null ? 1 : 0) == 0)) {
                    ObservableField<String> observableField = c2bViewModel.idCardNumber;
                    if ((observableField == null ? 0 : 1) != 0) {
                        observableField.set(text);
                    }
                }
            }
        };
        // -1 sets every bit, but invalidateAll at the end of this constructor overwrites it with
        // 8.
        this.mDirtyFlags = -1;
        // Clearing the tags removes the binding markers mapBindings used to find these views.
        this.confirmButton.setTag(null);
        // Lets the stub, once inflated, attach its own binding under this one so executeBindings
        // can drive it.
        this.indicatorViewStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.nameEdit.setTag(null);
        this.phoneEdit.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(view);
        // The callback is built with this binding and the id 1; onItemClick does not look at the
        // id.
        this.mCallback = new OnClickListener(this, 1);
        // Schedules the first full pass, which attaches the click listener and both text watchers
        // and fills both edits.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6782586)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6782586);
            return;
        }
        synchronized (this) {
            // Assigning instead of OR-ing drops any pending bits, which loses nothing because 8
            // falls inside every mask executeBindings tests (15, 13, 14 and 8).
            this.mDirtyFlags = 8;
        }
        // Schedules executeBindings rather than running it now, so repeated invalidations lead to
        // one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14747979)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14747979)).booleanValue();
        }
        synchronized (this) {
            // Only this binding's bits count; pending work in the inflated stub's binding is not
            // consulted.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // com.meituan.banma.paotui.databinding.LegworkbFragmentC2bUserInfoBinding
    public void setViewModel(@Nullable C2bViewModel c2bViewModel) {
        Object[] objArr = {c2bViewModel};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6664122)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6664122);
            return;
        }
        // Bit 4 lies in both masks 13 and 14, so the next pass re-registers both fields from the
        // new model; setViewModel(null) unregisters both and sets both edits to null text.
        this.viewModel = c2bViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Notifies observers of this binding that property id 2 changed, then schedules a pass.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        Object[] objArr = {new Integer(localFieldId), object, new Integer(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12932130)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12932130)).booleanValue();
        }
        // localFieldId is the id given to updateRegistration; unknown ids are ignored.
        switch (localFieldId) {
            case 0:
                // Local id 0 is the idCardNumber field registered in executeBindings.
                return onChangeViewModelPhone((ObservableField) object, fieldId);
            case 1:
                // Local id 1 is the realName field.
                return onChangeViewModelName((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Sets bit 1 only when the registered idCardNumber field reports field id 0, the id
     * ObservableField.set uses for a whole-value change; returning true asks the framework for a
     * rebind, while any other id returns false and marks nothing.
     */
    private boolean onChangeViewModelPhone(ObservableField<String> observableField, int i) {
        Object[] objArr = {observableField, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14999847)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14999847)).booleanValue();
        }
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Same as onChangeViewModelPhone, but for realName and bit 2.
     */
    private boolean onChangeViewModelName(ObservableField<String> observableField, int i) {
        Object[] objArr = {observableField, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14613929)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14613929)).booleanValue();
        }
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    public void executeBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14526506)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14526506);
            return;
        }
        long dirtyFlags;
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits for the next pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String idCardNumber = null;
        String realName = null;
        // The model is read once; when a mask below matches and the model is null, the field is
        // unregistered and its text stays null.
        C2bViewModel c2bViewModel = this.viewModel;
        // Example: a phone edit sets bit 1, so dirtyFlags is 1. Then dirtyFlags & 13 matches and dirtyFlags & 14 does not,
        // and only the phone text is refreshed.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                ObservableField<String> observableField = c2bViewModel != null ? c2bViewModel.idCardNumber : null;
                // Re-registering drops the listener on the previous view model's field. With a
                // null field the old one is only unregistered and idCardNumber stays null.
                updateRegistration(0, observableField);
                if (observableField != null) {
                    idCardNumber = observableField.get();
                }
            }
            // Mask 14 is bits 2, 4 and 8: a realName change, a new view model or a full
            // invalidate.
            if ((dirtyFlags & 14) != 0) {
                ObservableField<String> observableField2 = c2bViewModel != null ? c2bViewModel.realName : null;
                updateRegistration(1, observableField2);
                if (observableField2 != null) {
                    realName = observableField2.get();
                }
            }
        }
        // Watchers and the click listener are attached only on full passes; they read
        // this.viewModel at event time, so a later setViewModel needs no reattachment.
        if ((dirtyFlags & 8) != 0) {
            this.confirmButton.setOnClickListener(this.mCallback);
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.editTextOneListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.editTextTwoListener);
        }
        if ((dirtyFlags & 14) != 0) {
            // A null realName comes from a null view model or field and is passed through as is.
            TextViewBindingAdapter.setText(this.nameEdit, realName);
        }
        // Typing in the phone edit runs editTextTwoListener, which sets idCardNumber, raises bit 1
        // and ends here; TextViewBindingAdapter.setText leaves the view alone when the text is
        // unchanged, so the round trip does not rewrite what was typed.
        if ((dirtyFlags & 13) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, idCardNumber);
        }
        // The stub has a binding only after it is inflated; until then nothing runs for it.
        if (this.indicatorViewStub.getBinding() != null) {
            executeBindingsOn(this.indicatorViewStub.getBinding());
        }
    }

    @Override // com.meituan.banma.paotui.generated.callback.OnClickListener.Listener
    public final void onItemClick(int i, View view) {
        Object[] objArr = {new Integer(i), view};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bUserInfoBindingImpl.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9146473)) {
            // A click arriving while no view model is set is dropped.
            C2bViewModel c2bViewModel = this.viewModel;
            if (!(c2bViewModel == null ? false : true)) {
                return;
            }
            c2bViewModel.onConfirmClick();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9146473);
    }
}
