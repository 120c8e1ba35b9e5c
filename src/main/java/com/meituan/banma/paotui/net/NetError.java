/*
 * Throwable that carries a network failure's type, code, message and optional data. Both typed
 * constructors replace the caller's message with a localized string resource when the type matches
 * a known constant. The copy constructor copies all four fields and does not resolve the message
 * again. getMessage returns the public message field, because the Throwable superclass is built
 * without a detail message.
 */
package com.meituan.banma.paotui.net;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetError extends Throwable {
public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ERROR_TYPE_GENERIC = 0;

    public static final int ERROR_TYPE_AUTH = 5;
    public static final int ERROR_TYPE_FORBIDDEN = 6;
    public static final int ERROR_TYPE_NOT_FOUND = 7;
    public static final int ERROR_TYPE_CLIENT = 4;
    public static final int ERROR_TYPE_SERVER = 2;
    public static final int ERROR_TYPE_PARSE = 3;
    public static final int ERROR_TYPE_OTHER = 9;

    public String message;
    public int code;
    public int errorType;
    /**
     * Only the copy constructor assigns this field; otherwise it stays null until set directly.
     */
    public Object data;

    public NetError(NetError that) {
        if (PatchProxy.isSupport(new Object[]{that}, this, changeQuickRedirect, 2547933)) {
            PatchProxy.accessDispatch(new Object[]{that}, this, changeQuickRedirect, 2547933);
        } else {
            // Only these four fields are copied. The new object's stack trace is taken where it is
            // constructed, not from that.
            message = that.message;
            code = that.code;
            data = that.data;
            errorType = that.errorType;
        }
    }

    public NetError(int errorType, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorType), new Integer(code), message}, this, changeQuickRedirect, 1385090)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorType), new Integer(code), message}, this, changeQuickRedirect, 1385090);
            return;
        }
        this.errorType = errorType;
        // code is assigned before resolveMessage so that the CLIENT and SERVER messages can format
        // it. For example, new NetError(ERROR_TYPE_SERVER, 502, "x") gives SERVER_PROBLEM
        // formatted with 502, and "x" is discarded.
        this.code = code;
        this.message = message;
        resolveMessage(errorType);
    }

    public NetError(int errorType, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, 12880191)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, 12880191);
            return;
        }
        this.message = message;
        this.errorType = errorType;
        // code is never set here, so it stays 0; new NetError(ERROR_TYPE_CLIENT, "x") formats
        // CLIENT_ERROR with 0.
        resolveMessage(errorType);
    }

    /**
     * Types with no case, such as 1 or 8, keep the message the caller passed. Known types need
     * AppApplication.appContext to be set.
     */
    private void resolveMessage(int errorType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorType)}, this, changeQuickRedirect, 8723410)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorType)}, this, changeQuickRedirect, 8723410);
            return;
        }
        switch (errorType) {
            case ERROR_TYPE_GENERIC:
                this.message = AppApplication.appContext.getString(R.string.GENERIC_ERROR);
                break;
            case ERROR_TYPE_AUTH:
                this.message = AppApplication.appContext.getString(R.string.AUTH_ERROR);
                break;
            case ERROR_TYPE_FORBIDDEN:
                this.message = AppApplication.appContext.getString(R.string.FORBIDDEN_ERROR);
                break;
            case ERROR_TYPE_NOT_FOUND:
                this.message = AppApplication.appContext.getString(R.string.NOT_FOUND_ERROR);
                break;
            case ERROR_TYPE_CLIENT:
                this.message = AppApplication.appContext.getString(R.string.CLIENT_ERROR, Integer.valueOf(code));
                break;
            case ERROR_TYPE_SERVER:
                this.message = AppApplication.appContext.getString(R.string.SERVER_PROBLEM, Integer.valueOf(code));
                break;
            case ERROR_TYPE_PARSE:
                this.message = AppApplication.appContext.getString(R.string.PARSE_ERROR);
                break;
            case ERROR_TYPE_OTHER:
                this.message = AppApplication.appContext.getString(R.string.OTHER_ERROR);
                break;
            default:
                break;
        }
    }

    @Override
    public String getMessage() {
        // Returns the field rather than Throwable's own detail message, which is null because none
        // is passed to super.
        return message;
    }
}
