/*
 * Restricts EditText input to ASCII letters, digits and underscore, and caps its length.
 * applyInputFilters installs two InputFilters on a field: the character filter from
 * createAlphanumericFilter and a LengthFilter. The character filter delegates each edit to
 * validateInput, which either accepts the inserted text unchanged or drops it.
 */
package com.meituan.epassport.core.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class EditTextFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static InputFilter createAlphanumericFilter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8ff0515422224112178a5fdb95a1e493", 4611686018427387904L)) {
            return (InputFilter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8ff0515422224112178a5fdb95a1e493");
        }
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "49c1e8541d303bdd25775e9b6ef1bfe4", 4611686018427387904L)) {
                    return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "49c1e8541d303bdd25775e9b6ef1bfe4");
                }
                // Every keystroke or paste on the field runs through validateInput.
                return validateInput(source, start, end, dest, dstart, dend);
            }
        };
    }

    private static CharSequence validateInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, null, changeQuickRedirect, true, "70efd240eb4cba0930ceba68c5fa28cf", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, null, changeQuickRedirect, true, "70efd240eb4cba0930ceba68c5fa28cf");
        }
        // The whole source string is matched, so a paste such as "ab-c" is dropped entirely
        // instead of keeping "abc".
        Pattern pattern = Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+");
        if (!pattern.matcher(source.toString()).matches()) {
            // Returning an empty string replaces the edited range with nothing; a deletion arrives
            // as an empty source, fails the "+" match and lands here, so deletions still go
            // through.
            return "";
        }
        // Returning null tells the InputFilter machinery to keep the source text as typed.
        return null;
    }

    public static void applyInputFilters(EditText editText, int length) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(length)}, null, changeQuickRedirect, true, "727b6aa7f597409d941265df12a4ed33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(length)}, null, changeQuickRedirect, true, "727b6aa7f597409d941265df12a4ed33");
            return;
        }
        if (editText == null) {
            return;
        }
        // This replaces any filters already on the field; the character filter runs first and
        // LengthFilter then trims what it accepted, so with length 4 and "abc" present, typing
        // "de" keeps only "d".
        editText.setFilters(new InputFilter[]{
                createAlphanumericFilter(),
                new InputFilter.LengthFilter(length)
        });
    }
}
