/*
 * Routes text lookups through I18nHelper only when ParamsManager's params have i18n enabled;
 * otherwise each method returns the given default unchanged. The flag is read again on every call,
 * so the outcome can change between lookups.
 */
package com.meituan.epassport.base.utils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.i18n.I18nHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class EpassportTextUtils {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * translate 国际化处理
     */
    public static String translate(String key, String default1) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {key, default1}, null, changeQuickRedirect, 4088730)) {
            return (String) PatchProxy.accessDispatch(new Object[] {key, default1}, null, changeQuickRedirect, 4088730);
        }
        if (ParamsManager.INSTANCE.getParams().isI18nEnabled()) {
            return I18nHelper.getManager().translate(key, default1);
        }
        return default1;
    }

    /**
     * translate 国际化处理
     */
    public static String translateWithParams(String key, Map<String, Object> params, String default1) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {key, params, default1}, null, changeQuickRedirect, 151354)) {
            return (String) PatchProxy.accessDispatch(new Object[] {key, params, default1}, null, changeQuickRedirect, 151354);
        }
        if (ParamsManager.INSTANCE.getParams().isI18nEnabled()) {
            // With i18n off, params is ignored and default1 comes back exactly as passed, with
            // nothing substituted into it.
            return I18nHelper.getManager().translateWithArgs(key, params, default1);
        }
        return default1;
    }
}
