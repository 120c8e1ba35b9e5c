/*
 * Intercepts activity creation and, until the agreement is accepted, creates AgreementActivity in
 * place of any activity whose class name is not in the allowed list. The intent is passed through
 * unchanged, so AgreementActivity can read the originally requested component and start it once
 * acceptance is recorded.
 */
package com.meituan.banma.paotui.agreement;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.paotui.outsidelink.OutsideLinkActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ErrandAgreementInstrumentation extends MTInstrumentation {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by all instances; each construction appends both names again, and
     * duplicates do not change the contains check.
     */
    public static List<String> allowedActivityNames = new ArrayList<>();

    public ErrandAgreementInstrumentation(){

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3263558)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3263558);
        } else {
            // Listing AgreementActivity here keeps its own launch unchanged.
            allowedActivityNames.add(OutsideLinkActivity.class.getName());
            allowedActivityNames.add(AgreementActivity.class.getName());
        }
    }

    // Until the agreement is accepted, every activity not in the allowed list is replaced by AgreementActivity
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {

        if (PatchProxy.isSupport(new Object[]{cl, className, intent}, this, changeQuickRedirect, 2629881)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{cl, className, intent}, this, changeQuickRedirect, 2629881);
        } else {
            // Example: with affirmed false and a class name not in the list, AgreementActivity is
            // created with the same intent; with affirmed true, the requested class name is used.
            return super.newActivity(cl, !AgreementManager.affirmed && !allowedActivityNames.contains(className) ? AgreementActivity.class.getName() : className, intent);
        }
    }


}
