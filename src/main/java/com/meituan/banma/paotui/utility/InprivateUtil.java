/*
 * Masks personal text such as names and phone numbers with '*'. Each masking method first removes
 * supplementary characters and lone surrogates through replaceSurrogatePairs, so all indexes and
 * lengths count only the remaining chars. maskSensitiveText also uses the CHINESE_NUMERALS table
 * to find characters to hide, and isChineseChar to weigh the visible width of text that had
 * nothing to hide. Null or empty input is returned unchanged.
 */
package com.meituan.banma.paotui.utility;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InprivateUtil {
    /**
     * Besides digits and Latin letters, any char listed here is treated by maskSensitiveText as a
     * character to mask.
     */
    public static char[] CHINESE_NUMERALS = {'\u4e00', '\u4e8c', '\u4e09', '\u56db', '\u4e94', '\u516d', '\u4e03', '\u516b', '\u4e5d',
            '\u5341', '\u767e', '\u5343', '\u4e07', '\u58f9', '\u8d30', '\u53c1', '\u8086', '\u4f0d', '\u9646',
            '\u67d2', '\u634c', '\u7396', '\u62fe', '\u4f70', '\u4edf', '\u842c'};
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true for CJK ideographs and also for general punctuation, CJK symbols and half-width
     * or full-width forms. maskSensitiveText counts all of these as two columns wide.
     */
    public static boolean isChineseChar(char c) {
        Object[] args = {new Character(c)};
        ChangeQuickRedirect changeQuickRedirect = InprivateUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9312798)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9312798)).booleanValue();
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public static String replaceSurrogatePairs(String text, String replacement) {
        Object[] args = {text, replacement};
        ChangeQuickRedirect changeQuickRedirect = InprivateUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9887878)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9887878);
        } else if (!TextUtils.isEmpty(text)) {
            // In a Java regex, the first range spans the supplementary code points U+10000 to
            // U+10FFFF, such as emoji. The second range catches unpaired surrogates, so nothing is
            // left that would be split by char indexing.
            return text.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", replacement);
        } else {
            return text;
        }
    }

    public static String maskSensitiveText(String text) {
        Object[] args = {text};
        ChangeQuickRedirect changeQuickRedirect = InprivateUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3422401)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3422401);
        }
        String replaceSurrogatePairs = replaceSurrogatePairs(text, "");
        if (!TextUtils.isEmpty(replaceSurrogatePairs)) {
            char[] charArray = replaceSurrogatePairs.toCharArray();
            int length = charArray.length;
            int width = 1;
            boolean masked = false;
            // Every digit, Latin letter or listed char is replaced. Any single replacement sets
            // masked, which skips the width-based pass below.
            for (int i = 0; i < length; i++) {
                if (charArray[i] >= '0' && charArray[i] <= '9') {
                    charArray[i] = '*';
                    masked = true;
                } else if ((charArray[i] >= 'a' && charArray[i] <= 'z') || (charArray[i] >= 'A' && charArray[i] <= 'Z')) {
                    charArray[i] = '*';
                    masked = true;
                } else {
                    for (char c : CHINESE_NUMERALS) {
                        if (c == charArray[i]) {
                            charArray[i] = '*';
                            masked = true;
                        }
                    }
                }
            }
            // Nothing masked yet: keep roughly the first 8 columns visible, counting CJK characters as two
            if (!masked) {
                // Width starts at 1 and a char is masked once width exceeds 8. For six CJK
                // ideographs not in the table, width runs 3, 5, 7, 9, so the first four stay
                // visible and the last two become '*'. For plain symbols such as "#", eight stay
                // visible.
                for (int i = 0; i < length; i++) {
                    if (width > 8) {
                        charArray[i] = '*';
                    } else if (isChineseChar(charArray[i])) {
                        width += 2;
                    } else {
                        width++;
                    }
                }
            }
            replaceSurrogatePairs = new String(charArray);
        }
        return replaceSurrogatePairs;
    }

    /**
     * Keeps only the first char, so "abc" becomes "a**" and a one-char string is unchanged.
     */
    public static String maskAfterFirstChar(String text) {
        Object[] args = {text};
        ChangeQuickRedirect changeQuickRedirect = InprivateUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4994896)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4994896);
        }
        String replaceSurrogatePairs = replaceSurrogatePairs(text, "");
        if (!TextUtils.isEmpty(replaceSurrogatePairs)) {
            char[] charArray = replaceSurrogatePairs.toCharArray();
            int length = charArray.length;
            for (int i = 1; i < length; i++) {
                charArray[i] = '*';
            }
            replaceSurrogatePairs = new String(charArray);
        }
        return replaceSurrogatePairs;
    }

    public static String maskPhoneNumber(String text) {
        Object[] args = {text};
        ChangeQuickRedirect changeQuickRedirect = InprivateUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16739059)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16739059);
        }
        String replaceSurrogatePairs = replaceSurrogatePairs(text, "");
        if (TextUtils.isEmpty(replaceSurrogatePairs)) {
            return replaceSurrogatePairs;
        }
        int length = replaceSurrogatePairs.length();
        char[] charArray = replaceSurrogatePairs.toCharArray();
        // An 11-char value hides indexes 3 to 6: "13812345678" becomes "138****5678".
        if (length == 11) {
            for (int i = 3; i <= 6; i++) {
                charArray[i] = '*';
            }
            return new String(charArray);
        }
        // Any other length keeps only the last four chars: "12345678" becomes "****5678". Text of
        // four chars or fewer passes through unmasked.
        for (int i = 0; i < length - 4; i++) {
            charArray[i] = '*';
        }
        return new String(charArray);
    }
}
