/*
 * Tests strings against regular expressions, with one preset pattern for masked numbers; null or
 * empty input never matches.
 */
package com.meituan.epassport.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class RegularUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isMaskedNumber(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "7daa85bb7a1830a36699f2b7ae62993d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "7daa85bb7a1830a36699f2b7ae62993d");
        }
        // Needs a leading digit, then at least five more digits or asterisks, across the whole
        // string: "138****5678" matches, but "*1234567" and "12345" do not.
        return matchesPattern("^[0-9][\\d\\*]{5,}", s);
    }

    public static boolean matchesPattern(String pattern, String s) {
        if (PatchProxy.isSupport(new Object[]{pattern, s}, null, changeQuickRedirect, true, "ae7f33b933c2c9b28701322c82653c17", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pattern, s}, null, changeQuickRedirect, true, "ae7f33b933c2c9b28701322c82653c17");
        }
        // Pattern.matches compiles the pattern on each call and must match the entire string, not
        // just a substring.
        return !TextUtils.isEmpty(s) && Pattern.matches(pattern, s);
    }
}
