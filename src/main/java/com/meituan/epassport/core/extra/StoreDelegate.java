/*
 * Saves a logged-in User through BizPersistUtil, writing the user object first and then its login
 * value separately. The user must be non-null, because user.getLogin() is dereferenced for the
 * second write.
 */
package com.meituan.epassport.core.extra;

import android.content.Context;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoreDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveUser(Context context, User user) {
        if (PatchProxy.isSupport(new Object[]{context, user}, null, changeQuickRedirect, true, "de2d4376b42dd5577868c47191b637a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, user}, null, changeQuickRedirect, true, "de2d4376b42dd5577868c47191b637a8");
            return;
        }

        BizPersistUtil.saveUser(context, user);
        BizPersistUtil.saveLogin(context, user.getLogin());
    }
}
