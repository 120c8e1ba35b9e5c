/*
 * Base for collectors whose work is a single snapshot: onStop runs the base stop logic and then
 * calls collectOnce, which subclasses implement.
 */
package com.meituan.android.mrn.logCollector;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public abstract class OneTimeCollector extends BaseLogCollector{

    public static ChangeQuickRedirect changeQuickRedirect;

    public OneTimeCollector(Context context, File workDir) {
        super(context, workDir);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, workDir}, this, changeQuickRedirect, false, "c645884704976cd0fb1ca8a71624a4eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, workDir}, this, changeQuickRedirect, false, "c645884704976cd0fb1ca8a71624a4eb");
            return;
        }
    }

    @Override
    public void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fc0114732bfc946a6723345595dc2ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fc0114732bfc946a6723345595dc2ff");
            return;
        }
        super.onStop();

        // Runs after super.onStop(), so the base stop steps are done before the snapshot is taken.
        collectOnce();
    }

    /**
     * Subclasses write their one-time output here; it is called once for each onStop.
     */
    public abstract void collectOnce();
}
