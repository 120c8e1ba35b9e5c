/*
 * Holds one shared II18nInterface in a public static field and returns it through getManager.
 * getManager throws IllegalStateException while that field is still null, so the field must be
 * assigned before any lookup.
 */
package com.meituan.epassport.base.i18n;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 国际化辅助类
 */
public class I18nHelper {
    public static II18nInterface manager;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static II18nInterface getManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11747090)) {
            return (II18nInterface) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11747090);
        }
        if (manager == null) {
            throw new IllegalStateException("EPassportI18nManager not initialized!");
        }
        return manager;
    }
}
