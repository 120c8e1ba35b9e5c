/*
 * Holder for a script's path, name and version, filled by the three-argument constructor and read
 * through getters; the no-argument constructor leaves all three null.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String jsPath;
    public String jsVersion;
    public String jsName;

    public PicassoData() {
    }

    /**
     * The argument order is path, name, version, which differs from the order the fields are
     * declared in.
     */
    public PicassoData(String jsPath, String jsName, String jsVersion) {
        // When PatchProxy supports this constructor, the call goes there and the three fields stay
        // null.
        if (PatchProxy.isSupport(new Object[]{jsPath, jsName, jsVersion}, this, changeQuickRedirect, false,
                "78c580cf0ce4aafd1cbb8ba15898daab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsPath, jsName, jsVersion}, this, changeQuickRedirect, false,
                    "78c580cf0ce4aafd1cbb8ba15898daab");
            return;
        }
        this.jsPath = jsPath;
        this.jsName = jsName;
        this.jsVersion = jsVersion;
    }

    public String getJsPath() {
        return jsPath;
    }

    public String getJsVersion() {
        return jsVersion;
    }

    public String getJsName() {
        return jsName;
    }
}
