/*
 * Keeps the device uuid in AppPrefs and publishes it to AppInfo. initUUID first applies any stored
 * value, then registers a listener with the GetUUID client; when that listener gets a non-empty
 * uuid that differs from the stored one, it sets it on AppInfo and stores it through saveUUID.
 * getCachedUUID reads only the stored value, while getOrFetchUUID asks GetUUID directly when
 * nothing is stored. Most methods first check for a Robust patch through PatchProxy.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.metrics.LaunchDefender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

public class UUIDProvider {
    /**
     * Robust redirect shared by the patchable methods: when PatchProxy.isSupport reports a patch
     * for a method's id, accessDispatch supplies the result and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "UUIDProvider";

    public static String getTag() {
        return TAG;
    }

    public static void initUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12171599)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12171599);
            return;
        }
        // Kept final so the listener below can compare against it; an empty stored value means any
        // non-empty notified uuid counts as changed and gets stored.
        final String cachedUUID = getCachedUUID();
        if (!TextUtils.isEmpty(cachedUUID)) {
            LogUtils.errorMessage(TAG, "read uuid cache:" + cachedUUID);
            AppInfo.setUuid(cachedUUID);
            onUUIDUpdated(cachedUUID);
            LaunchDefender.a().d().a(cachedUUID);
        }
        // A user id of 0 is treated as no logged-in user, so no id is passed to LaunchDefender.
        if (AppPrefs.getUserId() != 0L) {
            LaunchDefender.a().d().b(String.valueOf(AppPrefs.getUserId()));
        }
        final GetUUID uuidClient = GetUUID.getInstance();
        // Stop listening once a non-empty uuid arrives; only a changed uuid is stored again
        uuidClient.registerUUIDListener(new UUIDListener() {
            @Override
            public void notify(Context context, String uuid) {
                LogUtils.errorMessage(UUIDProvider.getTag(), "notify uuid:" + uuid);
                if (!TextUtils.isEmpty(uuid)) {
                    uuidClient.unregisterUUIDListener(this);
                    // Example: stored "abc" and notified "abc" leaves AppInfo and AppPrefs
                    // untouched, while notified "xyz" sets AppInfo, writes AppPrefs and dispatches
                    // "xyz".
                    if (!uuid.equals(cachedUUID)) {
                        AppInfo.setUuid(uuid);
                        UUIDProvider.saveUUID(uuid);
                        UUIDProvider.dispatchUUID(uuid);
                        LaunchDefender.a().d().a(uuid);
                    }
                }
            }
        });
    }

    private static void onUUIDUpdated(String uuid) {
    }

    /**
     * Only delegates to persistUUID, which writes AppPrefs unless a patch takes over.
     */
    public static void saveUUID(String uuid) {
        persistUUID(uuid);
    }

    public static void dispatchUUID(String uuid) {
        onUUIDUpdated(uuid);
    }

    private static void persistUUID(String uuid) {
        Object[] objArr = {uuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2445513)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2445513);
        } else {
            AppPrefs.saveUuid(uuid);
        }
    }

    public static String getCachedUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2232714)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2232714);
        }
        return AppPrefs.getUuid();
    }

    public static String getOrFetchUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6024145)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6024145);
        }
        String cachedUUID = AppPrefs.getUuid();
        // A stored value wins; only an empty or null stored value makes GetUUID produce one, and
        // that value is returned without being saved here.
        return TextUtils.isEmpty(cachedUUID) ? GetUUID.getInstance().getUUID(AppApplication.getAppContext()) : cachedUUID;
    }
}
