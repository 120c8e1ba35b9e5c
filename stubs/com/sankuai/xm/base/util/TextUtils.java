// Stand-in for the IM SDK's text helpers (an IM provider's SDK that no registry serves).
package com.sankuai.xm.base.util;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean a(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return a == b || (a != null && b != null && a.toString().equals(b.toString()));
    }
}
