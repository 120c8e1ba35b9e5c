/*
 * Saves and reads string values by key in one private preferences file, "mtnb_storage". saveValue
 * writes through commitEditor and loadValue reads the same file. With a null context, saves do
 * nothing and loads return an empty string.
 */
package com.meituan.android.mtnb.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreferenceUtil {

	public static final void saveValue(Context context, String key, String value) {
		// If a redirect is set and PatchProxy supports this method, PatchProxy handles the call
		// and the body below is skipped.
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, 4037)) {
			PatchProxy.accessDispatchVoid(new Object[]{context, key, value}, null, changeQuickRedirect, true, 4037);
			return;
		}
		if(context==null)return;
		final SharedPreferences sp = context.getSharedPreferences("mtnb_storage",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor spe = sp.edit();
		// Replaces any earlier value stored under the same key.
		spe.putString(key, value);
		commitEditor(spe);
	}

	/**
	 * Writes the editor's changes: apply() on API level 9 and higher,
	 * commit() on older devices.
	 *
	 * @param editor
	 *            the editor to write
	 */
	private static final void commitEditor(SharedPreferences.Editor editor) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{editor}, null, changeQuickRedirect, true, 4038)) {
			PatchProxy.accessDispatchVoid(new Object[]{editor}, null, changeQuickRedirect, true, 4038);
			return;
		}
		if (editor == null)
			return;

		// apply() writes in the background and reports no failure, so saveValue returns nothing to
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public static final String loadValue(Context context, String key) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, 4039)) {
			return (java.lang.String) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, 4039);
		}
		if(context==null) return "";
		final SharedPreferences sp = context.getSharedPreferences("mtnb_storage",
				Context.MODE_PRIVATE);
		// A missing key yields "", so an unset key looks the same as a saved empty string.
		return sp.getString(key, "");
	}
	
	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
