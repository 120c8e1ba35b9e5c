/*
 * Holds class-wide state: a class name string, a date formatter and two public string lists, all
 * set once in the static initializer. When PatchProxy reports a redirect for class initialization,
 * the patch runs instead of the else branch and every one of these fields stays null, so code
 * reading them must allow for null.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

public class SchemaHelper {
    /**
     * patchRedirect
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String simpleName;
    private static final SimpleDateFormat dateFormat;

    public static final LinkedList<String> schemaQueue;
    public static final LinkedList<String> schemaBacklog;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5ca55ae22868de65e186c5f7e1a15ee4",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "5ca55ae22868de65e186c5f7e1a15ee4", new Class[0], void.class);
            // Left unset when the patch takes over class initialisation
            simpleName = null;
            dateFormat = null;
            schemaQueue = null;
            schemaBacklog = null;
        } else {
            simpleName = SchemaHelper.class.getSimpleName();
            // The pattern gives a 24-hour timestamp with seconds, and the locale is captured once
            // when the class loads.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            schemaQueue = new LinkedList<String>();
            schemaBacklog = new LinkedList<String>();
        }
    }

    /**
     * The constructor does no work of its own beyond handing the call to an installed patch.
     */
    public SchemaHelper() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8b69d5bb000f249156c5d6145683260c",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "8b69d5bb000f249156c5d6145683260c", new Class[0], void.class);
        }
    }

}
