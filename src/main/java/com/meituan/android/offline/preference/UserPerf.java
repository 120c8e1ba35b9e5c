/*
 * Keeps a short list of strings, held in memory as a queue with the most recent last, and mirrors
 * it to the offline_perf preferences as one comma-joined string under the key history. getInstance
 * creates the single instance lazily, and its constructor loads the saved string back into the
 * queue. After that, reads work on memory, and each addHistory call rewrites the stored string.
 */
package com.meituan.android.offline.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class UserPerf {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object; the preferences
     * come from the Context of the first caller.
     */
    public static volatile UserPerf instance;
    public Queue<String> history;
    public SharedPreferences preferences;

    public UserPerf(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7d8b3c15f3bd329f8df2e75567da3d84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7d8b3c15f3bd329f8df2e75567da3d84");
            return;
        }
        this.preferences = context.getSharedPreferences("offline_perf", Context.MODE_PRIVATE);
        this.history = new LinkedList<>();
        loadHistory();
    }

    public static UserPerf getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b43dcd261a6824a34cdfc3f9023a6b98", 4611686018427387904L)) {
            return (UserPerf) PatchProxy.accessDispatch(args, null, redirect, true, "b43dcd261a6824a34cdfc3f9023a6b98");
        }
        if (instance == null) {
            synchronized (UserPerf.class) {
                if (instance == null) {
                    instance = new UserPerf(context);
                }
            }
        }
        return instance;
    }

    // Keeps at most three entries, the most recent one last.
    public void addHistory(String entry) {
        Object[] args = {entry};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9e3bda88453323b5a36b058f838e8e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9e3bda88453323b5a36b058f838e8e00");
            return;
        }
        // A repeated entry is moved to the end rather than duplicated, and a full queue drops its
        // head, the oldest entry, before the add. With [a, b, c], adding d gives [b, c, d], while
        // adding b gives [a, c, b].
        if (this.history.contains(entry)) {
            this.history.remove(entry);
        } else if (this.history.size() == 3) {
            this.history.remove();
        }
        this.history.add(entry);
        // Saved with apply(), so the preferences write happens asynchronously and failures are not
        // reported here.
        saveHistory();
    }

    public List<String> getHistory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b905a43dab37945f3548db98998e33e1", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "b905a43dab37945f3548db98998e33e1");
        }
        // Returns a copy, so callers can change the list without touching the queue or the stored
        // string.
        List<String> linkedList = new LinkedList<>();
        linkedList.addAll(this.history);
        return linkedList;
    }

    private void loadHistory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "26c5fb3d908e41438bb741929f064090", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "26c5fb3d908e41438bb741929f064090");
            return;
        }
        String string = this.preferences.getString("history", "");
        // An empty or missing value leaves the queue empty; "a,b" splits into a and then b,
        // restoring the saved order.
        if (!TextUtils.isEmpty(string)) {
            for (String entry : TextUtils.split(string, ",")) {
                this.history.add(entry);
            }
        }
    }

    private void saveHistory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7345948c4d29952b0e3559ef9876f0e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7345948c4d29952b0e3559ef9876f0e3");
        } else {
            this.preferences.edit().putString("history", TextUtils.join(",", this.history)).apply();
        }
    }
}
