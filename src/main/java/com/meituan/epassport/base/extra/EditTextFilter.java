/*
 * Restricts EditText input to ASCII letters, digits and underscores, with an optional length cap.
 * setMaxLength installs the shared filter instance ahead of a LengthFilter; that instance calls
 * filter, which passes the work to filterWordChars for the character test.
 */
package com.meituan.epassport.base.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class EditTextFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static InputFilter getInputFilter() {
        return EditTextFilter$$Lambda$0.instance;
    }

    /**
     * 仅允许输入字母、数字和下划线
     */
    private static CharSequence filterWordChars(CharSequence source, int start, int end, Spanned dest, int dstart,
                                                int dend) {
        if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, null, changeQuickRedirect, 6782985)) {
          return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, null, changeQuickRedirect, 6782985);
        } else {
            Pattern p1 =
                    Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+");
            // Returning null keeps the typed text and returning an empty string drops it. The test
            // runs on the whole source rather than start to end, so one bad character rejects a
            // whole paste: "ab-c" inserts nothing. A deletion passes an empty source, which fails
            // the + and yields "", the same empty replacement a deletion needs.
            return p1.matcher(source.toString()).matches() ? null : "";
        }
    }

    /**
     * 设置限制字符
     *
     */
    public static void setMaxLength(EditText editText, int maxLen14) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(maxLen14)}, null, changeQuickRedirect, 9388522)) {
          PatchProxy.accessDispatch(new Object[]{editText, new Integer(maxLen14)}, null, changeQuickRedirect, 9388522);
          return;
        }
        if (editText == null) {
            return;
        }

        // This replaces any filters set earlier. Filters run in array order, so the length cap
        // counts only characters that passed the character test.
        editText.setFilters(new InputFilter[]{EditTextFilter.getInputFilter(),
                new InputFilter.LengthFilter(maxLen14)});
    }

    public static CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return filterWordChars(source, start, end, dest, dstart, dend);
    }
}
