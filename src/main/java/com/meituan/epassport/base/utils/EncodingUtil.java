/*
 * Tells whether a string holds only Basic Multilingual Plane characters, by rebuilding it without
 * supplementary code points and comparing the copy with the input.
 */
package com.meituan.epassport.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncodingUtil {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isBmpOnly(String text) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {text}, null, changeQuickRedirect, 5056889)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {text}, null, changeQuickRedirect, 5056889);
        }
        // Null and empty text count as BMP-only without building a copy.
        if (text == null || text.length() == 0) {
            return true;
        }
        return text.equals(stripSupplementaryChars(text));
    }

    private static String stripSupplementaryChars(String text) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {text}, null, changeQuickRedirect, 1476297)) {
            return (String) PatchProxy.accessDispatch(new Object[] {text}, null, changeQuickRedirect, 1476297);
        }
        StringBuilder sb = new StringBuilder(text.length());

        for (int offset = 0; offset < text.length(); ++offset) {
            int cp = text.codePointAt(offset);
            // 补充平面对应的unicode
            if (cp <= 0xFFFF) {
                sb.appendCodePoint(cp);
            } else {
                // A supplementary code point spans two chars, so this extra step skips its low
                // surrogate; e.g. "a" followed by U+1F600 strips to "a", so isBmpOnly returns
                // false. An unpaired surrogate makes codePointAt return its own value, which is
                // kept.
                ++offset;
            }
        }

        return sb.toString();
    }
}
