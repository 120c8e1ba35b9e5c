/*
 * Intercepts activity creation so that launches of the MRN container activities can be redirected
 * to a downgrade target. When the requested class is in activityWhitelist, MrnDowngradeManager
 * maps the intent's data URI to a redirect URL, and that URL to a target class name. If both are
 * non-empty, the intent is retargeted to that class, its data is rewritten through appendParam,
 * and the substituted class is created. Any other class, an empty lookup result or an exception
 * falls through to normal creation of the requested class.
 */
package com.meituan.banma.paotui.mrn;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ErrandMrnDowngradeInstrumentation extends MTInstrumentation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares it; each constructed instance adds the same two names
     * again, and contains needs only one copy.
     */
    public static List<String> activityWhitelist = new ArrayList();

    public ErrandMrnDowngradeInstrumentation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeInstrumentation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13357730)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13357730);
            return;
        }
        activityWhitelist.add(MainMRNActivity.class.getName());
        activityWhitelist.add(ErrandMRNBaseActivity.class.getName());
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Activity newActivity(ClassLoader classLoader, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Object[] objArr = {classLoader, className, intent};
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeInstrumentation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4260459)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4260459);
        }
        if (activityWhitelist.contains(className)) {
            // The lookups run inside try, so any failure leaves both the requested class and the
            // intent as they were.
            try {
                String redirectUrl = MrnDowngradeManager.getInstance().getRedirectUrl(intent.getData());
                if (!TextUtils.isEmpty(redirectUrl)) {
                    String param = MrnDowngradeManager.getInstance().getParam(redirectUrl);
                    if (!TextUtils.isEmpty(param)) {
                        // className is reassigned so that super.newActivity creates the
                        // substituted class, and setClassName keeps the intent pointing at the
                        // same class.
                        className = param;
                        intent.setClassName(ApplicationContext.getContext(), className);
                        // intent.getData() is read before setData overwrites it, so appendParam
                        // receives the original URI.
                        intent.setData(MrnDowngradeManager.getInstance().appendParam(intent.getData(), redirectUrl));
                    }
                }
            } catch (Exception e) {
                LogUtils.error("ErrandMrnDowngradeInstrumentation", "Mrn downgrade failed", e);
            }
        }
        return super.newActivity(classLoader, className, intent);
    }
}
