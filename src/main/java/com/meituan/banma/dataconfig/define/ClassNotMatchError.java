/*
 * An AssertionError that carries only a message; as an Error it passes through catch blocks that
 * catch Exception.
 */
package com.meituan.banma.dataconfig.define;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClassNotMatchError extends AssertionError {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ClassNotMatchError(String msg) {
        super(msg);
        // super(msg) has already run here, so an installed patch can add behavior but cannot
        // change the stored message.
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "84dfafd42417fe830437b6723004745d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "84dfafd42417fe830437b6723004745d");
        }
    }
}
