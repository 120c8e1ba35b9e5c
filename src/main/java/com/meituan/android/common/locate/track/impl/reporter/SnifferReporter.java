/*
 * Sends monitoring events for the locate SDK to the Sniffer library. init stores a context and
 * registers an environment provider that supplies the user id. common and error forward a
 * SnifferModel's fields to two Sniffer.a overloads, tagging each event with a business name chosen
 * by whether the current process is the main one. Without a prior init there is no stored context,
 * and every event is reported under the main-process business name.
 */
package com.meituan.android.common.locate.track.impl.reporter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.sniffer.IEnvGetter;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class SnifferReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init and read by getSnifferBusiness; stays null until init receives a non-null
     * context.
     */
    public static Context context;

    /**
     * Names for Sniffer reporting. getSnifferBusiness repeats the two business strings as literals
     * rather than using these constants, so a change must be made in both places.
     */
    public static final class SnifferModule {
        public static final String SNIFFER_BUSINESS = "mt_locate_sdk";
        public static final String SNIFFER_BUSINESS_MODULE_TRACK = "track_set";
        public static final String SNIFFER_SUB_BUSINESS = "sub_locate_sdk";
        public static final String SNIFFER_TRACK_MODULE_NAME = "track";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static void init(Context con) {
        Object[] objArr = {con};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered redirect, the call is dispatched through it and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f4855f52309847a5b30da90821e2cbf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f4855f52309847a5b30da90821e2cbf3");
        } else if (con != null) {
            context = con;
            // Sniffer asks this provider for environment values: it reports no city id and takes
            // the user id from ApplicationInfos.
            Sniffer.a(context, new IEnvGetter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.common.sniffer.IEnvGetter
                public String getCityId() {
                    return null;
                }

                @NonNull
                public String getUserId() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba1d90187a101288469c56e3c831225c", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba1d90187a101288469c56e3c831225c");
                    }
                    return ApplicationInfos.getUseridNoChannel();
                }
            });
        }
    }

    /**
     * Event record: module and type name the event, describe is sent only by error, log is sent by
     * both calls, and weight and map are sent only by common.
     */
    public static class SnifferModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String describe;
        public HashMap<String, String> map;
        public String module;
        public String type;
        public String log;
        public long weight;

        public SnifferModel(String module, String type, String describe, String log) {
            // Delegates with weight 1 and no extra map. The redirect check runs after the
            // delegation because Java requires this() to come first.
            this(module, type, describe, log, 1L, null);
            Object[] objArr = {module, type, describe, log};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f82c3f005ff3773ac9587d13619b37e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f82c3f005ff3773ac9587d13619b37e0");
            }
        }

        public SnifferModel(String module, String type, String describe, String log, long weight, HashMap<String, String> map) {
            Object[] objArr = {module, type, describe, log, Long.valueOf(weight), map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcae64bf688b865d2d4d988c7eb953f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcae64bf688b865d2d4d988c7eb953f5");
                return;
            }
            this.module = module;
            this.type = type;
            this.describe = describe;
            this.log = log;
            this.weight = weight;
            this.map = map;
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cec495d5084c768d193ac5c5b8aa6cde", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cec495d5084c768d193ac5c5b8aa6cde");
            }
            // Log, weight and map are left out, so two models that differ only in those fields
            // print the same text.
            return "SnifferModel{module='" + this.module + "', type='" + this.type + "', describe='" + this.describe + "'}";
        }
    }

    public static void common(SnifferModel snifferModel) {
        Object[] objArr = {snifferModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b1e7861025827ae15ab967ae1f66256f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b1e7861025827ae15ab967ae1f66256f");
        } else {
            // Uses the overload that takes log, weight and map; describe is not sent.
            Sniffer.a(getSnifferBusiness(), snifferModel.module, snifferModel.type, snifferModel.log, snifferModel.weight, snifferModel.map);
        }
    }

    public static void error(SnifferModel snifferModel) {
        Object[] objArr = {snifferModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dbb720db0b08bf6cf7d79feee6b8259c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dbb720db0b08bf6cf7d79feee6b8259c");
        } else {
            // Uses the overload that takes describe and log; weight and map are not sent.
            Sniffer.a(getSnifferBusiness(), snifferModel.module, snifferModel.type, snifferModel.describe, snifferModel.log);
        }
    }

    private static String getSnifferBusiness() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5f40c5e76f1d5e90682a4691296139ea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5f40c5e76f1d5e90682a4691296139ea");
        }
        // Defaults to the main process: with no stored context, or when the process check throws,
        // the main business name is used.
        boolean isInMainProcess = true;
        if (context != null) {
            try {
                isInMainProcess = ProcessInfoProvider.getInstance(context).isInMainProcess();
            } catch (Throwable th) {
                // treated as main process when the check fails
            }
        }
        // For example, a call from a secondary process after init returns sub_locate_sdk, while
        // the same call before init returns mt_locate_sdk.
        if (isInMainProcess) {
            return "mt_locate_sdk";
        }
        return "sub_locate_sdk";
    }
}
