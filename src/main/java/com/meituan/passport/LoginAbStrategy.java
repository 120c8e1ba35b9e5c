/*
 * Stores and queries which of two login strategies, "account" or "dynamic", is saved under a
 * caller-chosen key in the private SharedPreferences file "passportLoginAb". The two setters write
 * their string through saveStrategy, and the query methods read the same entry back. Each method
 * first asks PatchProxy whether a replacement is installed. If one is, it dispatches to that
 * replacement and returns its result without running the body below.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginAbStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opened once in the constructor and shared by every read and write, so all instances built
     * with the same key see the same entry.
     */
    public SharedPreferences preferences;

    /**
     * Name of the preference entry, so instances built with different keys hold independent
     * choices in the same file.
     */
    public String key;

    public LoginAbStrategy(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, this, changeQuickRedirect, false, "eb8e10ac222a261b050284e32c6b3212", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key}, this, changeQuickRedirect, false, "eb8e10ac222a261b050284e32c6b3212", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences("passportLoginAb", Context.MODE_PRIVATE);
        this.key = key;
    }

    private void saveStrategy(String strategy) {
        if (PatchProxy.isSupport(new Object[]{strategy}, this, changeQuickRedirect, false, "52869c21240f8306130cb11ca9ce2a80", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strategy}, this, changeQuickRedirect, false, "52869c21240f8306130cb11ca9ce2a80", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // apply() writes to disk in the background, but the in-memory value is updated at once, so
        // a hasStrategy call right after sees the new string.
        preferences.edit().putString(key, strategy).apply();
    }

    public void setAccountStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eff57718cc176c41e802276054e38994", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eff57718cc176c41e802276054e38994", new Class[0], Void.TYPE);
            return;
        }
        saveStrategy("account");
    }

    public void setDynamicStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e8a445bb23c5386c416da44f9e3070b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e8a445bb23c5386c416da44f9e3070b", new Class[0], Void.TYPE);
            return;
        }
        saveStrategy("dynamic");
    }

    public boolean hasStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e206fa6a7cd24f31bd72c9ea521b0681", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e206fa6a7cd24f31bd72c9ea521b0681", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A null default plus isEmpty means both a missing entry and a stored empty string count
        // as no strategy.
        return !TextUtils.isEmpty(preferences.getString(key, null));
    }

    private String getStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed31ec4583e0807f84e40ad41dc3fca6", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed31ec4583e0807f84e40ad41dc3fca6", new Class[0], String.class);
        }
        // An empty-string default makes both isAccountStrategy and isDynamicStrategy return false
        // when nothing has been saved.
        return preferences.getString(key, "");
    }

    public boolean isAccountStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91b2248e3c4dfa87e8430b8193b16a03", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91b2248e3c4dfa87e8430b8193b16a03", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The match is exact and case-sensitive, so any other stored value makes both checks false
        // while hasStrategy still returns true.
        return TextUtils.equals("account", getStrategy());
    }

    public boolean isDynamicStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70a25adfde27d1e9ff532ab6b74bbf63", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70a25adfde27d1e9ff532ab6b74bbf63", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.equals("dynamic", getStrategy());
    }
}
