// Stand-in for the Tencent map SDK's gesture listener: a double tap, b single tap, c fling, d scroll,
// e long press, f down, g up, i map stable.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface TencentMapGestureListener {
    boolean a(float x, float y);

    boolean b(float x, float y);

    boolean c(float x, float y);

    boolean d(float x, float y);

    boolean e(float x, float y);

    boolean f(float x, float y);

    boolean g(float x, float y);

    void i();
}
