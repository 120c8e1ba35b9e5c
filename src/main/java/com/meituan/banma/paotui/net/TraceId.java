/*
 * Makes trace identifiers by folding a random UUID into one signed long and returning it as
 * decimal text.
 */
package com.meituan.banma.paotui.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

public class TraceId {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String generateTraceId() {
        // When a runtime patch is installed for this method, the patched result is returned
        // instead.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3ea5966eddda9e30e3f2a6df6c696616", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3ea5966eddda9e30e3f2a6df6c696616", new Class[0], String.class);
        }
        UUID uuid = UUID.randomUUID();
        // XOR of both 64-bit halves keeps all 128 random bits in play; the text can carry a
        // leading minus sign.
        return Long.toString(uuid.getLeastSignificantBits() ^ uuid.getMostSignificantBits());
    }
}
