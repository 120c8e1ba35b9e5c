/*
 * Keeps weak references to a page's Activity and an optional companion object, and looks either
 * one up by type without keeping it alive. findByType checks the Activity first, then the object,
 * and returns the first whose runtime class is assignable to the requested type, or null.
 */
package com.meituan.metrics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class PageInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so holding a PageInfo does not keep a finished Activity from being collected; get()
     * then returns null.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<Object> objectRef;

    public void setActivity(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1072596)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1072596);
            return;
        }

        this.activityRef = new WeakReference<>(activity);
    }

    public void setObject(Object object) {
        Object[] args = {object};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4261710)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4261710);
            return;
        }

        this.objectRef = new WeakReference<>(object);
    }

    public PageInfo(Activity activity){
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10771537)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10771537);
            return;
        }

        setActivity(activity);
    }

    /**
     * 根据对象类型查找引用的对象
     */
    @SuppressWarnings("unchecked")
    public <T> T findByType(Class<T> classz){
        Object[] args = {classz};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8916832)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8916832);
        }

        Activity activity = activityRef.get();
        // The Activity wins when both match: asking for Object returns the Activity even when an
        // object is also set.
        if(activity != null && classz.isAssignableFrom(activity.getClass())){
            return (T) activity;
        }
        WeakReference<Object> ref = objectRef;
        // objectRef stays null until setObject is called, so it is checked before get().
        Object object = ref != null ? ref.get() : null;
        if(object != null && classz.isAssignableFrom(object.getClass())){
            return (T) object;
        }
        return null;
    }
}
