/*
 * Binds a shop-info form to a C2bViewModel in both directions. Six ObservableFields on the view
 * model are pushed into four EditTexts and two TextViews, and edits in the four EditTexts are
 * written back into view model fields. setViewModel, invalidateAll and onFieldChange set bits in
 * dirtyFlags and request a rebind; executeBindings later takes those bits, re-registers observers
 * and writes only the views whose bits were set. Two clickable TextViews route through onItemClick
 * to the view model's category and POI handlers. Most methods first offer the call to PatchProxy
 * through changeQuickRedirect and return early when it is dispatched there.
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
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.generated.callback.OnClickListener;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.modules.user.bean.ShopCategory;
import com.meituan.banma.paotui.modules.user.c2b.C2bViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkbFragmentC2bShopInfoBindingImpl extends LegworkbFragmentC2bShopInfoBinding implements OnClickListener.Listener {
    /**
     * Checked by PatchProxy.isSupport at the top of most methods, together with that method's
     * numeric id, to decide whether the call is dispatched through PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public LinearLayout rootLayout;
    @Nullable
    public View.OnClickListener poiClickCallback;
    @Nullable
    public View.OnClickListener categoryClickCallback;
    /**
     * Two-way binding listeners, one per EditText, installed as text watchers during the first
     * bind (flag 0x80) in executeBindings.
     */
    public InverseBindingListener shopNameInputAttrChanged;
    public InverseBindingListener shopPhoneInputAttrChanged;
    public InverseBindingListener addressInputAttrChanged;
    public InverseBindingListener remarkInputAttrChanged;
    // Bits 0x01-0x20: observable fields 0-5, 0x40: view model, 0x80: initial binding
    public long dirtyFlags;

    static {
        // Maps the ids of views that carry no binding expression to their slots in the array
        // mapBindings fills; slots 7 to 9 are taken here, and slots 0 to 6 hold the root and the
        // bound views read in the second constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.indicator_view_stub, 7);
        viewIdMap.put(R.id.label_shop_name, 8);
        viewIdMap.put(com.meituan.passport.R.id.confirm, 9);
    }

    public LegworkbFragmentC2bShopInfoBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The delegated constructor always runs first, so PatchProxy dispatch here happens only
        // after full setup; the array has 10 slots, indices 0 through 9.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, includedLayouts, viewIdMap));
        Object[] args = {dataBindingComponent, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 2976200)) {
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, 2976200);
    }

    public LegworkbFragmentC2bShopInfoBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 6 is the number of observable slots, matching localFieldId 0 to 5 in onFieldChange
        // and the updateRegistration calls in executeBindings; slot 7 is wrapped in a
        // ViewStubProxy because a ViewStub is replaced when inflated.
        super(dataBindingComponent, view, 6, (Button) bindings[9], (EditText) bindings[3], (EditText) bindings[4],
                new ViewStubProxy((ViewStub) bindings[7]), (TextView) bindings[8], (TextView) bindings[5], (EditText) bindings[6],
                (EditText) bindings[1], (TextView) bindings[2]);
        Object[] args = {dataBindingComponent, view, bindings};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When dispatched, super has already run but none of the listener, tag or callback setup
        // below does.
        if (PatchProxy.isSupport(args, this, redirect, 10860947)) {
            PatchProxy.accessDispatch(args, this, redirect, 10860947);
            return;
        }
        // Copies the EditText's current text into the view model's contactName; if the view model
        // or the field is null, the edit is not stored anywhere.
        shopNameInputAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(LegworkbFragmentC2bShopInfoBindingImpl.this.shopNameInput);
                C2bViewModel c2bViewModel = LegworkbFragmentC2bShopInfoBindingImpl.this.viewModel;
                if (c2bViewModel != null) {
                    ObservableField<String> contactName = c2bViewModel.contactName;
                    if (contactName != null) {
                        contactName.set(text);
                    }
                }
            }
        };
        shopPhoneInputAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(LegworkbFragmentC2bShopInfoBindingImpl.this.shopPhoneInput);
                C2bViewModel c2bViewModel = LegworkbFragmentC2bShopInfoBindingImpl.this.viewModel;
                if (c2bViewModel != null) {
                    ObservableField<String> contactPhone = c2bViewModel.contactPhone;
                    if (contactPhone != null) {
                        contactPhone.set(text);
                    }
                }
            }
        };
        addressInputAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(LegworkbFragmentC2bShopInfoBindingImpl.this.addressInput);
                C2bViewModel c2bViewModel = LegworkbFragmentC2bShopInfoBindingImpl.this.viewModel;
                if (c2bViewModel != null) {
                    ObservableField<String> detailAddress = c2bViewModel.detailAddress;
                    if (detailAddress != null) {
                        detailAddress.set(text);
                    }
                }
            }
        };
        // Edits in remarkInput are written into the view model's shopName field, the same field
        // executeBindings shows in remarkInput.
        remarkInputAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(LegworkbFragmentC2bShopInfoBindingImpl.this.remarkInput);
                C2bViewModel c2bViewModel = LegworkbFragmentC2bShopInfoBindingImpl.this.viewModel;
                if (c2bViewModel != null) {
                    ObservableField<String> shopName = c2bViewModel.shopName;
                    if (shopName != null) {
                        shopName.set(text);
                    }
                }
            }
        };
        // Overwritten by invalidateAll at the end of this constructor, which leaves exactly 0x80
        // set.
        this.dirtyFlags = -1L;
        this.shopNameInput.setTag(null);
        this.shopPhoneInput.setTag(null);
        // Links the stub to this binding, so executeBindings can forward to the stub's binding
        // once it has been inflated.
        this.extraInfoStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        this.addressInput.setTag(null);
        this.remarkInput.setTag(null);
        this.errorText.setTag(null);
        // Must follow the setTag(null) calls on the child views, so that only the root is tagged
        // with this binding.
        setRootTag(view);
        // The numbers 2 and 1 are the sourceIds that onItemClick switches on, so the POI callback
        // uses 2 and the category callback uses 1.
        this.poiClickCallback = new OnClickListener(this, 2);
        this.categoryClickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3892776)) {
            PatchProxy.accessDispatch(args, this, redirect, 3892776);
            return;
        }
        synchronized (this) {
            // Plain assignment, not OR: 0x80 alone is enough, because each field mask in
            // executeBindings includes 0x80. For example, 128 & 193 = 128, which is non-zero, so
            // every field is reread and every listener is installed.
            this.dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8553381)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 8553381)).booleanValue();
        }
        synchronized (this) {
            // Any set bit, whether from a field change, a new view model or a full invalidate,
            // counts as pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable C2bViewModel viewModel) {
        Object[] args = {viewModel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10208852)) {
            PatchProxy.accessDispatch(args, this, redirect, 10208852);
            return;
        }
        // Stored before the flag is set, so an executeBindings that sees 0x40 also sees the new
        // view model.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is part of all six field masks in executeBindings, so a new view model rereads
            // every field and re-points every observer.
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        Object[] args = {new Integer(localFieldId), object, new Integer(fieldId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3998209)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 3998209)).booleanValue();
        }
        // localFieldId n is the slot given to updateRegistration(n, ...) in executeBindings; each
        // handler sets bit 1 << n. Slot 0 holds contactPhone, 1 shopName, 2 selectedCategory, 3
        // selectedPoi, 4 contactName and 5 detailAddress, whatever the handler names say.
        switch (localFieldId) {
            case 0:
                return onChangeAddressField((ObservableField) object, fieldId);
            case 1:
                return onChangeCityField((ObservableField) object, fieldId);
            case 2:
                return onChangeCategoryField((ObservableField) object, fieldId);
            case 3:
                return onChangePoiField((ObservableField) object, fieldId);
            case 4:
                return onChangeNameField((ObservableField) object, fieldId);
            case 5:
                return onChangeRemarkField((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAddressField(ObservableField<String> observableField, int fieldId) {
        Object[] args = {observableField, new Integer(fieldId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2324497)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 2324497)).booleanValue();
        } else if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                // Bit 0x01 is tested by mask 193 (0x80|0x40|0x01) in executeBindings, so the field
                // in slot 0, contactPhone, is reread and shopPhoneInput is updated.
                this.dirtyFlags |= 1;
            }
            return true;
        }
    }

    private boolean onChangeCityField(ObservableField<String> observableField, int fieldId) {
        Object[] args = {observableField, new Integer(fieldId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3937806)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 3937806)).booleanValue();
        } else if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
    }

    private boolean onChangeCategoryField(ObservableField<ShopCategory> observableField, int fieldId) {
        Object[] args = {observableField, new Integer(fieldId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1543322)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 1543322)).booleanValue();
        } else if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    private boolean onChangePoiField(ObservableField<MAFPoi> observableField, int fieldId) {
        Object[] args = {observableField, new Integer(fieldId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12192526)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 12192526)).booleanValue();
        } else if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
    }

    private boolean onChangeNameField(ObservableField<String> observableField, int fieldId) {
        Object[] args = {observableField, new Integer(fieldId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12027961)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 12027961)).booleanValue();
        } else if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
    }

    private boolean onChangeRemarkField(ObservableField<String> observableField, int fieldId) {
        Object[] args = {observableField, new Integer(fieldId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7219616)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 7219616)).booleanValue();
        } else if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9031372)) {
            PatchProxy.accessDispatch(args, this, redirect, 9031372);
            return;
        }
        long dirty = 0;
        String contactPhone = null;
        String shopName = null;
        String categoryName = null;
        String poiName = null;
        String contactName = null;
        String detailAddress = null;
        // Takes and clears the flags under the lock, so changes arriving during the view updates
        // below set fresh bits and trigger a later pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        C2bViewModel c2bViewModel = this.viewModel;
        // 255 covers all eight flag bits. Each mask below is 0x80|0x40 plus one field bit: 193 is
        // bit 0x01, 194 is 0x02, 196 is 0x04, 200 is 0x08, 208 is 0x10 and 224 is 0x20.
        if ((255 & dirty) != 0) {
            if ((dirty & 193) != 0) {
                ObservableField<String> contactPhoneField = c2bViewModel != null ? c2bViewModel.contactPhone : null;
                // Re-points observer slot 0 at the current field, so later changes to it reach
                // onFieldChange as localFieldId 0; with a null view model, a null is registered.
                updateRegistration(0, contactPhoneField);
                if (contactPhoneField != null) {
                    contactPhone = contactPhoneField.get();
                }
            }
            if ((dirty & 194) != 0) {
                ObservableField<String> shopNameField = c2bViewModel != null ? c2bViewModel.shopName : null;
                updateRegistration(1, shopNameField);
                if (shopNameField != null) {
                    shopName = shopNameField.get();
                }
            }
            if ((dirty & 196) != 0) {
                ObservableField<ShopCategory> categoryField = c2bViewModel != null ? c2bViewModel.selectedCategory : null;
                updateRegistration(2, categoryField);
                // A null field or a null category leaves categoryName null, so errorText is set to
                // null.
                ShopCategory category = categoryField != null ? categoryField.get() : null;
                if (category != null) {
                    categoryName = category.categoryName;
                }
            }
            if ((dirty & 200) != 0) {
                ObservableField<MAFPoi> poiField = c2bViewModel != null ? c2bViewModel.selectedPoi : null;
                updateRegistration(3, poiField);
                MAFPoi poi = poiField != null ? poiField.get() : null;
                if (poi != null) {
                    poiName = poi.name;
                }
            }
            if ((dirty & 208) != 0) {
                ObservableField<String> contactNameField = c2bViewModel != null ? c2bViewModel.contactName : null;
                updateRegistration(4, contactNameField);
                if (contactNameField != null) {
                    contactName = contactNameField.get();
                }
            }
            if ((dirty & 224) != 0) {
                ObservableField<String> detailAddressField = c2bViewModel != null ? c2bViewModel.detailAddress : null;
                updateRegistration(5, detailAddressField);
                if (detailAddressField != null) {
                    detailAddress = detailAddressField.get();
                }
            }
        }
        // View writes happen outside the lock. Each view is written only when its field's mask
        // matched above, so an unchanged field keeps its view text untouched.
        if ((dirty & 208) != 0) {
            TextViewBindingAdapter.setText(this.shopNameInput, contactName);
        }
        if ((dirty & 128) != 0) {
            // Installed only on the first bind or after invalidateAll (0x80); setting a view model
            // (0x40) alone does not reinstall the watchers or click listeners.
            TextViewBindingAdapter.setTextWatcher(this.shopNameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.shopNameInputAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.shopPhoneInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.shopPhoneInputAttrChanged);
            // hintText shows the POI name and opens POI selection; errorText shows the category
            // name and opens category selection.
            this.hintText.setOnClickListener(this.poiClickCallback);
            TextViewBindingAdapter.setTextWatcher(this.addressInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.addressInputAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.remarkInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.remarkInputAttrChanged);
            this.errorText.setOnClickListener(this.categoryClickCallback);
        }
        if ((dirty & 193) != 0) {
            TextViewBindingAdapter.setText(this.shopPhoneInput, contactPhone);
        }
        if ((dirty & 200) != 0) {
            TextViewBindingAdapter.setText(this.hintText, poiName);
        }
        if ((dirty & 224) != 0) {
            TextViewBindingAdapter.setText(this.addressInput, detailAddress);
        }
        if ((dirty & 194) != 0) {
            TextViewBindingAdapter.setText(this.remarkInput, shopName);
        }
        if ((dirty & 196) != 0) {
            TextViewBindingAdapter.setText(this.errorText, categoryName);
        }
        // The stub's binding exists only after inflation, so before that only this layout's views
        // are bound.
        if (this.extraInfoStub.getBinding() != null) {
            executeBindingsOn(this.extraInfoStub.getBinding());
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        Object[] args = {new Integer(sourceId), view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11930083)) {
            PatchProxy.accessDispatch(args, this, redirect, 11930083);
            return;
        }
        // sourceId 1 comes from categoryClickCallback and 2 from poiClickCallback; with a null
        // view model or any other id, the click does nothing.
        switch (sourceId) {
            case 1: {
                C2bViewModel c2bViewModel = this.viewModel;
                if (c2bViewModel != null) {
                    c2bViewModel.onCategoryClick();
                }
                return;
            }
            case 2: {
                C2bViewModel c2bViewModel = this.viewModel;
                if (c2bViewModel != null) {
                    c2bViewModel.onPoiClick();
                }
                return;
            }
            default:
                return;
        }
    }
}
