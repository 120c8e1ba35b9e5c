package com.meituan.android.offline.net;

import android.support.annotation.Keep;

/**
 * A patch to a package's current version from the version whose md5 it names, and the patch's
 * gzip size.
 */
@Keep
public class IncrementInfo {
    public String md5;
    public int gzipSize;
}
