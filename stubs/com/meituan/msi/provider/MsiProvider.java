/* Stand-in for the MSI API portal's app value provider (not served): a app id, b uuid, c version
   code, d channel, e user id, f debug. */
package com.meituan.msi.provider;

public interface MsiProvider {
    String a();

    String b();

    String c();

    String d();

    String e();

    boolean f();
}
