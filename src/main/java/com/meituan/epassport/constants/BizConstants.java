/*
 * Dial-code labels for phone input and two key names, plus a parser that takes the dial prefix
 * from such a label and falls back to "+86".
 */
package com.meituan.epassport.constants;

import android.text.TextUtils;

public class BizConstants {

    public static String[] interCodes = {"+86(中国)", "+65(新加坡)", "+852(中国香港)", "+853(中国澳门)"};
    public static String interCodeKey = "inter_code";
    public static String phoneNumKey = "phone_num";

    public static String getInterCode(String phoneWithInterCode) {
        if (TextUtils.isEmpty(phoneWithInterCode)) {
            return "+86";
        }
        int index = phoneWithInterCode.indexOf("(");
        // The "(" must come after at least two characters. So "+65(新加坡)" has index 3 and yields
        // "+65", while a label without "(" gives -1 and falls through to "+86".
        if (index > 1) {
            return phoneWithInterCode.substring(0, index);
        }
        return "+86";
    }


}
