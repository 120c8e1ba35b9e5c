/*
 * Keeps process-wide sampling state: a random bucket from 0 to 9 and a list of user ids whose
 * reports are wanted. init restores the id list and the service-worker switch from SharedConfig
 * strings, then starts a SamplingTask whose response rewrites those keys and pushes a new list in
 * through setReportUsers. The readers only see this static state, so before init they give false
 * and 0.
 */
package com.sankuai.meituan.android.knb.sampling;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.SharedConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Random;

public final class Sampling {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean serviceWorkerEnabled = false;
    /**
     * Drawn once per init; nextInt(10) gives 0 through 9.
     */
    private static int sampleBucket;
    private static List<Long> reportUsers;

    public static void init(Context context) {
        // When changeQuickRedirect is set and PatchProxy.isSupport accepts the call, PatchProxy
        // runs in its place and the body is skipped; every guarded method here works the same way.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4636)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 4636);
            return;
        }
        sampleBucket = new Random().nextInt(10);
        // JSON array stored by SamplingTask on an earlier run, e.g. "[101,202]" becomes a
        // two-element list; with nothing stored the list is left as it was.
        final String usersJson = SharedConfig.getString(context, "key_report_users");
        if (!TextUtils.isEmpty(usersJson)) {
            final Gson gson = new Gson();
            reportUsers = gson.fromJson(usersJson, new TypeToken<List<Long>>() {
            }.getType());
        }
        // Stored as the text SamplingTask wrote from a boolean; anything but "true" parses to
        // false.
        final String serviceWorkerJson = SharedConfig.getString(context, "key_service_worker_switcher");
        if (!TextUtils.isEmpty(serviceWorkerJson)) {
            try {
                serviceWorkerEnabled = Boolean.parseBoolean(serviceWorkerJson);
            } catch (Exception e) {
                //ignore
            }
        }
        // The cached values are loaded first, so a fetched user list replaces them when it
        // arrives, while a fetched switch is only written back for the next init.
        new SamplingTask().start(context);
    }

    public static boolean isReportUser(long uid) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(uid)}, null, changeQuickRedirect, true, 4637)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(uid)}, null, changeQuickRedirect, true, 4637);
        }
        // A null or empty list means no user is a report user.
        if (reportUsers != null && reportUsers.size() > 0) {
            for (Long id : reportUsers) {
                // id is unboxed here, so values are compared, not references.
                if (id == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getSampleBucket() {
        return sampleBucket;
    }

    public static void setReportUsers(List<Long> reportUsers) {
        // A null list is ignored and the previous one stays.
        if (reportUsers != null) {
            Sampling.reportUsers = reportUsers;
        }
    }
}
