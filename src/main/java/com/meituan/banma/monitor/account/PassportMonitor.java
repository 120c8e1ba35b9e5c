/*
 * Holds a fixed array of base URLs for account endpoints and a private record for one result,
 * whose toString prints its five fields. The two pieces do not reference each other; the array is
 * public and static, so any code in the program can read it.
 */
package com.meituan.banma.monitor.account;

import com.meituan.banma.monitor.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] baseUrls = new String[]{
            "https://passport.service.example/api/",
            "https://open.service.example/user/",
            "http://www.service.example/account/",
            "https://verify.service.example/v2/ext_api",
    };

    /**
     * Data record for one response: the endpoint url, a numeric code, a type, a data payload and a
     * message. None of the fields are checked or defaulted.
     */
    private static class PassportResult extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int code;
        public String type;
        public String data;
        public String message;

        @Override
        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = PassportResult.changeQuickRedirect;
            // If PatchProxy reports a patch for this method, its dispatched result is returned and
            // the string below is never built. Otherwise null fields print as the text null.
            if (PatchProxy.isSupport(args, this, redirect, false, "ee4eafe0f311e489aa52c2e8778a310a", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ee4eafe0f311e489aa52c2e8778a310a");
            }
            return "PassportResult{" +
                    "url='" + url + '\'' +
                    ", code=" + code +
                    ", type='" + type + '\'' +
                    ", data='" + data + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
