/*
 * Builds modules from a numeric type and records each new one under a caller-chosen tag in a
 * static map of weak references. getModule can then look a module up from anywhere without keeping
 * it alive. A tag only resolves after createModule has stored a module under it, and entries are
 * never removed, so a collected module leaves its key behind with a cleared reference. Both
 * methods first pass their arguments to PatchProxy.isSupport and, when that returns true, return
 * the result of PatchProxy.accessDispatch instead.
 */
package com.sankuai.ehwebview;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.module.ActivityModule;
import com.sankuai.ehwebview.module.EHModule;
import com.sankuai.ehwebview.module.IEHModulePerformer;
import com.sankuai.ehwebview.module.TabModule;
import com.sankuai.ehwebview.view.ViewHolderFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EHModuleFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers; the weak values let a module be garbage-collected once nothing else
     * references it.
     */
    public static Map<String, WeakReference<EHModule>> modules = new HashMap<>();

    /**
     * For example, type 2 with tag "a" builds an ActivityModule from the given activity, view
     * holder factory and performer, stores it under "a" and returns that same instance.
     */
    public static EHModule createModule(Activity activity, String tag, int type, ViewHolderFactory viewHolderFactory, IEHModulePerformer iEHModulePerformer) {
        Object[] objArr = {activity, tag, Integer.valueOf(type), viewHolderFactory, iEHModulePerformer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe3f89ad4be48364b36333407ace1860", 4611686018427387904L)) {
            return (EHModule) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe3f89ad4be48364b36333407ace1860");
        }
        EHModule eHModule = null;
        // Only types 1 (TabModule) and 2 (ActivityModule) are built. Any other type returns null and
        // registers nothing.
        if (type == 1) {
            eHModule = new TabModule(activity, viewHolderFactory, iEHModulePerformer);
        }
        if (type == 2) {
            eHModule = new ActivityModule(activity, viewHolderFactory, iEHModulePerformer);
        }
        if (eHModule != null) {
            // A later module under the same tag replaces the earlier entry.
            modules.put(tag, new WeakReference<>(eHModule));
        }
        return eHModule;
    }

    public static EHModule getModule(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "eaf49a215e5fa2294cea3c607acb224b", 4611686018427387904L)) {
            return (EHModule) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "eaf49a215e5fa2294cea3c607acb224b");
        }
        // Gives null both for an unknown tag and for a module that has already been collected.
        WeakReference<EHModule> weakReference = modules.get(tag);
        // A missing key gives null from the map, and get() on a present reference gives null once
        // its module has been collected.
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }


}
