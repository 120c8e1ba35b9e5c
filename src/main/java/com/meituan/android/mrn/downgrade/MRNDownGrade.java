/*
 * Keeps one process-wide instance that stores a single flag, whether downgrade runs on a debug
 * environment, in a private SharedPreferences file named "mrn-downgrade". init must be called
 * before getInstance, which throws MRNException until then. The context passed to the first init
 * call is kept and used for every later read and write.
 */
package com.meituan.android.mrn.downgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.mrn.engine.MRNException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDownGrade {
    /**
     * When PatchProxy.isSupport reports a redirect through this field, each method passes its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Volatile so that the double-checked locking in init hands other threads a fully constructed
     * instance.
     */
    private static volatile MRNDownGrade instance;
    private Context context;

    /**
     * The constructor is public, so extra instances can exist besides the singleton; they all
     * share the same preferences file because the file name is fixed.
     */
    public MRNDownGrade(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "605eb71e6b29da24528375ce02e798cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "605eb71e6b29da24528375ce02e798cc");
            return;
        }
        this.context = context;
    }

    public static MRNDownGrade getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "aa9b871dc21fc082e014386f187a9482", 4611686018427387904L)) {
            return (MRNDownGrade) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "aa9b871dc21fc082e014386f187a9482");
        }
        // Throws instead of creating the instance lazily, because no Context is available here.
        if (instance == null) {
            throw new MRNException("you should call init with context first");
        }
        return instance;
    }

    public static MRNDownGrade init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "152b69aba4ed2764d56a6ebeba60b579", 4611686018427387904L)) {
            return (MRNDownGrade) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "152b69aba4ed2764d56a6ebeba60b579");
        }
        // Double-checked locking: only the first call creates the instance, and later calls with a
        // different context get back that first instance.
        if (instance == null) {
            synchronized (MRNDownGrade.class) {
                if (instance == null) {
                    instance = new MRNDownGrade(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "7eefa955a534d4aae9126477a0f3d4ba", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "7eefa955a534d4aae9126477a0f3d4ba");
        }
        // Looked up by name on each call, so every read and write goes to the same file.
        return context.getSharedPreferences("mrn-downgrade", Context.MODE_PRIVATE);
    }

    public void setDebugEnvironment(boolean debugEnvironment) {
        if (PatchProxy.isSupport(new Object[]{new Byte(debugEnvironment ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "8ce5e84c1a27dfbfb09e155c9e4fd9f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debugEnvironment ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "8ce5e84c1a27dfbfb09e155c9e4fd9f1");
            return;
        }
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("mrn_downgrade_on_debug_environment", debugEnvironment);
        // apply makes the value visible to reads at once and writes it to disk in the background.
        editor.apply();
    }

    public boolean isDebugEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a5aaa153898a5661277973a1b4551875", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a5aaa153898a5661277973a1b4551875");
        }
        // Returns false until setDebugEnvironment has stored a value.
        return getPreferences(context).getBoolean("mrn_downgrade_on_debug_environment", false);
    }
}
