/*
 * Decides whether a string contains only Basic Multilingual Plane characters, by removing every
 * supplementary code point and checking whether the string is unchanged.
 */
package com.meituan.epassport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncodingUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isBmpOnly(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "8f8c7f4232c38051b1710d0ace5bc5de", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "8f8c7f4232c38051b1710d0ace5bc5de");
        }
        // Null and empty strings count as BMP-only, and stripSupplementaryChars never sees them;
        // otherwise the result is true exactly when stripping removed nothing.
        return text == null || text.length() == 0 || text.equals(stripSupplementaryChars(text));
    }

    private static String stripSupplementaryChars(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "dc4f942e7d5998adc1f3e73e09ae2f77", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "dc4f942e7d5998adc1f3e73e09ae2f77");
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            int cp = text.codePointAt(i);
            // codePointAt at a high surrogate followed by a low one returns the combined value
            // above 65535; a lone surrogate comes back as itself and is kept. Example: "a" plus
            // one surrogate pair has length 3, and the result is "a", so isBmpOnly returns false.
            if (cp <= 65535) {
                result.appendCodePoint(cp);
            } else {
                // skip the second half of the surrogate pair
                i++;
            }
        }
        return result.toString();
    }

}
