// Stand-in for the Tencent map SDK's UiSettings: a compass, b scale, c my-location button, d zoom
// gestures, e scroll gestures, f tilt gestures, g rotate gestures, h zoom controls, i all gestures.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {
    public boolean compass;
    public boolean scaleControls;
    public boolean myLocationButton;
    public boolean zoomGestures = true;
    public boolean scrollGestures = true;
    public boolean tiltGestures = true;
    public boolean rotateGestures = true;
    public boolean zoomControls = true;

    public void a(boolean enabled) {
        compass = enabled;
    }

    public void b(boolean enabled) {
        scaleControls = enabled;
    }

    public void c(boolean enabled) {
        myLocationButton = enabled;
    }

    public void d(boolean enabled) {
        zoomGestures = enabled;
    }

    public void e(boolean enabled) {
        scrollGestures = enabled;
    }

    public void f(boolean enabled) {
        tiltGestures = enabled;
    }

    public void g(boolean enabled) {
        rotateGestures = enabled;
    }

    public void h(boolean enabled) {
        zoomControls = enabled;
    }

    public void i(boolean enabled) {
        zoomGestures = scrollGestures = tiltGestures = rotateGestures = enabled;
    }
}
