/* Stand-in for the Badge device-tag SDK's value producer (not served): the app's values that the
   badge carries (a uuid, b dpid, c poi id, d app uuid, e user id, f city id, g push token, h channel,
   i channel hash, j and k spare, l the extra providers). */
package com.meituan.android.common.badge;

import java.util.List;

public interface BadgeProducer {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    String j();

    String k();

    List<CustomizedProvider> l();
}
