/*
 * Holds the phone country-code options as two index-aligned string arrays and as a read-only list
 * of popup items, and turns a stored code choice into a display name and a number.
 * getCurrentCountryName reads the selected or default code from ParamsManager params and maps it
 * by position to a name. getCurrentInterCode then trims that name at its first '(' and parses what
 * is left, falling back to 86. Each method first offers the call to the Robust patch redirect.
 */
package com.meituan.epassport.base.constants;

import android.text.TextUtils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BizConstants {
    /**
     * Patch hook checked at the start of every method below; while no patch claims a method's id,
     * the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Display names whose positions match interCodeCodes; getCurrentCountryName uses an index
     * found in one array directly on the other, so both must keep the same order and length.
     */
    public static String[] interCodeNames = new String[]{
            StringUtils.getString(R.string.epassport_phone_inter_code_zh),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo),
    };

    public static String[] interCodeCodes = new String[]{
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_code),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg_code),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk_code),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo_code),
    };

    /**
     * Holds the same four entries as the arrays, each with a numeric code as its payload. It is
     * wrapped as unmodifiable so callers cannot add or remove items, though the arrays above stay
     * mutable.
     */
    public static final List<PopupListAdapter.ItemModel<Integer>> interCodeItems;

    static {
        List<PopupListAdapter.ItemModel<Integer>> items = new ArrayList<>();
        items.add(new PopupListAdapter.ItemModel<Integer>(StringUtils.getString(R.string.epassport_phone_inter_code_zh),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_code), Integer.valueOf(86)));
        items.add(new PopupListAdapter.ItemModel<Integer>(StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg_code), Integer.valueOf(65)));
        items.add(new PopupListAdapter.ItemModel<Integer>(StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk_code), Integer.valueOf(852)));
        items.add(new PopupListAdapter.ItemModel<Integer>(StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo_code), Integer.valueOf(853)));

        interCodeItems = Collections.unmodifiableList(items);
    }

    public static String extractCountryName(String interCode) {
        // When a patch supports this method id, its result is returned and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{interCode}, null, changeQuickRedirect, 12378699)) {
            return (String) PatchProxy.accessDispatch(new Object[]{interCode}, null, changeQuickRedirect, 12378699);
        }
        if (TextUtils.isEmpty(interCode)) {
            return StringUtils.getString(R.string.epassport_phone_inter_code_default);
        }
        // Returns the text before the first '('. A '(' at index 0 or 1, or no '(' at all (-1),
        // gives the default string instead; for example "+86(X)" has start 3 and yields "+86".
        int start = interCode.indexOf("(");
        if (start <= 1) {
            return StringUtils.getString(R.string.epassport_phone_inter_code_default);
        } else {
            return interCode.substring(0, start);
        }
    }

    public static int parseInterCode(String interCode) {
        if (PatchProxy.isSupport(new Object[]{interCode}, null, changeQuickRedirect, 8870067)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{interCode}, null, changeQuickRedirect, 8870067);
        }
        // Returned whenever parsing fails, including for null input, whose NullPointerException
        // the catch swallows.
        int res = 86;
        try {
            // Matches '+', digits, then a label in half- or full-width brackets. Only the
            // full-width opening bracket is replaced, since extractCountryName searches for '('
            // alone. "+852（X）" becomes "+852", which Integer.parseInt accepts with its sign,
            // giving 852.
            if (interCode.matches("[+][0-9]+[(（].+[)）]")) {
                //+86(中国)等形式
                interCode = extractCountryName(interCode.replace('（', '('));
            }
            res = Integer.parseInt(interCode);
        } catch (Throwable t) {
            // ignore
        }
        return res;
    }

    public static int getCurrentInterCode() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4060797)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 4060797);
        }
        // A name without a usable '(' becomes the default string, which parses only if it is
        // numeric; otherwise the result is 86.
        String currentInterCodeName = extractCountryName(getCurrentCountryName());
        return parseInterCode(currentInterCodeName);
    }

    public static String getCurrentCountryName() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 7617082)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 7617082);
        }
        // The selected code comes first, then the configured default, then the first built-in
        // code; an empty string counts as absent.
        String interCode = !TextUtils.isEmpty(ParamsManager.INSTANCE.getParams().getSelectedInterCode()) ? ParamsManager.INSTANCE.getParams().getSelectedInterCode() : !TextUtils.isEmpty(ParamsManager.INSTANCE.getParams().getDefaultInterCode()) ? ParamsManager.INSTANCE.getParams().getDefaultInterCode() : interCodeCodes[0];
        int idx = Arrays.asList(interCodeCodes).indexOf(interCode);
        // A code not found in interCodeCodes maps to the first name rather than failing.
        idx = idx != -1 ? idx : 0;
        return interCodeNames[idx];
    }

}
