/* Stand-in for the risk-verification SDK's store of the running verifications: their caller
 * packages by request code. Storing one fills its result and its method groups from the page data
 * ("typeList": [[4],[40]]; a single "method" id without it). */
package com.meituan.android.yoda.data;

import com.meituan.android.yoda.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Global {
    private static final Map<String, CallerPackage> PACKAGES = new ConcurrentHashMap<>();

    private Global() {
    }

    public static void putCallerPackage(String requestCode, CallerPackage callerPackage) {
        put(requestCode, callerPackage);
    }

    public static void put(String requestCode, CallerPackage callerPackage) {
        if (callerPackage.result == null) {
            callerPackage.result = callerPackage.yodaResult;
        }
        Map<String, Object> data = callerPackage.result == null ? null : callerPackage.result.data;
        if (data != null && callerPackage.typeList.groups.isEmpty()) {
            Object groups = data.get("typeList");
            if (groups instanceof List) {
                for (Object group : (List<?>) groups) {
                    List<Integer> methods = new ArrayList<>();
                    for (Object method : (List<?>) group) {
                        methods.add(Utils.parseInt(String.valueOf(method), -1));
                    }
                    callerPackage.typeList.groups.add(methods);
                }
            } else if (data.get("method") != null) {
                List<Integer> methods = new ArrayList<>();
                methods.add(Utils.parseInt(String.valueOf(data.get("method")), -1));
                callerPackage.typeList.groups.add(methods);
            }
        }
        PACKAGES.put(requestCode, callerPackage);
    }

    public static CallerPackage get(String requestCode) {
        return requestCode == null ? null : PACKAGES.get(requestCode);
    }

    public static void remove(String requestCode) {
        if (requestCode != null) {
            PACKAGES.remove(requestCode);
        }
    }
}
