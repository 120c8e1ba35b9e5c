/*
 * Keeps one named remote configuration as a flat map of string values, filled from a JSON object's
 * top-level fields. load() parses the copy last saved in shared preferences, at most once per
 * instance, and subscribe() registers a callback with Horn, at most once. Each successful
 * notification passes the new text to update(), which parses it, saves it under "horn_" plus the
 * name and tells the listeners. content holds the last text that parsed, and incoming text equal
 * to it is skipped. values, listeners and content are guarded by the instance's monitor, and
 * listeners are called outside it on a copy of the list.
 */
package com.sankuai.xm.hornconfig;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.extend.IHornFileListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HornFile {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until subscribe() runs; once set, later subscribe() calls return without registering
     * again.
     */
    public HornCallback callback;
    /**
     * Last JSON text that parsed successfully; it starts empty and is what save() writes and what
     * incoming text is compared against.
     */
    public String content;
    public List<IHornFileListener> listeners;
    /**
     * Set after the first load() so later calls skip the preference read; volatile so other
     * threads see the change.
     */
    public volatile boolean loaded;
    public String name;
    /**
     * Top-level JSON field names mapped to their values as strings.
     */
    public HashMap<String, String> values;

    /**
     * Inner class bound to the enclosing HornFile, so each registration feeds exactly one file.
     */
    private class HornFileCallback implements HornCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private HornFileCallback() {
            Object[] objArr = {HornFile.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e015a985668560997c4da220d804534", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e015a985668560997c4da220d804534");
            }
        }

        @Override
        public void onChanged(boolean success, String str) {
            Object[] objArr = {new Byte(success ? (byte) 1 : 0), str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "117087c3da17805d94c7ce4137b2046a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "117087c3da17805d94c7ce4137b2046a");
                return;
            }
            HornFile hornFile = HornFile.this;
            if (!success) {
                // A failed fetch is ignored, so the values loaded earlier stay.
                return;
            }
            HornFile.dispatchUpdate(hornFile, str);
        }
    }

    /**
     * Static bridge that lets the inner callback reach the private update().
     */
    public static void dispatchUpdate(HornFile hornFile, String str) {
        hornFile.update(str);
    }

    public HornFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97ed2c7bfcc94da737130ada1b83828a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97ed2c7bfcc94da737130ada1b83828a");
            return;
        }
        this.name = str;
        this.values = new HashMap<>();
        this.listeners = new ArrayList<>();
        this.loaded = false;
        this.content = "";
        this.callback = null;
    }

    public void addListener(IHornFileListener iHornFileListener) {
        Object[] objArr = {iHornFileListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "675d0d964e59488791a2fff4b1c70b0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "675d0d964e59488791a2fff4b1c70b0d");
            return;
        }
        synchronized (this) {
            // A listener already in the list (by equals) is not added again, so it is notified
            // once per change.
            if (this.listeners.contains(iHornFileListener)) {
                return;
            }
            this.listeners.add(iHornFileListener);
        }
    }

    public void removeListener(IHornFileListener iHornFileListener) {
        Object[] objArr = {iHornFileListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56ae321feb4c3d9b5e8fafa5e91ed69f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56ae321feb4c3d9b5e8fafa5e91ed69f");
            return;
        }
        synchronized (this) {
            // Removing a listener that was never added leaves the list unchanged.
            this.listeners.remove(iHornFileListener);
        }
    }

    private void notifyListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6733011f608295d7166dddc55cdec8d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6733011f608295d7166dddc55cdec8d3");
            return;
        }
        // Copying under the lock lets listeners add or remove listeners from inside
        // onHornFileChanged without a ConcurrentModificationException, and keeps the lock released
        // while they run.
        List<IHornFileListener> arrayList = new ArrayList<>();
        synchronized (this) {
            arrayList.addAll(this.listeners);
        }
        for (IHornFileListener iHornFileListener : arrayList) {
            iHornFileListener.onHornFileChanged();
        }
    }

    public void load() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4d23346d89cc74c3595177b8ed2d72c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4d23346d89cc74c3595177b8ed2d72c");
            return;
        }
        if (this.loaded) {
            return;
        }
        // With no saved entry the empty default equals the initial content, so parseJson returns
        // at once and values stays empty.
        parseJson(ElephantSharedPreference.getPreferences().getString(getPreferenceKey(), ""));
        // The flag is set before listeners run, so a listener calling load() again returns at
        // once.
        this.loaded = true;
        notifyListeners();
    }

    public String getValue(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "297896125e1322453063636f0789982f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "297896125e1322453063636f0789982f");
        }
        // A missing key gives "" rather than null, so callers cannot tell an absent key from an
        // empty value.
        String result = "";
        synchronized (this) {
            String value = this.values.get(str);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    public void subscribe(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76690cf5430c2927d66ae6480bd193f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "76690cf5430c2927d66ae6480bd193f5");
        } else if (this.callback != null) {
        } else {
            this.callback = new HornFileCallback();
            Horn.a(this.name, this.callback, map);
        }
    }

    private void update(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c77651ce442249539d0b9a39c022c995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c77651ce442249539d0b9a39c022c995");
        } else if (str == null || !isChanged(str)) {
        } else {
            parseJson(str);
            // save() writes content, which holds str only if str parsed.
            save();
            notifyListeners();
        }
    }

    private boolean isChanged(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ea464881143b5389891ffbbca6496e3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5ea464881143b5389891ffbbca6496e3")).booleanValue();
        }
        synchronized (this) {
            // TextUtils.equals also treats two nulls as equal, but content starts as "" and is
            // only ever given parsed text, so it is not null.
            if (TextUtils.equals(str, this.content)) {
                return false;
            }
            return true;
        }
    }

    private void save() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49c2d74cd8c9af25d4a52182195fe554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49c2d74cd8c9af25d4a52182195fe554");
            return;
        }
        String str = "";
        synchronized (this) {
            // Empty content is written as "", matching the default load() reads.
            if (!TextUtils.isEmpty(this.content)) {
                str = this.content;
            }
        }
        ElephantSharedPreference.getPreferences().edit().putString(getPreferenceKey(), str).apply();
    }

    private String getPreferenceKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Per-file key in the shared preferences; for a file named "im" it is "horn_im".
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fed6dd96c1773ce04e1c684fd585f1d4", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fed6dd96c1773ce04e1c684fd585f1d4") : "horn_" + this.name;
    }

    private void parseJson(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8de9c080f923ebcbba608c48fe6b7aa6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8de9c080f923ebcbba608c48fe6b7aa6");
            return;
        }
        synchronized (this) {
            // Text equal to the last parsed text is not parsed again, which also keeps values as
            // they are.
            if (TextUtils.equals(str, this.content)) {
                return;
            }
            try {
                // values is cleared only once the input parses, so a JSONException leaves it as it
                // was; empty input leaves it empty while content keeps its old value.
                if (TextUtils.isEmpty(str)) {
                    this.values.clear();
                    return;
                }
                // Invalid JSON throws here, before values is touched.
                JSONObject jSONObject = new JSONObject(str);
                this.values.clear();
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // optString turns non-string values into text: for {"a":1,"b":{"c":2}} the map
                    // gets a = "1" and b = "{\"c\":2}".
                    String optString = jSONObject.optString(next);
                    this.values.put(next, optString);
                }
                // Set only after every field is copied, so content always matches the text that
                // values came from.
                this.content = str;
            } catch (JSONException e) {
                // The parse error is only printed; the caller gets no signal that the text was
                // rejected.
                e.printStackTrace();
            }
        }
    }
}
