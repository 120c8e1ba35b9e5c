/*
 * Carries the three password fields of a change-password request and turns them into request
 * parameters. isValid adds a check that all three Param fields are set to the base checks.
 * fillParams copies their values into the map under the server's field names, clearInputs empties
 * them, and isPasswordMatch compares the new password with its confirmation. ModifyPasswordService
 * sends the map produced by buildParams() on this object.
 */
package com.meituan.passport.pojo.request;

import android.text.TextUtils;

import com.meituan.passport.clickaction.Param;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ModifyPasswordParams extends BaseParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each field is read through getValue() and emptied through clear(); fillParams and
     * clearInputs need all three to be non-null.
     */
    public Param<String> confirmPassword;
    public Param<String> currentPassword;
    public Param<String> newPassword;

    public ModifyPasswordParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82a0dfdf80a15799555803d64d59dde6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82a0dfdf80a15799555803d64d59dde6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "546e0841ee79f7f9fc395d2ffbf523b6", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "546e0841ee79f7f9fc395d2ffbf523b6", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Checks super.isValid() first; a true result guarantees that fillParams and clearInputs
        // will not meet a null field.
        return super.isValid() && this.newPassword != null && this.confirmPassword != null && this.currentPassword != null;
    }

    @Override
    public void fillParams(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "35c0c31f4003403d8cad69bca5218eea", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "35c0c31f4003403d8cad69bca5218eea", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // Values go in exactly as read from each Param, with no trimming and no match check;
        // isPasswordMatch is a separate call.
        putParam(map, "password", this.newPassword.getValue());
        putParam(map, "password2", this.confirmPassword.getValue());
        putParam(map, "currentpassword", this.currentPassword.getValue());
    }

    @Override
    public void clearInputs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40381be1d37fe70867755c4dd5bcd51c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40381be1d37fe70867755c4dd5bcd51c", new Class[0], Void.TYPE);
            return;
        }
        // Base inputs are cleared before the three password fields.
        super.clearInputs();
        this.newPassword.clear();
        this.confirmPassword.clear();
        this.currentPassword.clear();
    }

    public boolean isPasswordMatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e4f6887ff9dcd24cfe577d45bb10724", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e4f6887ff9dcd24cfe577d45bb10724", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // TextUtils.equals is null-safe: two null values count as a match, while "abc" against
        // "abd", or against null, does not.
        return TextUtils.equals(this.newPassword.getValue(), this.confirmPassword.getValue());
    }
}
