/*
 * Sign-up parameters that reuse the account and password fields of the login parameters but send
 * the account under the "mobile" key. fillParams replaces the parent's version and does not call
 * super, so it writes just these two entries.
 */
package com.meituan.passport.pojo.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SignupParams extends AccountLoginParams {
    public static ChangeQuickRedirect quickRedirect;

    public SignupParams() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f0aeba00100ad0be4ab160ea3f276d4b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f0aeba00100ad0be4ab160ea3f276d4b", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, quickRedirect, false, "2958cc8c2fabedf0735cb2f2a62a7300", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, quickRedirect, false, "2958cc8c2fabedf0735cb2f2a62a7300", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // account and password are dereferenced directly, so both must be set before filling.
        putParam(params, "mobile", this.account.getValue());
        putParam(params, "password", this.password.getValue());
    }
}
