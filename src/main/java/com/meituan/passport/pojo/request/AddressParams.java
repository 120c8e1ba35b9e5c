/*
 * Holds the fields of an address request, each wrapped in a Param, and turns them into the flat
 * map a request is built from. isValid combines the parent's check with a completeness check on
 * seven required fields. fillParams copies their values under the server's key names, and reset
 * clears them so the object can be reused. AddAddressService reads addressId, which fillParams
 * never writes, to choose between adding and editing.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class AddressParams extends BaseParams {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set only when editing an existing address; a null Param, or one holding null, makes the
     * service add a new address instead.
     */
    public Param<Long> addressId;
    public Param<String> address;
    public Param<Long> cityId;
    /**
     * Optional field: fillParams and reset both skip it when it is null.
     */
    public Param<Boolean> defaultAddress;
    public Param<Long> districtId;
    public Param<String> name;
    public Param<String> phone;
    public Param<Long> provinceId;
    public Param<String> zipCode;

    public AddressParams() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b232f730f978c376f2d64e37ee3454f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b232f730f978c376f2d64e37ee3454f0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "93529cbb5802e80b71cc2e3b3a82f608", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "93529cbb5802e80b71cc2e3b3a82f608", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both checks must pass; the parent's check runs first.
        if (!super.isValid() || !isComplete()) {
            return false;
        }
        return true;
    }

    private boolean isComplete() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5e7141128de7c1e2bb023e66ae176b7a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5e7141128de7c1e2bb023e66ae176b7a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Tests only that the seven required Param wrappers exist, not that their values are
        // non-null; addressId and defaultAddress are not required.
        if (this.name == null || this.phone == null || this.provinceId == null || this.cityId == null || this.districtId == null || this.address == null || this.zipCode == null) {
            return false;
        }
        return true;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, quickRedirect, false, "27972c01a46bf8b101344c4caa01d48e", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, quickRedirect, false, "27972c01a46bf8b101344c4caa01d48e", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // The seven required fields are dereferenced without null checks, so isValid should pass
        // before this runs. The id fields go out under shorter keys, e.g. provinceId is sent as
        // "province".
        putParam(params, "name", this.name.getValue());
        putParam(params, "phone", this.phone.getValue());
        putParam(params, "province", this.provinceId.getValue());
        putParam(params, "city", this.cityId.getValue());
        putParam(params, "district", this.districtId.getValue());
        putParam(params, "address", this.address.getValue());
        putParam(params, "zipCode", this.zipCode.getValue());
        if (this.defaultAddress != null) {
            putParam(params, "defaultAddress", this.defaultAddress.getValue());
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "de85d5bc2dd24e5cb6cb0eae25443b38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "de85d5bc2dd24e5cb6cb0eae25443b38", new Class[0], Void.TYPE);
            return;
        }
        // The parent's state is cleared first. The required Params are then cleared
        // unconditionally, so they must already be set, while the two optional ones are cleared
        // only if present.
        super.reset();
        this.name.clear();
        this.phone.clear();
        this.provinceId.clear();
        this.cityId.clear();
        this.districtId.clear();
        this.address.clear();
        this.zipCode.clear();
        if (this.addressId != null) {
            this.addressId.clear();
        }
        if (this.defaultAddress != null) {
            this.defaultAddress.clear();
        }
    }
}
