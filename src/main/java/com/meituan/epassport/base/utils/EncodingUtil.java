package com.meituan.epassport.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncodingUtil {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isBmpOnly(String str) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {str}, null, changeQuickRedirect, 5056889)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {str}, null, changeQuickRedirect, 5056889);
        }
        if (str == null || str.length() == 0) {
            return true;
        }
        return str.equals(stripSupplementaryChars(str));
    }

    private static String stripSupplementaryChars(String str) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {str}, null, changeQuickRedirect, 1476297)) {
            return (String) PatchProxy.accessDispatch(new Object[] {str}, null, changeQuickRedirect, 1476297);
        }
        StringBuilder sb = new StringBuilder(str.length());

        for (int offset = 0; offset < str.length(); ++offset) {
            int cp = str.codePointAt(offset);
            // 补充平面对应的unicode
            if (cp <= 0xFFFF) {
                sb.appendCodePoint(cp);
            } else {
                ++offset;
            }
        }

        return sb.toString();
    }
}
