/*
 * Holds a response made of a numeric code, a message and a string payload in public fields;
 * toString prints all three with msg and data quoted, unless the redirect hook claims the call.
 */
package com.meituan.banma.paotui.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadLogBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String data;
    public String msg;

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5324)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5324);
        }
        return "UploadLogBean{code=" + this.code + ", msg='" + this.msg + '\'' + ", data='" + this.data + '\'' + '}';
    }
}
