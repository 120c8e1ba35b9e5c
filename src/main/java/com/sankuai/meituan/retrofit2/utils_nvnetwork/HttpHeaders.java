/*
 * Static helpers over a plain HashMap of header names to values that match names ignoring case,
 * which a HashMap lookup does not do. setHeader first removes every key equal to the name ignoring
 * case, so the map then holds exactly one entry for that name. getContentLength reads
 * Content-Length through getHeader and parses it to a long. Each method first runs a PatchProxy
 * check that can return another result in place of the method's own.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpHeaders {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setHeader(HashMap<String, String> headers, String name, String value) {
        Object[] args = {headers, name, value};
        ChangeQuickRedirect redirect = HttpHeaders.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1371195)) {
            PatchProxy.accessDispatch(args, null, redirect, 1371195);
            return;
        }
        // Without this step, putting "content-type" into a map that already holds "Content-Type"
        // would leave both keys in the map.
        removeHeader(headers, name);
        headers.put(name, value);
    }

    public static void removeHeader(HashMap<String, String> headers, String name) {
        Object[] args = {headers, name};
        ChangeQuickRedirect redirect = HttpHeaders.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10810570)) {
            PatchProxy.accessDispatch(args, null, redirect, 10810570);
            return;
        }
        // Removes through the iterator, not headers.remove, so entries can be deleted during
        // iteration without a ConcurrentModificationException. Every key that matches ignoring
        // case is removed.
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equalsIgnoreCase(name)) {
                iterator.remove();
            }
        }
    }

    public static String getHeader(HashMap<String, String> headers, String name) {
        Object[] args = {headers, name};
        ChangeQuickRedirect redirect = HttpHeaders.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14081202)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 14081202);
        }
        // A null map gives null, the same result as an absent name.
        if (headers == null) {
            return null;
        }

        // Returns the first match in HashMap iteration order. If two keys differ only in case,
        // which value is returned depends on that order.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static long getContentLength(HashMap<String, String> headers) {
        Object[] args = {headers};
        ChangeQuickRedirect redirect = HttpHeaders.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2206792)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, 2206792);
        }
        return parseContentLength(getHeader(headers, "Content-Length"));
    }

    private static long parseContentLength(String headerValue) {
        Object[] args = {headerValue};
        ChangeQuickRedirect redirect = HttpHeaders.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11798837)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, 11798837);
        }
        // Returns -1 for an absent value or one that is not a valid long. For example, "512" gives
        // 512 and "12a" gives -1. A value such as "-5" parses and is returned as -5.
        if (headerValue == null)
            return -1;
        try {
            return Long.parseLong(headerValue);
        } catch (NumberFormatException ignored) {
        }
        return -1;
    }
}
