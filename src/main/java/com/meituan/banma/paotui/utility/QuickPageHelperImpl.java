/*
 * Implements QuickPageHelper for the quick-publish module by forwarding calls to this app's code.
 * The two URL-based methods pass their arguments unchanged to the QuickUrlUtils static methods of
 * the same name. openPage starts BindEpassportActivity with an intent built from the code. Each
 * method first gives PatchProxy a chance to dispatch a replacement.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;

import com.meituan.banma.errand.quickpublish.utility.QuickPageHelper;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.modules.user.c2b.BindEpassportActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPageHelperImpl implements QuickPageHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openPageWithUrl(Context context, String first, String second) {
        Object[] args = {context, first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ed8ba5f7466b3253d16c2f97514a113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4ed8ba5f7466b3253d16c2f97514a113");
            return;
        }
        QuickUrlUtils.openPageWithUrl(context, first, second);
    }

    @Override
    public void openPageWithCode(Context context, String url, int code) {
        Object[] args = {context, url, new Integer(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3b1d96d8dbe9af39f2ba4812ab906b0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3b1d96d8dbe9af39f2ba4812ab906b0c");
            return;
        }
        QuickUrlUtils.openPageWithCode(context, url, code);
    }

    @Override
    public void openPage(Context context, int code) {
        Object[] args = {context, new Integer(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4a6e29410a323cff848e9a164af02d51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4a6e29410a323cff848e9a164af02d51");
            return;
        }
        // Starts the activity from the given context as is; the intent comes from
        // BindEpassportActivity.createIntent with the same code.
        context.startActivity(BindEpassportActivity.createIntent(context, code));
    }
}
