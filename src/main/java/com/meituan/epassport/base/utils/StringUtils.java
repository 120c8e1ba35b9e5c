package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;

/** Strings of the SDK's resources and small text checks. */
public class StringUtils {

    public static String getString(int resId) {
        return EPassportSdkManager.getContext().getString(resId);
    }

    /** True when any of the texts is empty. */
    public static boolean isEmpty(CharSequence... texts) {
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /** Groups a mobile number's digits as 3-4-4, e.g. "138 0013 8000". */
    public static String formatMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        String digits = mobile.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
