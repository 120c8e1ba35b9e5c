// Stand-in for the Tencent map SDK's AnimationListener: a = started, b = ended.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface AnimationListener {
    void a();

    void b();
}
