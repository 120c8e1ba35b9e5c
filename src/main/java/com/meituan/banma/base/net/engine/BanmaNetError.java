/*
 * Holds the details of a failed network call as a plain value: a type, a numeric code, a message,
 * a trace id and an origin string, all public and mutable. Each constructor fills a different
 * subset of these fields and leaves the rest at Java defaults (0 or null). createNoInternetError
 * builds the connectivity case from a string resource, and toString renders every field for
 * logging.
 */
package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BanmaNetError {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public int type;
    public String msg;
    public String traceId;
    public String origin;

    public BanmaNetError(int type, int code, String msg, String traceId, String origin) {
        Object[] objArr = {new Integer(type), new Integer(code), msg, traceId, origin};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, the call is forwarded to
        // PatchProxy.accessDispatch and the body below is skipped; every guarded method in these
        // files follows the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10253618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10253618);
            return;
        }
        this.type = type;
        this.code = code;
        this.msg = msg;
        this.traceId = traceId;
        this.origin = origin;
    }

    /**
     * code is never assigned here, so it stays 0 and origin stays null.
     */
    public BanmaNetError(int type, String msg, String traceId) {
        Object[] objArr = {new Integer(type), msg, traceId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13995894)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13995894);
            return;
        }
        this.type = type;
        this.msg = msg;
        this.traceId = traceId;
    }

    /**
     * type is fixed at 1, while traceId and origin stay null.
     */
    public BanmaNetError(int code, String msg) {
        Object[] objArr = {new Integer(code), msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2506685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2506685);
            return;
        }
        this.type = 1;
        this.code = code;
        this.msg = msg;
    }


    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10629526)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10629526);
        }
        // Null fields print as the text null; for createNoInternetError the result reads { type:
        // 3, code: 0, msg : <message>, traceId : null, origin : null}.
        return String.format("{ type: %d, code: %d, msg : %s, traceId : %s, origin : %s}", Integer
                .valueOf(this.type), Integer.valueOf(this.code), this.msg, this.traceId,
                this.origin);
    }

    /**
     * The message is looked up through BanmaNetManager.getContext() on each call, so it follows
     * that context's current resources; the error always has type 3 and code 0.
     */
    public static BanmaNetError createNoInternetError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6413825) ? (BanmaNetError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6413825) : new BanmaNetError(3, 0, BanmaNetManager.getContext().getString(R.string.BASENET_NO_INTERNET_CONNECTION), null, null);
    }
}
