/*
 * Builds Strings from byte arrays, where a null array gives null instead of throwing. newString
 * always decodes with Charsets.DEFAULT_CHARSET through the private helper. Both methods first
 * defer to a PatchProxy redirect when one is registered.
 */
package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;

public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String newStringWithCharset(byte[] bytes, Charset charset) {
        Object[] params = {bytes, charset};
        ChangeQuickRedirect changeQuickRedirect = StringUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 8249348)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 8249348);
        } else if (bytes != null) {
            return new String(bytes, charset);
        } else {
            return null;
        }
    }

    public static String newString(byte[] bytes) {
        Object[] params = {bytes};
        ChangeQuickRedirect changeQuickRedirect = StringUtils.changeQuickRedirect;
        // The charset is fixed, so callers cannot choose one through this method.
        return PatchProxy.isSupport(params, null, changeQuickRedirect, 3322670) ? (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 3322670) : newStringWithCharset(bytes, Charsets.DEFAULT_CHARSET);
    }
}
