/*
 * Holds one share channel's key, display name and package name as public strings with getters;
 * @Keep stops shrinking tools from removing or renaming the class.
 */
package com.sankuai.android.share.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ShareChannelData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String displayname;
    public String key;
    public String packagename;

    public String getKey() {
        return this.key;
    }

    public String getDisplayname() {
        return this.displayname;
    }

    public String getPackagename() {
        return this.packagename;
    }
}
